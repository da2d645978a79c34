/*
 * Wraps a throwable's message, possibly null, as an unmodifiable one-entry map under message.
 */
package com.telvivia.content.downloader.wrapper.b.a;

import java.util.Collections;
import java.util.Map;

public class e_2 {

  public static Map<String, String> c(Throwable t) {
    return Collections.singletonMap("message", t.getMessage());
  }
}
