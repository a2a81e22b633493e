/*
 * Loads MainActivity against the data service on stubs/typhoons.json or a temporary file, and
 * checks what the typhoon data becomes. That covers saved models, one track line per typhoon,
 * speed-dependent marker icons, the no-data toasts when the list is empty or the service fails,
 * and wind circles toggled by tapping a marker. launchAndLoad settles twice, once for the list
 * request and once for the track requests that follow it.
 */
package org.torraria.typhoon.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import net.torroria.app.common.ThreadUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torraria.typhoon.AppStart;
import org.torraria.typhoon.models.TyphoonModel;

import weather.TyphoonServer;

@RunWith(RobolectricTestRunner.class)
public class TyphoonTrackTest {
    static final File DATA = new File("stubs/typhoons.json");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    TyphoonServer server;

    @After
    public void stopServer() {
        // A test may fail before launch, leaving server null.
        if (server != null) {
            server.stop();
        }
    }

    MainActivity launch(File data) throws Exception {
        server = AppStart.serve(data);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    MainActivity launchAndLoad(File data) throws Exception {
        MainActivity activity = launch(data);
        AppStart.settle();
        AppStart.settle();
        return activity;
    }

    @Test
    public void typhoonsAreSavedAndEachTrackIsAsked() throws Exception {
        MainActivity activity = launchAndLoad(DATA);
        assertEquals("海燕", TyphoonModel.findTyhoonById("1330").cn_name);
        assertEquals("百合", TyphoonModel.findTyhoonById("1331").cn_name);
        // One path graphic is expected per typhoon in the data.
        assertEquals(2, activity.pathOverlay.getAllGraphics().size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyListOrNoServiceShowsNoTyphoonData() throws Exception {
        File empty = folder.newFile("empty.json");
        Files.write(empty.toPath(), "{\"typhoons\": [], \"points\": []}".getBytes("UTF-8"));
        // An empty typhoon list is expected to raise exactly one toast, the no-typhoon message.
        launchAndLoad(empty);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("暂时没有台风数据"));

        server.stop();
        ShadowToast.reset();
        // The proxy properties still name the stopped server's port, so the list request fails and
        // the same single toast is expected; only that request is awaited.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("暂时没有台风数据"));
    }

    @Test
    public void markersTakeTheIconOfTheirSpeedAndOneLineJoinsEachTrack() throws Exception {
        MainActivity activity = launchAndLoad(DATA);
        List<String> markers = new ArrayList<String>();
        for (int i = 0; i < activity.locationOverlay.size(); i++) {
            TyphoonLocationOverlayItem item = activity.locationOverlay.getItem(i);
            markers.add(item.status.id + " " + AppStart.iconName(item));
        }
        // 304's speed and 313's latitude don't parse: both are skipped
        assertEquals(Arrays.asList("301 strong_td", "302 strong_ts", "303 strong_sts", "305 strong_ty",
                "306 typhoon", "311 strong_sty", "312 strong_superty", "314 typhoon"), markers);
        // Marker 301 sits at 6.125 N, 152.25 E.
        assertEquals(new GeoPoint(6125000, 152250000), activity.locationOverlay.getItem(0).getPoint());

        List<Graphic> lines = activity.pathOverlay.getAllGraphics();
        // The first track keeps all six points from 301 to 306, because 304's unparseable speed
        // drops only its marker and the line needs just coordinates.
        assertEquals(6, lines.get(0).getGeometry().getPoints().length);
        assertArrayEquals(new GeoPoint[] {new GeoPoint(12500000, 116250000), new GeoPoint(13250000, 114000000),
                new GeoPoint(14500000, 111750000)}, lines.get(1).getGeometry().getPoints());
        // The map is expected to have been refreshed twice, matching the two tracks.
        assertEquals(2, activity.mMapView.getRefreshCount());
    }

    @Test
    public void failedTrackRequestShowsNoData() throws Exception {
        // the service goes away once the list is fetched, before any track is asked
        Semaphore hold = new Semaphore(0);
        // Blocks the background queue so that the list request started by launch waits behind it.
        ThreadUtils.execute(hold::acquireUninterruptibly);
        MainActivity activity = launch(DATA);
        // This stop is queued behind the list request while the queue is still held, and releasing
        // the hold lets the two run in turn.
        ThreadUtils.execute(server::stop);
        hold.release();
        AppStart.settle();
        AppStart.settle();
        assertEquals(0, activity.locationOverlay.size());
        // Two toasts are expected, the latest being the no-data message rather than the no-typhoon
        // one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    static String circles(MainActivity activity) {
        StringBuilder text = new StringBuilder();
        for (Graphic graphic : activity.windOverlay.getAllGraphics()) {
            GeoPoint centre = graphic.getGeometry().getPoints()[0];
            // Each circle's symbol colour tells blue from cyan.
            Symbol.Color colour = graphic.getSymbol().getColor();
            text.append(String.format("%d at %d,%d in %d,%d,%d; ", graphic.getGeometry().getRadius(),
                    centre.getLatitudeE6(), centre.getLongitudeE6(), colour.red, colour.green, colour.blue));
        }
        return text.toString();
    }

    @Test
    public void tapShowsWindCirclesAndTogglesThem() throws Exception {
        MainActivity activity = launchAndLoad(DATA);
        TyphoonLocationOverlay markers = activity.locationOverlay;
        // Index 4 is marker 306, fifth in the list above because 304 is skipped.
        GeoPoint latest = markers.getItem(4).getPoint();

        markers.onTap(latest, activity.mMapView);
        assertEquals("海燕，超强台风\n风速：65m/s\n时间：2013-11-09 08:00:00", ShadowToast.getTextOfLatestToast());
        // Two circles at 11.75 N, 121.5 E: the blue one has radius 350000 and the cyan 10-level
        // one 150000.
        assertEquals("350000 at 11750000,121500000 in 0,0,255; 150000 at 11750000,121500000 in 0,255,255; ",
                circles(activity));

        markers.onTap(latest, activity.mMapView);
        // Tapping the same marker again removes its circles.
        assertEquals("", circles(activity));

        // 301 has no 10-level circle (radius 0)
        markers.onTap(markers.getItem(0).getPoint(), activity.mMapView);
        assertEquals("100000 at 6125000,152250000 in 0,0,255; ", circles(activity));
        // Tapping a different marker replaces the shown circles instead of adding to them: 305
        // gives 250000 blue and 80000 cyan at 8.5 N, 136.5 E.
        markers.onTap(markers.getItem(3).getPoint(), activity.mMapView);
        assertEquals("250000 at 8500000,136500000 in 0,0,255; 80000 at 8500000,136500000 in 0,255,255; ",
                circles(activity));
    }
}
