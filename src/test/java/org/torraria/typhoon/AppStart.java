/*
 * Runs the whole app against the data service on a JSON file and prints the resulting map
 * contents. serve starts the service and redirects the app's http proxy to it; settle drains the
 * background queue and then the main looper. iconName and point render markers and coordinates as
 * text, and the other test classes reuse serve, settle and iconName for the same start-up path.
 */
package org.torraria.typhoon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import net.torroria.app.common.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.torraria.typhoon.ui.MainActivity;

import weather.TyphoonServer;

/**
 * The start: runs the stand-in data service on stubs/typhoons.json (or -Dtyphoon.data=FILE),
 * points the app's proxy at it, launches MainActivity under Robolectric and prints what the map
 * holds and the toasts shown. Run with {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the stand-in service on a file and sends the app's requests to it. */
    public static TyphoonServer serve(File data) throws Exception {
        // The port given is 0, and the proxy port is read back from getPort rather than assumed.
        TyphoonServer server = new TyphoonServer(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Waits for the background requests queued so far, then runs what they posted. */
    public static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind earlier background work, so await returning covers that
        // work only if the executor runs its queue in order.
        ThreadUtils.execute(done::countDown);
        done.await();
        // Results that that work posted to the main thread run only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String iconName(OverlayItem item) {
        // Robolectric's shadow remembers the resource the marker drawable was loaded from; its
        // entry name, e.g. strong_td, names the icon.
        int id = shadowOf(item.getMarker()).getCreatedFromResId();
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }

    static String point(GeoPoint p) {
        // Coordinates are stored in millionths of a degree, so 6125000,152250000 prints as
        // 6.125,152.25.
        return p.getLatitudeE6() / 1e6 + "," + p.getLongitudeE6() / 1e6;
    }

    @Test
    public void start() throws Exception {
        TyphoonServer server = serve(new File(System.getProperty("typhoon.data", "stubs/typhoons.json")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the list of typhoons, then each typhoon's track
            settle();
            // Track requests are queued only once the list's result runs on the main looper, so
            // one settle can't reach them.
            settle();
            MapView map = activity.findViewById(R.id.bmapView);
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof ItemizedOverlay) {
                    ItemizedOverlay<?> markers = (ItemizedOverlay<?>) overlay;
                    for (int i = 0; i < markers.size(); i++) {
                        System.out.println("marker " + point(markers.getItem(i).getPoint()) + " " + iconName(markers.getItem(i)));
                    }
                } else {
                    // Every overlay that holds no markers is taken to be a graphics overlay.
                    for (Graphic graphic : ((GraphicsOverlay) overlay).getAllGraphics()) {
                        // A positive radius marks a wind circle, printed with its radius in metres
                        // and its centre; otherwise the graphic is a track listed by its points.
                        StringBuilder line = new StringBuilder(graphic.getGeometry().getRadius() > 0
                                ? "circle " + graphic.getGeometry().getRadius() + "m at" : "track");
                        for (GeoPoint p : graphic.getGeometry().getPoints()) {
                            line.append(' ').append(point(p));
                        }
                        System.out.println(line);
                    }
                }
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toasts shown: " + ShadowToast.shownToastCount() + ", the last: "
                        + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Stops the service even when a step above throws.
            server.stop();
        }
    }
}
