/*
 * Serializes any value to JSON text with a new Gson each call.
 */
package com.telvivia.content.downloader.wrapper.b.a;

import com.google.gson.Gson;

public class g_2 {

  public static String a(Object value) {
    return new Gson().toJson(value);
  }
}
