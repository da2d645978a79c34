/*
 * Reports a download's status label and percent as text: c reads both from e.e.a.a.b, then maps
 * the DownloadManager status code to a label, e.g. 25 percent becomes the text 25.
 */
package com.telvivia.content.downloader.wrapper.b.a;

import android.app.DownloadManager;
import android.util.Pair;

public class d_2 {

  public static Pair<String, String> c(long id) throws e.e.a.b.a.a.a {
    int[] download = e.e.a.a.b(id);
    return new Pair<>(status(download[0]), String.valueOf(download[1]));
  }

  private static String status(int status) {
    return switch (status) {
      case DownloadManager.STATUS_PENDING -> "DOWNLOAD_PENDING";
      case DownloadManager.STATUS_RUNNING -> "DOWNLOAD_RUNNING";
      case DownloadManager.STATUS_PAUSED -> "DOWNLOAD_PAUSED";
      case DownloadManager.STATUS_SUCCESSFUL -> "DOWNLOAD_SUCCESSFUL";
      // Any other status, STATUS_FAILED or an unknown code, is reported as DOWNLOAD_FAILED.
      default -> "DOWNLOAD_FAILED";
    };
  }
}
