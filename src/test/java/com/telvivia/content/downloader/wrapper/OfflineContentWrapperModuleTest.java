/*
 * Robolectric tests of OfflineContentWrapperModule against a MockWebServer and Robolectric's
 * DownloadManager shadow. The instance block gives each test's module CA strings and asset and
 * user keys, and points offline.content.api at the server's /api. Callbacks store success or error
 * plus their first argument in answer, so each assertion reads the last outcome as text.
 */
package com.telvivia.content.downloader.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import com.facebook.react.bridge.*;

import java.io.File;
import java.util.*;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OfflineContentWrapperModuleTest {
  @Rule
  public final MockWebServer server = new MockWebServer();
  private final File files = RuntimeEnvironment.getApplication().getFilesDir();
  private final OfflineContentWrapperModule module = (OfflineContentWrapperModule) new OfflineContentWrapperPackage()
      .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
  private String answer;
  private final Callback success = args -> answer = "success " + args[0];
  private final Callback error = args -> answer = "error " + args[0];

  {
    module.initDownloaderProvider("playready", "widevine", null, null);
    module.initOfflineWrapperNetwork("asset", "user");
    System.setProperty("offline.content.api", server.url("/api").toString());
  }

  @Test
  public void generateOfflineContentPathCreatesTheFolderInThePresentStorage() throws Exception {
    module.generateOfflineContentPath("INTERNAL", "m", success, error);
    assertEquals("success " + new File(files, "m"), answer);
    // USB is expected to be unavailable on the test device; the error argument is a JSON object
    // holding the message.
    module.generateOfflineContentPath("USB", "m", success, error);
    assertEquals("error {\"message\":\"USB storage is not available\"}", answer);
  }

  @Test
  public void enqueuedDownloadsReportTheirStatusUntilRemoved() throws Exception {
    module.enqueueDownload("http://127.0.0.1:9/v.mp4", "v.mp4", "m", "A movie", "INTERNAL", true, false, success);
    // substring(8) drops the 8-character prefix, success and its space, leaving the download id.
    String id = answer.substring(8);
    DownloadManager.Request request = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(DownloadManager.class)).getRequest(Long.parseLong(id));
    assertEquals(new File(files, "m/v.mp4").getPath(), shadowOf(request).getDestination().getPath());
    module.getDownloadPercentage(id, success, error);
    // No size is known yet, so the percentage is 0.
    assertEquals("success 0", answer);
    shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
    shadowOf(request).setTotalSize(400);
    shadowOf(request).setBytesSoFar(100);
    module.queryStatusDownload(() -> new ArrayList<>(List.of(id)), success, error);
    // RUNNING with 100 of 400 bytes gives DOWNLOAD_RUNNING and 25, with fields in record order.
    assertEquals("success {\"downloads\":[{\"id\":\"" + id + "\",\"status\":\"DOWNLOAD_RUNNING\",\"percentage\":\"25\"}]}",
        answer);
    module.removeFromDownloadQueue(id, success, error);
    assertEquals("success 1", answer);
    module.getDownloadPercentage("v1", success, error);
    // A non-numeric id is expected to fail with NumberFormatException's message for v1.
    assertEquals("error {\"message\":\"For input string: \\\"v1\\\"\"}", answer);
  }

  @Test
  public void contentIsFetchedWithTheKeysAndKeptAndServerRefusalsAreErrors() throws Exception {
    server.enqueue(new MockResponse().setBody("[]"));
    String url = server.url("/content").toString();
    module.getOfflineContent(() -> new HashMap<>(Map.of("X-Caller", "app")), url,
        () -> new ArrayList<>(List.of("720", "1080")), "dash", "1", success, error);
    RecordedRequest request = server.takeRequest();
    // Expects i's parameter order with the comma encoded, the caller's and Accept headers, and
    // both keys from initOfflineWrapperNetwork.
    assertEquals("/content?resolutions=720%2C1080&downloadPathType=dash&quality=1 [app, application/json, asset, user]",
        request.getPath() + " " + List.of(request.getHeader("X-Caller"), request.getHeader("Accept"),
        request.getHeader("X-Asset-Key"), request.getHeader("X-User-Key")));
    module.getOfflineContentCache(HashMap::new, url, success, error);
    // The cache call answers [] from storage; the server still counts only one request.
    assertEquals("success [] 1", answer + " " + server.getRequestCount());
    server.enqueue(new MockResponse().setBody("[]"));
    // Two answers queued: [] for the hierarchy call, then 403 for the decrypt-key call.
    server.enqueue(new MockResponse().setResponseCode(403).setBody("no key"));
    module.getOfflineContentHierarchy(HashMap::new, () -> new HashMap<>(Map.of("show", "7")), success, error);
    assertEquals("success [] /api/hierarchy?show=7", answer + " " + server.takeRequest().getPath());
    module.getOfflineDecryptKey(HashMap::new, success, error);
    // The refused call's body is part of the error message.
    assertEquals("error {\"message\":\"HTTP 403: no key\"}", answer);
  }
}
