/*
 * Static helper for offline content: it resolves storage folders, enqueues and tracks downloads
 * through the platform DownloadManager, and makes GET calls to a content API, caching answers in
 * private SharedPreferences. The two static fields are shared by every call, so o must run before
 * anything that touches the context and p before any request. Storage and download methods throw
 * e.e.a.b.a.a.a; i, j, g and e all go through fetch, which reports failures through callback.b
 * instead of throwing.
 */
package e.e.a;

import android.app.DownloadManager;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;

import e.e.a.c.f.c_2;

import java.io.*;
import java.util.*;

import okhttp3.*;

/** The content API's base URL is the system property offline.content.api. */
public class a {

  private static Context context;
  private static e.e.a.b.a.b.c.a network;

  /**
   * Needed first by d, q, b, h and a, and by i and j, which use the cache; g and e need only p.
   */
  public static void o(Context context, e.e.a.c.e.a caProvider) {
    a.context = context;
  }

  public static void p(e.e.a.b.a.b.c.a network) {
    a.network = network;
  }

  /** The folder text, created, in the files dir, or the primary (SDCARD) or next (USB) external one. */
  public static String d(c_2 storageType, String text) throws e.e.a.b.a.a.a {
    // INTERNAL (ordinal 0) gives -1 and the files dir; SDCARD and USB take index 0 and 1 of
    // getExternalFilesDirs. A missing index, e.g. USB where one external dir is listed, or a null
    // entry for an unavailable volume leaves root null.
    int index = storageType.ordinal() - 1;
    File[] external = index < 0 ? null : context().getExternalFilesDirs(null);
    File root = index < 0 ? context().getFilesDir() : index < external.length ? external[index] : null;
    File folder = new File(root, text);
    // root is tested first so mkdirs never runs on the bare relative name that a null parent
    // gives.
    if (root == null || !(folder.isDirectory() || folder.mkdirs())) {
      throw new e.e.a.b.a.a.a(storageType + " storage is not available");
    }
    return folder.getPath();
  }

  public static void q(e.e.a.c.c.a.a request, e.e.a.c.b.a callback) throws e.e.a.b.a.a.a {
    File file = new File(d(request.storageType(), request.folderName()), request.fileName());
    callback.a(downloads().enqueue(new DownloadManager.Request(Uri.parse(request.url()))
        .setTitle(request.fileName())
        .setDescription(request.description())
        .setAllowedOverRoaming(request.allowedOverRoaming())
        .setDestinationUri(Uri.fromFile(file))));
  }

  public static int[] b(long id) throws e.e.a.b.a.a.a {
    try (Cursor cursor = downloads().query(new DownloadManager.Query().setFilterById(id))) {
      if (!cursor.moveToFirst()) {
        throw new e.e.a.b.a.a.a("Unknown download " + id);
      }
      long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
      long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
      // Percent is done * 100 / total in long arithmetic, truncated: 100 of 400 bytes gives 25; a
      // total of 0, or the -1 reported before the size is known, gives 0.
      return new int[] {cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
          total > 0 ? (int) (done * 100 / total) : 0};
    }
  }

  public static int h(long id) throws e.e.a.b.a.a.a {
    return b(id)[1];
  }

  public static int a(long id) throws e.e.a.b.a.a.a {
    // Returns how many downloads were removed, 1 for a known id and 0 otherwise.
    return downloads().remove(id);
  }

  public static void i(Map<String, String> headers, e.e.a.b.a.b.d.a.a request, e.e.a.b.a.b.b.a callback) {
    Map<String, String> query = new LinkedHashMap<>();
    query.put("resolutions", String.join(",", request.resolutions()));
    query.put("downloadPathType", request.downloadPathType());
    query.put("quality", String.valueOf(request.quality()));
    // The bare url is the cache key but cached is false, so i always asks the server and stores
    // the answer for j.
    fetch(headers, request.url(), query, request.url(), false, callback);
  }

  public static void j(Map<String, String> headers, String url, e.e.a.b.a.b.b.a callback) {
    // Serves what is stored under url with no request; only on a miss does it fetch url without a
    // query.
    fetch(headers, url, Map.of(), url, true, callback);
  }

  public static void g(Map<String, String> headers, Map<String, String> params, e.e.a.b.a.b.b.a callback) {
    // An unset offline.content.api gives null/hierarchy, which HttpUrl.get rejects, so the failure
    // reaches callback.b.
    fetch(headers, System.getProperty("offline.content.api") + "/hierarchy", params, null, false, callback);
  }

  public static void e(Map<String, String> headers, e.e.a.b.a.b.b.a callback) {
    fetch(headers, System.getProperty("offline.content.api") + "/decrypt-key", Map.of(), null, false, callback);
  }

  private static Context context() throws e.e.a.b.a.a.a {
    if (context == null) {
      throw new e.e.a.b.a.a.a("initDownloaderProvider has not been called");
    }
    return context;
  }

  private static DownloadManager downloads() throws e.e.a.b.a.a.a {
    return (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
  }

  private static SharedPreferences cache() throws e.e.a.b.a.a.a {
    return context().getSharedPreferences("offline_content_cache", Context.MODE_PRIVATE);
  }

  /** A GET whose answer is kept under cacheKey, if any; with cached, an answer kept there is taken instead. */
  private static void fetch(Map<String, String> headers, String url, Map<String, String> query, String cacheKey,
      boolean cached, e.e.a.b.a.b.b.a callback) {
    String answer;
    try {
      answer = cached ? cache().getString(cacheKey, null) : null;
      if (answer == null) {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        query.forEach(httpUrl::addQueryParameter);
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        // header() replaces same-named values, so the key headers set next override any a caller
        // passed.
        headers.forEach(request::header);
        request.header("X-Asset-Key", network.a()).header("X-User-Key", network.b());
        try (Response response = network.c().newCall(request.build()).execute()) {
          // Read before the status check so the error carries the server's text, e.g. HTTP 403: no
          // key.
          answer = response.body().string();
          if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + ": " + answer);
          }
        }
        if (cacheKey != null) {
          cache().edit().putString(cacheKey, answer).apply();
        }
      }
    } catch (Exception ex) {
      callback.b(ex);
      return;
    }
    // Outside the try, so an exception thrown by callback.a is not passed to callback.b.
    callback.a(answer);
  }
}
