// Stand-in for the Wasabi SDK's native playlist proxy (a DRM engine, not rebuilt). A licence server stand-in
// always refuses, so each request gets an HTTP error, told to the listener.
package com.quasaza.wasabi.media.jni;

import android.os.Handler;

import com.quasaza.wasabi.media.PlaylistProxyListener;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class PlaylistProxy {
  public static final int ERROR_INVALID_HANDLE = -1;
  public static final int ERROR_IO = -2;
  public static final int ERROR_LICENSE_REFUSED = -3;

  public static synchronized int create(Object flags, PlaylistProxyListener listener, Object handler,
      long[] handles) {
    handles[0] = nextHandle++;
    proxies.put(handles[0], new PlaylistProxy(listener, (Handler) handler));
    return 0;
  }

  public static int start(long handle) {
    PlaylistProxy proxy = proxies.get(handle);
    if (proxy == null) {
      return ERROR_INVALID_HANDLE;
    }
    try {
      proxy.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    } catch (Exception e) {
      return ERROR_IO;
    }
    proxy.server.createContext("/", exchange -> {
      Runnable report = () -> proxy.listener.onErrorNotification(ERROR_LICENSE_REFUSED,
          "License refused for " + exchange.getRequestURI());
      if (proxy.handler == null) {
        report.run();
      } else {
        proxy.handler.post(report);
      }
      exchange.sendResponseHeaders(403, -1);
      exchange.close();
    });
    proxy.server.start();
    return 0;
  }

  public static int stop(long handle) {
    PlaylistProxy proxy = proxies.remove(handle);
    if (proxy == null || proxy.server == null) {
      return ERROR_INVALID_HANDLE;
    }
    proxy.server.stop(0);
    return 0;
  }

  public static int makeUrl(long handle, String mediaSource, Object mediaSourceType, Object mediaSourceParams,
      String[] url) {
    PlaylistProxy proxy = proxies.get(handle);
    if (proxy == null || proxy.server == null) {
      return ERROR_INVALID_HANDLE;
    }
    url[0] = "http://127.0.0.1:" + proxy.server.getAddress().getPort() + "/" + Math.abs(mediaSource.hashCode());
    return 0;
  }

  private PlaylistProxy(PlaylistProxyListener listener, Handler handler) {
    this.listener = listener;
    this.handler = handler;
  }

  private static final Map<Long, PlaylistProxy> proxies = new ConcurrentHashMap<>();
  private static long nextHandle = 1;

  private final PlaylistProxyListener listener;
  private final Handler handler;
  private HttpServer server;
}
