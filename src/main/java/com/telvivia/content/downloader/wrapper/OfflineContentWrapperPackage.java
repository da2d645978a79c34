/*
 * Gives React Native one OfflineContentWrapperModule built on the given context, as an immutable
 * one-element list.
 */
package com.telvivia.content.downloader.wrapper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class OfflineContentWrapperPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return List.of(new OfflineContentWrapperModule(reactContext));
  }
}
