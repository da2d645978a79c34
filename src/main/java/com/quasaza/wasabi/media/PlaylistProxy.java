/*
 * Java face of a native playlist proxy: the constructor creates the native object and keeps its
 * handle, which start, stop and makeUrl pass on. Each native status goes through checkResult, so a
 * failed create throws before a handle is stored.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class PlaylistProxy {
    public enum Flags {
    }

    public enum MediaSourceType {
    }

    public static class MediaSourceParams {
    }

    public PlaylistProxy(EnumSet<Flags> flags, PlaylistProxyListener listener, Object handler)
            throws ErrorCodeException {
        long[] handles = new long[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.PlaylistProxy.create(flags, listener, handler,
                handles));

        nativeHandle = handles[0];
    }

    public void start() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.PlaylistProxy.start(nativeHandle));
    }

    public void stop() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.PlaylistProxy.stop(nativeHandle));
    }

    public String makeUrl(String mediaSource, MediaSourceType mediaSourceType, MediaSourceParams mediaSourceParams)
            throws ErrorCodeException {
        // The URL comes back in element 0, read only after checkResult passes.
        String[] url = new String[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.PlaylistProxy.makeUrl(nativeHandle, mediaSource,
                mediaSourceType, mediaSourceParams, url));

        return url[0];
    }

    private final long nativeHandle;
}
