// Stand-in for React Native's bridge.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String message);
}
