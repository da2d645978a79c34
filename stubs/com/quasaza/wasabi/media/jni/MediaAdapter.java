// Stand-in for the Wasabi SDK's native media adapter (a DRM engine, not rebuilt): content with a tokenUrl is
// Marlin content.
package com.quasaza.wasabi.media.jni;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.MediaAdapter.*;

import java.util.*;
import java.util.concurrent.*;

public class MediaAdapter {
  public static final int ERROR_INVALID_HANDLE = -1;
  public static final int ERROR_ONLY_NATIVE_DRM = -10;
  public static final int ERROR_ONLY_MARLIN_DRM = -11;

  public static synchronized int open(Config config, long[] handles) {
    handles[0] = nextHandle++;
    adapters.put(handles[0], config);
    return 0;
  }

  public static int adapt(long handle, Params params, com.quasaza.wasabi.media.PlaylistProxy playlistProxy,
      Boolean[] marlin, PlaybackInfo[] playbackInfo) {
    Config config = adapters.get(handle);
    if (config == null) {
      return ERROR_INVALID_HANDLE;
    }
    marlin[0] = params.tokenUrl != null;
    if (config.drmType == (marlin[0] ? DrmType.ONLY_NATIVE_DRM : DrmType.ONLY_MARLIN_DRM)) {
      return marlin[0] ? ERROR_ONLY_NATIVE_DRM : ERROR_ONLY_MARLIN_DRM;
    }
    playbackInfo[0] = new PlaybackInfo();
    playbackInfo[0].tokenUrl = params.tokenUrl;
    try {
      playbackInfo[0].contentUrl = marlin[0] ? playlistProxy.makeUrl(params.mediaSource,
          params.mediaSourceType, params.mediaSourceParams) : params.mediaSource;
    } catch (ErrorCodeException e) {
      return e.getErrorCode();
    }
    return 0;
  }

  public static int close(long handle) {
    return adapters.remove(handle) == null ? ERROR_INVALID_HANDLE : 0;
  }

  private static final Map<Long, Config> adapters = new ConcurrentHashMap<>();
  private static long nextHandle = 1;
}
