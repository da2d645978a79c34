/*
 * Plain JUnit tests, with a MockWebServer and a temporary folder, of MediaAdapter and
 * MediaDownload. The first checks that clear content keeps its URL, that content with a token URL
 * gets a local proxy that answers 403 and reports a license error, that each adapt stops the
 * previous proxy and close the last, and that the drm type limits what adapt accepts. The second
 * drives one MediaDownload through pause, resume, a bandwidth cap, a cancel and a 404, recording
 * every event in heard.
 */
package com.quasaza.wasabi.media;

import static org.junit.Assert.*;
import static com.quasaza.wasabi.media.jni.MediaAdapter.*;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.MediaDownload.*;

import java.net.*;
import java.nio.file.*;
import java.util.*;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class WasabiMediaTest {
  @Rule
  public final MockWebServer server = new MockWebServer();
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();
  /**
   * Vector, so listener calls from any thread and the test's reads stay synchronized.
   */
  private final List<Object> heard = new Vector<>();

  /**
   * A null tokenUrl means no token; each error code the listener hears is added to heard.
   */
  private MediaAdapter.PlaybackInfo adapt(MediaAdapter adapter, String tokenUrl) throws ErrorCodeException {
    MediaAdapter.Params params = new MediaAdapter.Params();
    params.listener = (errorCode, errorString) -> heard.add(errorCode);
    params.mediaSource = "http://127.0.0.1:9/v.mpd";
    params.tokenUrl = tokenUrl;
    return adapter.adapt(params);
  }

  @Test
  public void clearContentPlaysFromItsUrlAndMarlinContentThroughTheProxy() throws Exception {
    MediaAdapter.Config config = new MediaAdapter.Config();
    MediaAdapter adapter = new MediaAdapter(config);
    assertEquals("http://127.0.0.1:9/v.mpd", adapt(adapter, null).contentUrl);
    URL proxied = new URL(adapt(adapter, "http://t").contentUrl);
    assertEquals(403, ((HttpURLConnection) proxied.openConnection()).getResponseCode());
    assertEquals(List.of(com.quasaza.wasabi.media.jni.PlaylistProxy.ERROR_LICENSE_REFUSED), heard);
    // A second adapt leaves the first proxy URL refusing connections, and close does the same for
    // the second.
    URL next = new URL(adapt(adapter, "http://t").contentUrl);
    assertThrows(ConnectException.class, proxied::openStream);
    adapter.close();
    assertThrows(ConnectException.class, next::openStream);
    config.drmType = MediaAdapter.DrmType.ONLY_NATIVE_DRM;
    assertEquals(ERROR_ONLY_NATIVE_DRM, assertThrows(ErrorCodeException.class,
        () -> adapt(new MediaAdapter(config), "http://t")).getErrorCode());
    config.drmType = MediaAdapter.DrmType.ONLY_MARLIN_DRM;
    assertEquals(ERROR_ONLY_MARLIN_DRM, assertThrows(ErrorCodeException.class,
        () -> adapt(new MediaAdapter(config), null)).getErrorCode());
  }

  @Test
  public void contentsDownloadWhileRunningUntilCanceledOrFailed() throws Exception {
    MediaDownload download = new MediaDownload();
    download.setListener(new Listener() {
      public void state(State state) {
        heard.add(state);
      }

      public void progress(ContentStatus status) {
        heard.add(status.content_state);
      }
    });
    download.pause();
    // MockWebServer answers in enqueue order, so the manifest, the 100000 zero bytes for /slow and
    // the 404 for /missing must be requested in that order.
    server.enqueue(new MockResponse().setBody("<MPD/>"));
    server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[100000])));
    server.enqueue(new MockResponse().setResponseCode(404));
    DashContent dash = new DashContent();
    SingleFileContent file = new SingleFileContent();
    dash.media_file_name = file.media_file_name = "media";
    String manifest = add(download, "/dash", dash);
    download.resume();
    await(download, manifest, ContentState.COMPLETED);
    assertEquals("<MPD/>", Files.readString(Path.of(manifest, "media")));
    // Pausing before any content exists yields PAUSED, resume RUNNING, then the first progress
    // event IN_PROGRESS.
    assertEquals(List.of(State.PAUSED, State.RUNNING, ContentState.IN_PROGRESS), heard.subList(0, 3));
    Constraints constraints = new Constraints();
    // 8000 bits per second makes the 800000-bit file take about 100 seconds, so it is still in
    // progress when canceled.
    constraints.max_bandwidth_bps = 8000;
    download.setConstraints(constraints);
    String slow = add(download, "/slow", file);
    await(download, slow, ContentState.IN_PROGRESS);
    Thread.sleep(200);
    download.cancelContent(slow);
    await(download, slow, ContentState.CANCELED);
    await(download, add(download, "/missing", file), ContentState.FAILING);
    // Adding /missing a second time throws, as does querying a path never added.
    assertThrows(ErrorCodeException.class, () -> add(download, "/missing", file));
    assertThrows(ErrorCodeException.class, () -> download.queryContentStatus("/unknown"));
    // All three contents stay listed, the canceled and failed ones included.
    assertEquals(3, download.queryStatus().path.length);
    download.release();
    assertThrows(ErrorCodeException.class, download::queryStatus);
  }

  private String add(MediaDownload download, String name, ContentBase content) throws Exception {
    content.url = server.url(name).toString();
    download.addContent(folder.getRoot() + name, content);
    return folder.getRoot() + name;
  }

  private static void await(MediaDownload download, String path, ContentState state) throws Exception {
    // Polls up to 500 times at 10 ms, about five seconds; the final assert then shows the last
    // state seen.
    for (int i = 0; i < 500 && download.queryContentStatus(path).content_state != state; i++) {
      Thread.sleep(10);
    }
    assertEquals(state, download.queryContentStatus(path).content_state);
  }
}
