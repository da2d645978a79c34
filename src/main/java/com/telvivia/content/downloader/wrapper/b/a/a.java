/*
 * Converts a bridge array into a list of strings with String.valueOf, so a null entry becomes the
 * text null.
 */
package com.telvivia.content.downloader.wrapper.b.a;

import com.facebook.react.bridge.ReadableArray;

import java.util.List;
import java.util.stream.Collectors;

public class a {

  public static List<String> a(ReadableArray array) {
    return array.toArrayList().stream().map(String::valueOf).collect(Collectors.toList());
  }
}
