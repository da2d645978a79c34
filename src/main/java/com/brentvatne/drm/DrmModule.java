/*
 * Exposes DRM capability checks and license operations to JavaScript over the React Native bridge,
 * all delegated to one DrmManager built from the application context in the constructor. Query
 * methods answer through a callback, while the initialize and wipe methods return nothing.
 */
package com.brentvatne.drm;

import com.brentvatne.drm.b.InitWasabiTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;

import e.a.DrmType;
import e.e.b.DrmManager;

public class DrmModule extends ReactContextBaseJavaModule
{
  private static final String REACT_CLASS = "DRMModule";
  private final DrmManager rgDrm;

  public DrmModule(final ReactApplicationContext reactContext)
  {
    super(reactContext);
    this.rgDrm = DrmManager.factory.create(reactContext);
  }

  @Override
  public String getName()
  {
    return REACT_CLASS;
  }

  @ReactMethod
  public void getSupportedDrm(final Callback callback)
  {
    final WritableNativeMap map = new WritableNativeMap();
    // Marlin counts as available only after the runtime reports it is personalized.
    map.putBoolean(DrmType.MARLIN.getKey(), com.quasaza.wasabi.Runtime.isPersonalized());
    map.putBoolean(DrmType.WIDEVINE.getKey(), this.rgDrm.isWidevineSupported());
    // PlayReady, ClearKey and FairPlay are always reported as unsupported, whatever the device
    // offers.
    map.putBoolean(DrmType.PLAYREADY.getKey(), false);
    map.putBoolean(DrmType.CLEARKEY.getKey(), false);
    map.putBoolean(DrmType.FAIRPLAY.getKey(), false);
    callback.invoke(map);
  }

  @ReactMethod
  public void hasValidWasabiLicense(final Callback callback)
  {
    // Checks a single fixed key ID, so the answer covers only that one license.
    callback.invoke(this.rgDrm.hasLicense("urn:marlin:kid:57895432987623454756654729382341"));
  }

  @ReactMethod
  public void hasValidWidevineLicense(final Callback callback)
  {
    callback.invoke(this.rgDrm.hasWidevineLicense());
  }

  @ReactMethod
  public void initializeWasabi()
  {
    // Initialization runs as a task, so this returns before it finishes and JavaScript gets no
    // completion signal.
    new InitWasabiTask(this.rgDrm).execute();
  }

  @ReactMethod
  public void wipeLicenses()
  {
    // Runs both wipes in order; if the first throws, the second is skipped.
    this.rgDrm.wipeWasabi();
    this.rgDrm.wipeWidevine();
  }

  @ReactMethod
  public void wipeWasabiLicense()
  {
    this.rgDrm.wipeWasabi();
  }

  @ReactMethod
  public void wipeWidevineLicense()
  {
    this.rgDrm.wipeWidevine();
  }
}
