/*
 * Copies a bridge map into a new string map, each value, null included, turned into text by
 * String.valueOf.
 */
package com.telvivia.content.downloader.wrapper.b.a;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class f_2 {

  public static HashMap<String, String> a(ReadableMap map) {
    HashMap<String, String> strings = new HashMap<>();
    map.toHashMap().forEach((key, value) -> strings.put(key, String.valueOf(value)));
    return strings;
  }
}
