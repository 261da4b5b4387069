/*
 * Pushes an asset from the phone's detail screen to a set-top box that runs in the test, and
 * checks the whole round trip. The box does not yet have the source app, so the push installs it
 * and then plays the asset; the phone shows an installing toast and later reloads the box's app
 * list. Before each test the back-end server and the box are started and the phone is connected to
 * the box; after it they are stopped in reverse order.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class VodDetailPushTest {

    private BackendServer server;
    private Box box;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // The box is started and connected after the server so that the phone already has a box to
        // push to when the activity opens.
        box = TvBox.start();
        TvBox.connect();
    }

    @After
    public void stop() {
        TvBox.stop(box);
        server.stop();
    }

    @Test
    public void pushingAnAssetPlaysItOnTheBoxWhichFirstInstallsTheSourceApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailActivity.class)
                .putExtra("resourceCode", "5001").putExtra("resourceName", "远山");
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
        TextView sources = detail.findViewById(R.id.tv_tv_source);
        // The source label is filled only once the detail has loaded, so waiting on it means the
        // TV-play tap has an asset to send.
        Backend.waitFor(() -> sources.getText().length() > 0);
        detail.findViewById(R.id.tv_play_tv).performClick();
        // The install is the first sign the push arrived; the playing command is read only after
        // it.
        Backend.waitFor(() -> box.installed("com.example.vodlib"));

        Map<String, String> playing = box.playing();
        assertEquals("playVod", playing.get("action"));
        assertEquals("vod://5001", playing.get("cmd"));
        // The toast's text is the app's own string resource formatted with the source app's name,
        // so it is built the same way here rather than written out.
        assertEquals(detail.getString(R.string.installing_app_to_tv, "片库"), ShadowToast.getTextOfLatestToast());
        // the box's install callback reaches the phone, which reloads the box's app list
        Backend.waitFor(() -> hasApp("com.example.vodlib"));
        assertTrue(hasApp("com.example.vodlib"));
    }

    /**
     * Scans the app list that DeviceManager has cached for the box, comparing package names; an
     * empty list gives false.
     */
    private static boolean hasApp(String pkg) {
        for (APPInfo app : DeviceManager.getInstance().getCachedAppList()) {
            if (pkg.equals(app.getAppFilePackage())) {
                return true;
            }
        }
        return false;
    }
}
