/*
 * Wraps a native download manager behind a single long handle. The constructor gets that handle
 * from jni.MediaDownload.get through a one-element array. Every later call passes the handle and
 * its arguments to the matching native function and hands the returned status to
 * ErrorCodeException.checkResult. Query methods read their results back the same way, from
 * one-element arrays. Progress and state changes arrive through a Listener set with setListener,
 * and release, or finalize as a fallback, frees the handle and sets it to 0.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.util.Objects;

public class MediaDownload {
    public enum SourceType {
        DASH,
        SINGLE_FILE
    }

    /**
     * Common part of a download request: type is set by the caller and goes with the object to the
     * native side, and the subclasses add the output file names.
     */
    public static class ContentBase {
        public SourceType type;
        public String url;
    }

    public static class DashContent extends ContentBase {
        public String media_file_name;
        public String subtitles_file_name;
        public String[] track;
    }

    public static class SingleFileContent extends ContentBase {
        public String media_file_name;
    }

    public enum State {
        PAUSED,
        RUNNING
    }

    public static class Constraints {
        public int max_bandwidth_bps;
        public int max_connections;
    }

    public static class Status {
        public State state;
        public String[] path;
        public Constraints constraints;
    }

    public enum ContentState {
        /** Waiting for download of this content */
        PENDING,
        /** Download in progress */
        IN_PROGRESS,
        /** Download failing */
        FAILING,
        /** Download canceled */
        CANCELED,
        /** Download completed */
        COMPLETED
    }

    public static class ContentStatus {
        public ContentBase content;
        public ContentState content_state;
        public int downloaded_percentage;
        public String path;
    }

    public interface Listener {
        /** Called when the download state changes */
        void state(State state);

        /** Called with the progress of a content */
        void progress(ContentStatus status);
    }

    /**
     * The array is an out parameter: the native call writes the handle into slot 0, and 0 is also
     * the value release stores to mark the handle as gone.
     */
    public MediaDownload() throws ErrorCodeException {
        long[] handles = new long[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.get(handles));

        nativeHandle = handles[0];
    }

    /**
     * localStoragePath is the key for this content, so cancelContent and queryContentStatus must
     * be given the same path to reach it.
     */
    public void addContent(String localStoragePath, ContentBase content) throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.addContent(nativeHandle,
                localStoragePath, content));
    }

    public void cancelContent(String localStoragePath) throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.cancelContent(nativeHandle,
                localStoragePath));
    }

    @Override
    public void finalize() {
        // A handle of 0 means release already ran, so there is nothing left to free.
        if (nativeHandle == 0) {
            return;
        }

        // Exceptions are swallowed here, and if release fails, nativeHandle keeps its value.
        try {
            release();

            nativeHandle = 0;
        } catch (Exception e) {}
    }

    public void pause() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.pause(nativeHandle));
    }

    public ContentStatus queryContentStatus(String localStoragePath) throws ErrorCodeException {
        ContentStatus[] status = new ContentStatus[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.queryContentStatus(nativeHandle,
                localStoragePath, status));

        return status[0];
    }

    public Status queryStatus() throws ErrorCodeException {
        Status[] status = new Status[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.queryStatus(nativeHandle, status));

        return status[0];
    }

    /**
     * The handle is cleared only after the native release succeeds, and later calls on this object
     * then pass 0.
     */
    public void release() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.release(nativeHandle));

        nativeHandle = 0;
    }

    public void removeListener() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.removeListener(nativeHandle));
    }

    public void resume() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.resume(nativeHandle));
    }

    public void setConstraints(Constraints constraints) throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.setConstraints(nativeHandle,
                constraints));
    }

    /**
     * A null listener is rejected before it reaches native code, so removeListener is the way to
     * detach one.
     */
    public void setListener(Listener listener) throws ErrorCodeException {
        Objects.requireNonNull(listener, "listener must not be null");

        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.setListener(nativeHandle,
                listener));
    }

    private long nativeHandle;
}
