// Stand-in for the Wasabi SDK's native Marlin runtime (a DRM engine, not rebuilt), its state files in the data
// folder. It contacts no server; a licence server stand-in always refuses, so it acquires no license.
package com.quasaza.wasabi.jni;

import java.io.File;

public class Runtime {
  public static final int ERROR_NOT_INITIALIZED = -1;
  public static final int ERROR_IO = -2;

  public static synchronized int initialize(String dataFolder) {
    folder = new File(dataFolder);
    new File(folder, "licenses").mkdirs();
    return folder.isDirectory() ? 0 : ERROR_IO;
  }

  public static synchronized int personalize() {
    if (folder == null) {
      return ERROR_NOT_INITIALIZED;
    }
    try {
      new File(folder, "personalized").createNewFile();
      return 0;
    } catch (Exception e) {
      return ERROR_IO;
    }
  }

  public static synchronized boolean isPersonalized() {
    return folder != null && new File(folder, "personalized").exists();
  }

  public static synchronized int hasLicense(String kid, boolean[] found) {
    found[0] = folder != null && new File(folder, "licenses/" + kid).exists();
    return folder == null ? ERROR_NOT_INITIALIZED : 0;
  }

  public static synchronized int wipeLicenses() {
    File[] licenses = folder == null ? null : new File(folder, "licenses").listFiles();
    for (File license : licenses == null ? new File[0] : licenses) {
      license.delete();
    }
    return folder == null ? ERROR_NOT_INITIALIZED : 0;
  }

  private static File folder;
}
