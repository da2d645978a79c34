/*
 * Robolectric tests of DrmModule as React Native builds it through DrmPackage. One expects every
 * scheme unsupported at first and Marlin supported once initializeWasabi takes effect; the other
 * expects no Wasabi or Widevine license after all three wipes.
 */
package com.brentvatne.drm;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DrmModuleTest {
  private Object answer;
  /**
   * Keeps the first argument of the latest callback, read by the assertion after each call.
   */
  private final Callback callback = args -> answer = args[0];

  private DrmModule module() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    return (DrmModule) new DrmPackage().createNativeModules(context).get(0);
  }

  private Object marlin() {
    module().getSupportedDrm(callback);
    return ((ReadableMap) answer).toHashMap().get("marlin");
  }

  @Test
  public void initializeWasabiMakesMarlinSupported() throws Exception {
    module().getSupportedDrm(callback);
    assertEquals(Map.of("marlin", false, "widevine", false, "playready", false, "clearkey", false,
        "fairplay", false), ((ReadableMap) answer).toHashMap());
    module().initializeWasabi();
    // Polls up to 500 times at 10 ms, about five seconds, since Marlin may turn true later.
    for (int i = 0; i < 500 && marlin() == Boolean.FALSE; i++) {
      Thread.sleep(10);
    }
    assertEquals(true, marlin());
  }

  @Test
  public void noLicenseIsHeldAfterTheWipes() {
    DrmModule module = module();
    module.wipeWasabiLicense();
    module.wipeWidevineLicense();
    module.wipeLicenses();
    module.hasValidWasabiLicense(callback);
    assertEquals(false, answer);
    module.hasValidWidevineLicense(callback);
    assertEquals(false, answer);
  }
}
