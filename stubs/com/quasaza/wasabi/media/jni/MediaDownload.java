// Stand-in for the Wasabi SDK's native download engine (a DRM engine, not rebuilt): one content at a time
// over HTTP; of DASH content only the manifest.
package com.quasaza.wasabi.media.jni;

import com.quasaza.wasabi.media.MediaDownload.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public class MediaDownload {
  public static final int ERROR_INVALID_HANDLE = -1;
  public static final int ERROR_INVALID_PATH = -2;

  public static synchronized int get(long[] handles) {
    handles[0] = nextHandle++;
    engines.put(handles[0], new MediaDownload());
    return 0;
  }

  public static int addContent(long handle, String path, ContentBase content) {
    return call(handle, engine -> {
      if (engine.contents.containsKey(path) || !(new File(path).isDirectory() || new File(path).mkdirs())) {
        return ERROR_INVALID_PATH;
      }
      ContentStatus status = new ContentStatus();
      status.content = content;
      status.content_state = ContentState.PENDING;
      status.path = path;
      engine.contents.put(path, status);
      return 0;
    });
  }

  public static int cancelContent(long handle, String path) {
    return call(handle, engine -> engine.update(path, ContentState.CANCELED));
  }

  public static int pause(long handle) {
    return setState(handle, State.PAUSED);
  }

  public static int resume(long handle) {
    return setState(handle, State.RUNNING);
  }

  public static int queryContentStatus(long handle, String path, ContentStatus[] status) {
    return call(handle, engine -> (status[0] = engine.contents.get(path)) == null ? ERROR_INVALID_PATH : 0);
  }

  public static int queryStatus(long handle, Status[] status) {
    return call(handle, engine -> {
      status[0] = new Status();
      status[0].state = engine.state;
      status[0].path = engine.contents.keySet().toArray(new String[0]);
      status[0].constraints = engine.constraints;
      return 0;
    });
  }

  public static int setConstraints(long handle, Constraints constraints) {
    return call(handle, engine -> {
      engine.constraints = constraints;
      return 0;
    });
  }

  public static int setListener(long handle, Listener listener) {
    return call(handle, engine -> {
      engine.listener = listener;
      return 0;
    });
  }

  public static int removeListener(long handle) {
    return setListener(handle, null);
  }

  public static int release(long handle) {
    return call(handle, engine -> {
      engines.remove(handle);
      engine.released = true;
      return 0;
    });
  }

  private static int call(long handle, ToIntFunction<MediaDownload> operation) {
    MediaDownload engine = engines.get(handle);
    if (engine == null) {
      return ERROR_INVALID_HANDLE;
    }
    synchronized (engine) {
      engine.notifyAll();
      return operation.applyAsInt(engine);
    }
  }

  private MediaDownload() {
    new Thread(() -> {
      for (ContentStatus next; (next = next()) != null; ) {
        update(next.path, download(next));
      }
    }).start();
  }

  private static int setState(long handle, State state) {
    return call(handle, engine -> {
      engine.state = state;
      if (engine.listener != null) {
        engine.listener.state(state);
      }
      return 0;
    });
  }

  private synchronized int update(String path, ContentState state) {
    ContentStatus status = contents.get(path);
    if (status == null) {
      return ERROR_INVALID_PATH;
    }
    if (status.content_state == ContentState.PENDING || status.content_state == ContentState.IN_PROGRESS) {
      status.content_state = state;
      progress(status, state == ContentState.COMPLETED ? 100 : status.downloaded_percentage);
    }
    return 0;
  }

  private void progress(ContentStatus status, int percentage) {
    status.downloaded_percentage = percentage;
    if (listener != null) {
      listener.progress(status);
    }
  }

  /** The next pending content, started once the engine runs; null once released. */
  private synchronized ContentStatus next() {
    try {
      while (!released) {
        for (ContentStatus status : contents.values()) {
          if (state == State.RUNNING && status.content_state == ContentState.PENDING) {
            update(status.path, ContentState.IN_PROGRESS);
            return status;
          }
        }
        wait();
      }
    } catch (InterruptedException e) {
    }
    return null;
  }

  private ContentState download(ContentStatus status) {
    String name = status.content instanceof DashContent dash ? dash.media_file_name
        : ((SingleFileContent) status.content).media_file_name;
    try {
      URLConnection connection = new URL(status.content.url).openConnection();
      long total = connection.getContentLengthLong();
      long start = System.nanoTime();
      long done = 0;
      try (InputStream in = connection.getInputStream();
          OutputStream out = new FileOutputStream(new File(status.path, name))) {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0 && hold(status, done += n, total, start); ) {
          out.write(buffer, 0, n);
        }
      }
      return status.content_state == ContentState.IN_PROGRESS && !released ? ContentState.COMPLETED
          : status.content_state;
    } catch (Exception e) {
      return ContentState.FAILING;
    }
  }

  /** Tells the progress, then holds while paused or ahead of max_bandwidth_bps; false once ended. */
  private synchronized boolean hold(ContentStatus status, long done, long total, long start) throws Exception {
    if (total > 0 && done * 100 / total != status.downloaded_percentage) {
      progress(status, (int) (done * 100 / total));
    }
    while (status.content_state == ContentState.IN_PROGRESS && !released) {
      int bps = constraints.max_bandwidth_bps;
      long rest = bps <= 0 ? 0 : done * 8000 / bps - (System.nanoTime() - start) / 1000000;
      if (state == State.RUNNING && rest <= 0) {
        return true;
      }
      wait(Math.max(rest, 0));
    }
    return false;
  }

  private static final Map<Long, MediaDownload> engines = new ConcurrentHashMap<>();
  private static long nextHandle = 1;

  private final Map<String, ContentStatus> contents = new LinkedHashMap<>();
  private State state = State.RUNNING;
  private Constraints constraints = new Constraints();
  private Listener listener;
  private boolean released;
}
