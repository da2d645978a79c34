/*
 * Listener that PlaylistProxy hands to its native create, taking an error code and text.
 */
package com.quasaza.wasabi.media;

public interface PlaylistProxyListener {
    void onErrorNotification(int errorCode, String errorString);
}
