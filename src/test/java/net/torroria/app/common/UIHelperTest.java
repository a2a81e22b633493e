/*
 * Checks the annotation-driven helpers under Robolectric: injectAll filling a layout, a string
 * resource, views, a web-service proxy and intent extras into an activity's fields;
 * registerBoardcast routing broadcasts to @Broadcast methods until destroy; asset reading; and
 * toasts. Two small activities carry the annotations, and each test builds one through
 * Robolectric's lifecycle, so onCreate does the injection or registration.
 */
package net.torroria.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import net.torroria.app.bean.annotation.Broadcast;
import net.torroria.app.bean.annotation.InjectIntentExtra;
import net.torroria.app.bean.annotation.InjectLayout;
import net.torroria.app.bean.annotation.InjectResource;
import net.torroria.app.bean.annotation.InjectView;
import net.torroria.app.bean.annotation.InjectWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.torraria.typhoon.R;
import org.torraria.typhoon.ui.BaseActivity;
import org.torraria.typhoon.ws.Typhoons;

@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {

    /**
     * The about layout holds the WebView but no map view, so the bmapView field covers the
     * view-not-found case.
     */
    @InjectLayout(content = R.layout.about)
    public static class Injected extends Activity {
        @InjectResource(R.string.action_about) String title;
        @InjectView(R.id.preference_about_webview) WebView page;
        @InjectView(R.id.bmapView) View missing;
        @InjectWebService Typhoons typhoons;
        @InjectIntentExtra("name") String name;
        @InjectIntentExtra("count") int count;
        @InjectIntentExtra("flag") boolean flag;
        @InjectIntentExtra("tids") ArrayList<String> tids;
        /**
         * absent and unset have no matching extras, so the test expects the primitive defaults 0
         * and false.
         */
        @InjectIntentExtra("absent") int absent;
        @InjectIntentExtra("unset") boolean unset;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Injected never calls setContentView, so the layout that findViewById searches in the
            // test comes from InjectLayout through this call.
            UIHelper.injectAll(this);
        }
    }

    public static class Receiving extends BaseActivity {
        static final String TRACK = "org.torraria.typhoon.TRACK";
        int tracks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The receiver is stored in the field inherited from BaseActivity; after destroy the
            // test expects no further deliveries to onTrack.
            _broadcastReciever = UIHelper.registerBoardcast(this);
        }

        /**
         * Only intents with this action reach onTrack, and the counter lets the test see how many
         * arrived.
         */
        @Broadcast(TRACK)
        public void onTrack(Intent intent) {
            tracks++;
        }
    }

    @Test
    public void injectAllFillsLayoutResourcesViewsServicesAndExtras() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("name", "海燕").putExtra("count", 3).putExtra("flag", true)
                .putExtra("tids", new ArrayList<String>(Arrays.asList("1330", "1331")));
        // setup drives create, start and resume, so injection has already run when get returns.
        Injected activity = Robolectric.buildActivity(Injected.class, intent).setup().get();
        assertEquals("关于", activity.title);
        assertSame(activity.findViewById(R.id.preference_about_webview), activity.page);
        assertTrue(activity.page != null);
        assertNull(activity.missing);
        // assertSame expects proxy to hand out one shared instance per interface.
        assertSame(WebServices.proxy(Typhoons.class), activity.typhoons);
        assertEquals("海燕", activity.name);
        assertEquals(3, activity.count);
        assertTrue(activity.flag);
        assertEquals(Arrays.asList("1330", "1331"), activity.tids);
        assertEquals(0, activity.absent);
        assertFalse(activity.unset);
    }

    @Test
    public void broadcastsReachTheirMethodUntilDestroy() {
        ActivityController<Receiving> controller = Robolectric.buildActivity(Receiving.class).setup();
        Receiving activity = controller.get();
        UIHelper.sendBroadcast(activity, new Intent(Receiving.TRACK));
        UIHelper.sendBroadcast(activity, new Intent("org.torraria.typhoon.OTHER"));
        // Broadcasts are delivered on the main looper, so nothing arrives until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // One TRACK is counted; the OTHER action matched no method.
        assertEquals(1, activity.tracks);

        controller.destroy();
        UIHelper.sendBroadcast(activity, new Intent(Receiving.TRACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.tracks);

        // Injected has no @Broadcast method, and for such an activity registerBoardcast is
        // expected to return null.
        assertNull(UIHelper.registerBoardcast(Robolectric.buildActivity(Injected.class).setup().get()));
    }

    @Test
    public void assetsAndToasts() {
        Activity activity = Robolectric.buildActivity(Injected.class).setup().get();
        assertTrue(UIHelper.getAssetAsString(activity, "about.html").contains("application.getAppName()"));
        // An absent asset is expected to give an empty string rather than throw.
        assertEquals("", UIHelper.getAssetAsString(activity, "missing.html"));

        UIHelper.showLongToast(activity, "暂无数据");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        UIHelper.showShortToast(activity, "暂时没有台风数据");
        assertEquals("暂时没有台风数据", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
