/*
 * Gives React Native a single DrmModule built on the given context, in an immutable list, so a
 * caller that adds modules must copy it first.
 */
package com.brentvatne.drm;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class DrmPackage implements ReactPackage
{
  @Override
  public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext)
  {
    return List.of(new DrmModule(reactContext));
  }
}
