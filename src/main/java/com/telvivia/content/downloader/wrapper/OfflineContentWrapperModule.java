/*
 * Exposes download and offline-content calls to JavaScript as the React Native module named by
 * getName. The @ReactMethod entries turn bridge values into Java ones (ReadableMap through f_2.a,
 * ReadableArray through b.a.a.a, numeric strings through Long.parseLong or Integer.parseInt), pass
 * them to static methods of e.e.a.a or d_2, and send the outcome back. Most come in pairs: one
 * answers through success and error Callbacks, its Async twin through a Promise. Errors pass
 * through e_2.c and then g_2.a before reaching JavaScript, except in removeFromDownloadQueue, and
 * getConstants gives JavaScript the string values these methods parse.
 */
package com.telvivia.content.downloader.wrapper;

import android.util.Pair;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.telvivia.content.downloader.wrapper.b.a.b_2;
import com.telvivia.content.downloader.wrapper.b.a.d_2;
import com.telvivia.content.downloader.wrapper.b.a.e_2;
import com.telvivia.content.downloader.wrapper.b.a.f_2;
import com.telvivia.content.downloader.wrapper.b.a.g_2;

import e.e.a.c.f.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class OfflineContentWrapperModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public OfflineContentWrapperModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this name, so changing it breaks every caller.
    return "OfflineContentWrapper";
  }

  @ReactMethod
  public void initDownloaderProvider(final String playReadyCA, final String widevineCA, String marlinCA, String marlinCRL) {
    // The object passed on answers a() with widevineCA and b() with playReadyCA, so swapping the
    // two method bodies would swap the values.
    e.e.a.a.o(reactContext, new e.e.a.c.e.a() {
      @Override
      public String a() {
        return widevineCA;
      }

      @Override
      public String b() {
        return playReadyCA;
      }
    });
  }
  @ReactMethod
  public void enqueueDownload(String url, String fileName, String folderName, String description, String storageType, boolean allowedOverRoaming, boolean isMarlin, Callback callback) throws e.e.a.b.a.a.a {
    // The storage name is upper-cased before c_2.valueOf, so "internal" and "INTERNAL" pick the
    // same value and match the STORAGE_TYPE names in getConstants. There is no try block here, so
    // a null storageType throws from toUpperCase and callback is never called.
    c_2 _type = c_2.valueOf(storageType.toUpperCase());
    e.e.a.a.q(new e.e.a.c.c.a.a(url, fileName, "id", folderName, description, _type, allowedOverRoaming, isMarlin), new e.e.a.c.b.a() {
      @Override
      public void a(long id) {
        // The id goes back as a decimal string, and the other methods turn it into a long again
        // with Long.parseLong.
        callback.invoke("" + id);
      }
    });
  }

  @ReactMethod
  public void generateOfflineContentPath(String prefix, String text, Callback success, Callback error) throws e.e.a.b.a.a.a {
    try {
      // This is the same upper-case lookup as enqueueDownload, but here any failure, a null prefix
      // included, goes to the error callback.
      c_2 prefixPath = c_2.valueOf(prefix.toUpperCase());
      success.invoke(e.e.a.a.d(prefixPath, text));
    } catch (Exception e) {
      error.invoke(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void initOfflineWrapperNetwork(final String assetKey, final String userKey) {
    e.e.a.a.p(new e.e.a.b.a.b.c.a() {
      @Override
      public String a() {
        return assetKey;
      }

      @Override
      public String b() {
        return userKey;
      }

      @Override
      public OkHttpClient c() {
        return new OkHttpClient.Builder().build();
      }
    });
  }

  @ReactMethod
  public void getDownloadPercentage(String downloadId, Callback success, Callback error) {
    try {
      // downloadId is the decimal string produced by enqueueDownload. A non-numeric value makes
      // parseLong throw, and that exception lands in the error callback.
      success.invoke(e.e.a.a.h(Long.parseLong(downloadId)));
    } catch (Exception e) {
      error.invoke(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void getDownloadPercentageAsync(String downloadId, Promise promise) {
    // This is the same parse and lookup as getDownloadPercentage, and the Promise is rejected on
    // any exception.
    try {
      promise.resolve(e.e.a.a.h(Long.parseLong(downloadId)));
    } catch (Exception e) {
      promise.reject(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void getOfflineContent(ReadableMap headers, String url, ReadableArray values, String downloadpathType, String quality, Callback success, Callback error) {
    try {
      // Headers from JavaScript are converted by f_2.a, then the entries of b_2.a() are put on
      // top, so on a shared key the b_2.a() value wins.
      Map<String, String> _headers = f_2.a(headers);
      _headers.putAll(b_2.a());
      List<String> resolution = com.telvivia.content.downloader.wrapper.b.a.a.a(values);
      // quality is a numeric string such as "0" or "1" (LOW_QUALITY and STANDARD_QUALITY in
      // getConstants). "1" parses to 1, while text like "high" throws NumberFormatException and
      // reaches error before e.e.a.a.i is called.
      int qualityLevel = Integer.parseInt(quality);

      // There are two routes to error: exceptions thrown while preparing the arguments are caught
      // below, and failures reported later arrive through b(Throwable). A React Native Callback
      // may be invoked only once, so exactly one of success or error should fire.
      e.e.a.a.i(_headers,
          new e.e.a.b.a.b.d.a.a(url, resolution, downloadpathType, qualityLevel, false),
          new e.e.a.b.a.b.b.a() {
            @Override
            public void a(String response) {
              success.invoke(response);
            }

            @Override
            public void b(Throwable t) {
              error.invoke(g_2.a(e_2.c(t)));
            }
          }
      );
    } catch (Exception e) {
      error.invoke(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void getOfflineContentAsync(ReadableMap headers, String url, ReadableArray values, String downloadpathType, String quality, Promise promise) {
    // This mirrors getOfflineContent step for step, settling the Promise instead of invoking
    // callbacks.
    try {
      Map<String, String> _headers = f_2.a(headers);
      _headers.putAll(b_2.a());
      List<String> resolution = com.telvivia.content.downloader.wrapper.b.a.a.a(values);
      int qualityLevel = Integer.parseInt(quality);

      e.e.a.a.i(_headers,
          new e.e.a.b.a.b.d.a.a(url, resolution, downloadpathType, qualityLevel, false),
          new e.e.a.b.a.b.b.a() {
            @Override
            public void a(String response) {
              promise.resolve(response);
            }

            @Override
            public void b(Throwable t) {
              promise.reject(g_2.a(e_2.c(t)));
            }
          }
      );
    } catch (Exception e) {
      promise.reject(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void getOfflineContentCache(ReadableMap headers, String url, Callback success, Callback error) {
    // Unlike getOfflineContent, this method has no try block, so an exception from header
    // conversion is thrown from the method instead of reaching error.
    Map<String, String> _headers = f_2.a(headers);
    _headers.putAll(b_2.a());

    e.e.a.a.j(_headers, url, new e.e.a.b.a.b.b.a() {
      @Override
      public void a(String response) {
        success.invoke(response);
      }

      @Override
      public void b(Throwable t) {
        error.invoke(g_2.a(e_2.c(t)));
      }
    });
  }

  @ReactMethod
  public void getOfflineContentCacheAsync(ReadableMap headers, String url, Promise promise) {
    Map<String, String> _headers = f_2.a(headers);
    _headers.putAll(b_2.a());
    e.e.a.a.j(_headers, url, new e.e.a.b.a.b.b.a() {
      @Override
      public void a(String response) {
        promise.resolve(response);
      }

      @Override
      public void b(Throwable t) {
        promise.reject(g_2.a(e_2.c(t)));
      }
    });
  }

  @ReactMethod
  public void getOfflineContentHierarchy(ReadableMap headers, ReadableMap params, Callback success, Callback error) {
    Map<String, String> _headers = f_2.a(headers);
    _headers.putAll(b_2.a());
    // params goes through the same conversion as headers but is not merged with b_2.a().
    Map<String, String> contentParams = f_2.a(params);

    e.e.a.a.g(_headers, contentParams, new e.e.a.b.a.b.b.a() {
      @Override
      public void a(String response) {
        success.invoke(response);
      }

      @Override
      public void b(Throwable t) {
        error.invoke(g_2.a(e_2.c(t)));
      }
    });
  }

  @ReactMethod
  public void getOfflineContentHierarchyAsync(ReadableMap headers, ReadableMap params, Promise promise) {
    Map<String, String> _headers = f_2.a(headers);
    _headers.putAll(b_2.a());
    Map<String, String> contentParams = f_2.a(params);
    e.e.a.a.g(_headers, contentParams, new e.e.a.b.a.b.b.a() {
      @Override
      public void a(String response) {
        promise.resolve(response);
      }

      @Override
      public void b(Throwable t) {
        promise.reject(g_2.a(e_2.c(t)));
      }
    });
  }

  @ReactMethod
  public void getOfflineDecryptKey(ReadableMap headers, Callback success, Callback error) {
    Map<String, String> _headers = f_2.a(headers);
    _headers.putAll(b_2.a());

    // Only headers are passed, and the response string reaches success unchanged.
    e.e.a.a.e(_headers, new e.e.a.b.a.b.b.a() {
      @Override
      public void a(String response) {
        success.invoke(response);
      }

      @Override
      public void b(Throwable t) {
        error.invoke(g_2.a(e_2.c(t)));
      }
    });
  }

  @ReactMethod
  public void getOfflineDecryptKeyAsync(ReadableMap headers, Promise promise) {
    Map<String, String> _headers = f_2.a(headers);
    _headers.putAll(b_2.a());
    e.e.a.a.e(_headers, new e.e.a.b.a.b.b.a() {
      @Override
      public void a(String response) {
        promise.resolve(response);
      }

      @Override
      public void b(Throwable t) {
        promise.reject(g_2.a(e_2.c(t)));
      }
    });
  }

  @ReactMethod
  public void queryStatusDownload(ReadableArray downloadIds, Callback success, Callback error) {
    try {
      // Each id is parsed and looked up in order, so one bad id sends the whole call to error and
      // no partial list is returned. An empty array yields a body with an empty list.
      List<String> downloadidList = com.telvivia.content.downloader.wrapper.b.a.a.a(downloadIds);
      List<com.telvivia.content.downloader.wrapper.b.b.c_2> list_download = new ArrayList<>();
      for (int i = 0; i < downloadidList.size(); i++) {
        String downloadid = downloadidList.get(i);
        Pair<String, String> result = d_2.c(Long.parseLong(downloadid));
        // Each entry keeps the id string as given, plus the first and second values of the pair
        // returned by d_2.c.
        list_download.add(new com.telvivia.content.downloader.wrapper.b.b.c_2(downloadid, result.first,
            result.second));
      }
      com.telvivia.content.downloader.wrapper.b.b.b_2 body = new com.telvivia.content.downloader.wrapper.b.b.b_2(list_download);
      success.invoke(g_2.a(body));
    } catch (Exception e) {
      error.invoke(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void queryStatusDownloadAsync(ReadableArray downloadIds, Promise promise) {
    try {
      // This is the same as queryStatusDownload, but the result settles the Promise.
      List<String> downloadidList = com.telvivia.content.downloader.wrapper.b.a.a.a(downloadIds);
      List<com.telvivia.content.downloader.wrapper.b.b.c_2> list_download = new ArrayList<>();
      for (int i = 0; i < downloadidList.size(); i++) {
        String downloadid = downloadidList.get(i);
        Pair<String, String> result = d_2.c(Long.parseLong(downloadid));
        list_download.add(new com.telvivia.content.downloader.wrapper.b.b.c_2(downloadid, result.first,
            result.second));
      }
      com.telvivia.content.downloader.wrapper.b.b.b_2 body = new com.telvivia.content.downloader.wrapper.b.b.b_2(list_download);
      promise.resolve(g_2.a(body));
    } catch (Exception e) {
      promise.reject(g_2.a(e_2.c(e)));
    }
  }

  @ReactMethod
  public void removeFromDownloadQueue(String downloadId, Callback success, Callback error) {
    try {
      // Unlike the other methods, a failure here reports only e.getMessage(), not the e_2.c and
      // g_2.a form.
      success.invoke(e.e.a.a.a(Long.parseLong(downloadId)));
    } catch (Exception e) {
      error.invoke(e.getMessage());
    }
  }

  /**
   * React Native reads these values when the module loads and exposes them on the JavaScript
   * module object. The storage values are already upper case, so they pass unchanged through the
   * toUpperCase lookups above.
   */
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("STORAGE_TYPE_INTERNAL", "INTERNAL");
    constants.put("STORAGE_TYPE_SDCARD", "SDCARD");
    constants.put("STORAGE_TYPE_USB", "USB");
    constants.put("DOWNLOAD_PENDING", "DOWNLOAD_PENDING");
    constants.put("DOWNLOAD_RUNNING", "DOWNLOAD_RUNNING");
    constants.put("DOWNLOAD_PAUSED", "DOWNLOAD_PAUSED");
    constants.put("DOWNLOAD_SUCCESSFUL", "DOWNLOAD_SUCCESSFUL");
    constants.put("DOWNLOAD_FAILED", "DOWNLOAD_FAILED");
    // The qualities are strings, not numbers, because getOfflineContent takes quality as a String
    // and parses it with Integer.parseInt.
    constants.put("LOW_QUALITY", "0");
    constants.put("STANDARD_QUALITY", "1");
    constants.put("DRM_TYPE_MARLIN", "MARLIN");
    constants.put("DRM_TYPE_WIDEVINE", "WIDEVINE");
    constants.put("DRM_TYPE_CLEAR", "CLEAR");

    return constants;
  }
}
