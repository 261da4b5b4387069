/*
 * Robolectric tests of a first launch and of an early exit from the splash. Robolectric records
 * the activities that a screen starts but does not launch them, so each step builds the next
 * activity from the intent that the previous one recorded. The first test walks splash, guide and
 * main, then checks that the remote button opens the connection screen with no box and the remote
 * pad once a box is connected. The second test backs out of the splash while its back-end request
 * is pending and checks that nothing starts afterwards.
 */
package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.activity.LiveTabActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserGoesFromSplashThroughGuideToMainWithTabs() throws Exception {
        // The application object is created before the test, so its database helper must already
        // exist.
        assertNotNull(BaseApplication.getInstance().databaseHelper);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs every task due within 3.1 s on the looper's fake clock, so a delayed start of the
        // next screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View start = guide.findViewById(R.id.btn_beginuse);
        // Pages forward until the start button appears; the loop never ends if it stays hidden.
        while (start.getVisibility() != View.VISIBLE) {
            guide.findViewById(R.id.btn_guide).performClick();
        }
        start.performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Robolectric does not embed a tab's activity, so the first tab is checked through the
        // intent it was given.
        Intent firstTab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(LiveTabActivity.class.getName(), firstTab.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // the remote button: the connection screen with no box, the remote pad with one
        main.findViewById(R.id.main_remote).performClick();
        // No box is connected yet, so the remote button has to lead to the connection screen.
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Box box = TvBox.start();
        try {
            TvBox.connect();
            main.findViewById(R.id.main_remote).performClick();
            assertEquals(TvRemoterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TvBox.stop(box);
        }
    }

    @Test
    public void leavingTheSplashBeforeItsAdArrivesOpensNothingLater() throws Exception {
        // The splash's request needs a server to answer, and the answer may come late.
        BackendServer server = Backend.start();
        try {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
            // Back and destroy come before any idling, so the reply can only arrive after the
            // screen is gone.
            controller.get().onBackPressed();
            controller.destroy();
            // 5 s on the app's clock, in steps that let the ad's late answer in
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep gives the network threads time to post their reply, which the
                // next idle then delivers.
                Thread.sleep(10);
            }
            // Null means the late reply started no screen from the destroyed splash.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
