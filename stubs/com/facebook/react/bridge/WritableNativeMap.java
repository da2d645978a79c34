// Stand-in for React Native's bridge.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends HashMap<String, Object> implements ReadableMap {
  public void putBoolean(String key, boolean value) {
    put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    // Returns this map itself, unlike React Native, whose toHashMap builds a new HashMap.
    return this;
  }
}
