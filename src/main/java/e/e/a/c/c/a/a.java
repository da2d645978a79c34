/*
 * Request for e.e.a.a.q: storageType and folderName pick the folder, fileName names the file and
 * the download.
 */
package e.e.a.c.c.a;

import e.e.a.c.f.c_2;

public record a(String url, String fileName, String id, String folderName, String description, c_2 storageType,
    boolean allowedOverRoaming, boolean isMarlin) {
}
