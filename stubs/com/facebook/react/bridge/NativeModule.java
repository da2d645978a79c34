// Stand-in for React Native's bridge.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
