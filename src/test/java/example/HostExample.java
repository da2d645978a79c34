/*
 * Robolectric walkthrough of wiring the bridge modules as a host app would, printing results
 * rather than asserting. It builds both packages' modules on one context, prints each name and
 * constants, then tries supported DRM, a download with a percentage promise, the time bar's
 * force-disable, a clear MediaAdapter URL and a MediaDownload.
 */
package example;

import com.brentvatne.drm.*;
import com.brentvatne.exoplayer.ExtendedTimeBar;
import com.facebook.react.bridge.*;
import com.quasaza.wasabi.media.*;
import com.telvivia.content.downloader.wrapper.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HostExample {
  static void print(Object... args) {
    // Serves as a Callback; only the first argument is printed.
    System.out.println("  -> " + args[0]);
  }

  @Test
  public void run() throws Exception {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    // Copied into an ArrayList because createNativeModules gives an immutable list; the DRM module
    // stays at index 0, the offline one at 1.
    List<NativeModule> modules = new ArrayList<>(new DrmPackage().createNativeModules(context));
    modules.addAll(new OfflineContentWrapperPackage().createNativeModules(context));
    modules.forEach(m -> System.out.println(m.getName() + " " + ((ReactContextBaseJavaModule) m).getConstants()));
    ((DrmModule) modules.get(0)).getSupportedDrm(HostExample::print);
    OfflineContentWrapperModule offline = (OfflineContentWrapperModule) modules.get(1);
    offline.initDownloaderProvider("playready-ca", "widevine-ca", null, null);
    offline.enqueueDownload("http://127.0.0.1:9/a.mp4", "a.mp4", "movies", "A", "INTERNAL", false, false,
        id -> offline.getDownloadPercentageAsync((String) id[0], new Promise() {
          public void resolve(Object value) {
            print("download " + id[0] + ": " + value + "%");
          }

          public void reject(String message) {
            print(message);
          }
        }));

    ExtendedTimeBar timeBar = new ExtendedTimeBar(context, null);
    timeBar.setForceDisabled(true);
    timeBar.setEnabled(true);
    // Read while forced off; the second read follows the lift.
    boolean forced = timeBar.isEnabled();
    timeBar.setForceDisabled(false);
    print("time bar enabled: " + forced + " force-disabled, " + timeBar.isEnabled() + " restored");
    MediaAdapter.Params params = new MediaAdapter.Params();
    params.mediaSource = "http://127.0.0.1:9/clear.mpd";
    print("clear content plays from " + new MediaAdapter(new MediaAdapter.Config()).adapt(params).contentUrl);
    MediaDownload download = new MediaDownload();
    download.addContent(context.getFilesDir() + "/a", new MediaDownload.SingleFileContent());
    print("downloaded content " + download.queryContentStatus(context.getFilesDir() + "/a").content_state);
    download.release();
  }
}
