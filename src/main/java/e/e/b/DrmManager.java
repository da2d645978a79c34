/*
 * Manages offline DRM licenses for the Wasabi runtime, whose state lives in a wasabi folder under
 * the app files dir, and for Widevine through the platform MediaDrm. Outside the class, instances
 * come only from factory; the constructor already tries a Wasabi initialize, and initializeWasabi
 * repeats it and then personalizes. Apart from initializeWasabi, failures are swallowed into
 * false, an empty list or no effect.
 */
package e.e.b;

import android.content.Context;
import android.media.MediaDrm;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.Runtime;

import java.io.File;
import java.util.*;

public class DrmManager {

  public interface Factory {
    DrmManager create(Context context);
  }

  public static final Factory factory = DrmManager::new;

  private static final UUID WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
  private final String wasabiFolder;

  private DrmManager(Context context) {
    wasabiFolder = new File(context.getFilesDir(), "wasabi").getPath();
    try {
      Runtime.initialize(wasabiFolder);
    } catch (ErrorCodeException e) {
      // Later Wasabi calls fail in turn.
    }
  }

  public void initializeWasabi() throws ErrorCodeException {
    Runtime.initialize(wasabiFolder);
    // Runs only if initialize succeeded, since a failure throws first.
    Runtime.personalize();
  }

  public boolean hasLicense(String kid) {
    try {
      return Runtime.hasLicense(kid);
    } catch (ErrorCodeException e) {
      return false;
    }
  }

  public void wipeWasabi() {
    try {
      Runtime.wipeLicenses();
    } catch (ErrorCodeException e) {
      // wipeWasabiLicense reports no result.
    }
  }

  public boolean isWidevineSupported() {
    return MediaDrm.isCryptoSchemeSupported(WIDEVINE);
  }

  public boolean hasWidevineLicense() {
    return !offlineLicenses(false).isEmpty();
  }

  public void wipeWidevine() {
    offlineLicenses(true);
  }

  /** Widevine's offline licenses, removed when wipe is set; none where the device lacks Widevine. */
  private List<byte[]> offlineLicenses(boolean wipe) {
    if (!isWidevineSupported()) {
      return List.of();
    }
    // try-with-resources releases the MediaDrm even when a removal throws.
    try (MediaDrm mediaDrm = new MediaDrm(WIDEVINE)) {
      List<byte[]> keySetIds = mediaDrm.getOfflineLicenseKeySetIds();
      // wipe is part of the loop test, so a plain query removes nothing; the ids are returned
      // either way.
      for (int i = 0; wipe && i < keySetIds.size(); i++) {
        mediaDrm.removeOfflineLicense(keySetIds.get(i));
      }
      return keySetIds;
    } catch (Exception e) {
      return List.of();
    }
  }
}
