package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class MediaAdapter {
    public enum LicenseType {
        STREAMING_LICENSE,
        PERSISTENT_LICENSE
    }

    public enum DrmType {
        PREFER_NATIVE_DRM, // try to use Android built-in DRM module instead of Marlin DRM
        ONLY_NATIVE_DRM, // fail on Marlin-only content
        ONLY_MARLIN_DRM // fail on built-in DRM module content
    }

    public static class Config {
        public LicenseType licenseType;
        public DrmType drmType;
    }

    public static class PlaybackInfo {
        /**
         * PlaylistProxy serving the content, or null when the content doesn't need it
         */
        public PlaylistProxy playlistProxy;

        /**
         * Content url to be played back using a video player
         */
        public String contentUrl;

        /**
         * Token content url to be fetched by the PlaylistProxy.
         */
        public String tokenUrl;
    }

    public static class Params {
        public EnumSet<PlaylistProxy.Flags> flags;

        public PlaylistProxy.MediaSourceType mediaSourceType;

        public PlaylistProxy.MediaSourceParams mediaSourceParams;

        public PlaylistProxyListener listener;

        public Object handler;

        /**
         * Media source name or URL.
         */
        public String mediaSource;

        public String tokenUrl;
    }

    /**
     * Opens the native adapter, which writes its handle into handles[0]. If open fails,
     * checkResult throws before the handle is stored, so the constructor never returns an
     * instance.
     */
    public MediaAdapter(Config config) throws ErrorCodeException {
        long[] handles = new long[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.open(config, handles));

        nativeHandle = handles[0];

        playlistProxy = null;
    }

    /**
     * Each call starts a new PlaylistProxy. It is kept only when the native side reports Marlin
     * content. Otherwise it is stopped here and the returned playlistProxy is null. A proxy kept
     * by an earlier call is stopped first.
     */
    public synchronized PlaybackInfo adapt(Params params) throws ErrorCodeException {
        if (playlistProxy != null) {
            playlistProxy.stop();
        }

        playlistProxy = new PlaylistProxy(params.flags, params.listener, params.handler);

        // Started before the native call, which is handed the running proxy.
        playlistProxy.start();

        Boolean[] marlin = new Boolean[1];
        PlaybackInfo[] playbackInfo = new PlaybackInfo[1];
        // If this throws, the started proxy stays in the field until close() or the next adapt stops it.
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.adapt(nativeHandle, params,
                playlistProxy, marlin, playbackInfo));

        // The native call must fill marlin[0]; unboxing a null Boolean here throws
        // NullPointerException.
        boolean isMarlin = marlin[0];

        PlaybackInfo info = playbackInfo[0];

        if (isMarlin) {
            info.playlistProxy = playlistProxy;
        } else {
            playlistProxy.stop();

            playlistProxy = null;

            info.playlistProxy = null;
        }

        return info;
    }

    /**
     * Stops any kept proxy before the native handle is closed. nativeHandle is zeroed only if the
     * native close succeeds.
     */
    public synchronized void close() throws ErrorCodeException {
        if (playlistProxy != null) {
            playlistProxy.stop();

            playlistProxy = null;
        }

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.close(nativeHandle));

        nativeHandle = 0;
    }

    private long nativeHandle;

    private PlaylistProxy playlistProxy;
}
