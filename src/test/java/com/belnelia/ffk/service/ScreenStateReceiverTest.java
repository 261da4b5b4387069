/*
 * Checks how screen on and off broadcasts drive session reporting while an activity is in front.
 * After reportInitialize opens a session, screen-off sends an exit event carrying a duration and
 * leaves BaseApplication.reportedTime at 0. A second screen-off sends nothing, and screen-on sets
 * reportedTime again. Once the activity is stopped, screen-off neither sends an event nor clears
 * the time.
 */
package com.belnelia.ffk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.GuideActivity;
import com.belnelia.transport.datareport.DataReportManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The screen going off ends the reported session (the data report reaches the stand-in's /collect); on starts one. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Receivers run on the main looper, so idling it delivers the broadcast before this method
     * returns.
     */
    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tags are in the order the server recorded the statistics events, so an index into this list
     * also indexes records("statistics").
     */
    private List<String> reported() {
        List<String> tags = new ArrayList<String>();
        for (JsonObject event : server.records("statistics")) {
            tags.add(event.get("tag").getAsString());
        }
        return tags;
    }

    @Test
    public void screenOffReportsTheSessionOnceAndNothingInTheBackground() throws Exception {
        server = Backend.start();
        ActivityController<GuideActivity> shown = Robolectric.buildActivity(GuideActivity.class).setup();
        // as the reminder service's start reports it: initialize, which opens the session
        DataReportManager.getInstance().reportInitialize(app);
        screen(Intent.ACTION_SCREEN_OFF);
        // The report is sent asynchronously, so the test waits until the exit event has arrived.
        Backend.waitFor(() -> reported().contains("exit"));
        assertTrue(reported().containsAll(Arrays.asList("initialize", "start", "exit")));
        // The position of "exit" among the tags picks out the same event record, whose content
        // must hold the session length.
        assertTrue(server.records("statistics").get(reported().indexOf("exit")).getAsJsonObject("content").has("durationTime"));

        // Saved so the final assertion can prove that nothing more was sent.
        int sent = reported().size();
        screen(Intent.ACTION_SCREEN_OFF); // no session open: nothing to end
        // A reportedTime of 0 marks that no session is open.
        assertEquals(0, BaseApplication.reportedTime);
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(BaseApplication.reportedTime > 0);
        shown.pause().stop(); // the app goes to the background: the screen's state is not reported
        screen(Intent.ACTION_SCREEN_OFF);
        // Still set: with the app in the background, screen-off did not end the session.
        assertTrue(BaseApplication.reportedTime > 0);
        assertEquals(sent, reported().size());
    }
}
