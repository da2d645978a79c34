/*
 * Builds a fresh mutable header map holding only Accept: application/json on each call.
 */
package com.telvivia.content.downloader.wrapper.b.a;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

  public static Map<String, String> a() {
    Map<String, String> headers = new HashMap<>();
    headers.put("Accept", "application/json");
    return headers;
  }
}
