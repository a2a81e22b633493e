/*
 * Starts MainActivity under Robolectric and checks the map's initial view and overlays, the
 * options menu, how lifecycle calls reach the map, the map manager and analytics, and the About
 * and feedback menu entries. Checks go through Robolectric shadows and through the log lines that
 * the map classes and agents write, which logs() collects.
 */
package org.torraria.typhoon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.torroria.app.common.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.torraria.typhoon.AppStart;
import org.torraria.typhoon.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Lets the typhoon list request of each start finish here, not in a later test. */
    @After
    public void finishRequests() throws Exception {
        AppStart.settle();
    }

    static List<String> logs() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Tag and message are joined by a space, e.g. "MapView onPause", so tests can match
            // whole lines.
            lines.add(item.tag + " " + item.msg);
        }
        return lines;
    }

    @Test
    public void startShowsGuangzhouWithOverlaysInOrderAndMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = activity.findViewById(R.id.bmapView);
        // The centre is in millionths of a degree: 23.1333 N, 113.2667 E.
        assertEquals(new GeoPoint(23133300, 113266700), map.getController().getCenter());
        assertEquals(6f, map.getController().getZoom(), 0f);
        assertTrue(map.getBuiltInZoomControls());
        // The test fixes the overlay order as wind circles, then track lines, then markers.
        assertEquals(3, map.getOverlays().size());
        assertSame(activity.windOverlay, map.getOverlays().get(0));
        assertSame(activity.pathOverlay, map.getOverlays().get(1));
        assertSame(activity.locationOverlay, map.getOverlays().get(2));

        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // Menu item ids: 2 is feedback and 3 is about, and the later tests click them by these
        // ids.
        assertEquals("反馈", menu.findItem(2).getTitle().toString());
        assertEquals("关于", menu.findItem(3).getTitle().toString());
    }

    @Test
    public void lifecycleReachesMapManagerAndAnalytics() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The update check runs during start-up and is expected to find nothing.
        assertTrue(logs().contains("UmengUpdateAgent update: no update found"));
        ShadowLog.clear();
        // Pause, then resume, then destroy; each step must reach the map view, then the map
        // manager, then, except on destroy, analytics.
        controller.pause().resume().destroy();
        List<String> expected = new ArrayList<String>();
        expected.add("MapView onPause");
        expected.add("BMapManager stop");
        expected.add("MobclickAgent onPause MainActivity");
        expected.add("MapView onResume");
        expected.add("BMapManager start");
        expected.add("MobclickAgent onResume MainActivity");
        expected.add("MapView destroy");
        expected.add("BMapManager destroy");
        List<String> seen = logs();
        // retainAll keeps only the expected lines in their logged order, so the equality checks
        // both the order and that each line appeared exactly once.
        seen.retainAll(expected);
        assertEquals(expected, seen);
    }

    @Test
    public void aboutEntryOpensAboutPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());

        About about = Robolectric.buildActivity(About.class, started).setup().get();
        WebView page = about.findViewById(R.id.preference_about_webview);
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
        // The long-click listener must report the event as consumed.
        assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
        String html = UIHelper.getAssetAsString(about, "about.html");
        // The page calls these two methods, so the JavaScript interface below must provide both.
        assertTrue(html.contains("application.getVersion()") && html.contains("application.getAppName()"));

        // The interface is registered under the name application, matching the page's calls.
        Object application = shadowOf(page).getJavascriptInterface("application");
        Method getVersion = application.getClass().getMethod("getVersion");
        Method getAppName = application.getClass().getMethod("getAppName");
        // Without JavascriptInterface these methods would be hidden from the page's JavaScript.
        assertNotNull(getVersion.getAnnotation(JavascriptInterface.class));
        assertNotNull(getAppName.getAnnotation(JavascriptInterface.class));
        // The interface object's class may be non-public, and reflective calls on it would then
        // fail without this.
        getVersion.setAccessible(true);
        getAppName.setAccessible(true);
        assertEquals("1.0", getVersion.invoke(application));
        assertEquals(about.getString(R.string.app_name), getAppName.invoke(application));
    }

    @Test
    public void feedbackEntryReachesFeedbackAgent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();
        shadowOf(activity).clickMenuItem(2);
        // Menu item 2 is expected to hand off to the feedback agent, seen through its log line.
        assertTrue(logs().contains("FeedbackAgent startFeedbackActivity"));
    }
}
