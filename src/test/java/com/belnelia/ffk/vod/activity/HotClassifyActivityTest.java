/*
 * Drives the hot-type flow against a backend started for the test. The type screen loads its list,
 * tapping a type starts the programme list with that type's id, and tapping a programme there
 * starts its info screen, tagged with where it came from. Each screen is built from the intent the
 * previous one started, so the extras checked at one step are the input of the next.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.live.activity.ProgramInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HotClassifyActivityTest {

    /**
     * Set in startServer and stopped in stopServer, so each test runs against its own started
     * server.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typeOpensItsProgramsWhichOpenTheirInfo() throws Exception {
        // as the live tab's type entry starts it
        HotClassifyActivity types = Robolectric.buildActivity(HotClassifyActivity.class, new Intent()).setup().get();
        // Screens.find lays the window out at 720x1280 and returns only visible text views.
        // Waiting for any shown type means the list has loaded before 电影 is looked up and tapped.
        Backend.waitFor(() -> Screens.find(types, "综艺") != null);
        Screens.tapRow(Screens.find(types, "电影"));
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals(SubHotClassifyActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is read with getStringExtra, so the type id has to be put into the intent as
        // text. A number would come back null here.
        assertEquals("3", intent.getStringExtra("typeId"));

        SubHotClassifyActivity programs = Robolectric.buildActivity(SubHotClassifyActivity.class, intent).setup().get();
        // Waiting for the end-of-list text lets the checks below see the loaded list, so 山城往事 is
        // shown to be absent rather than not yet drawn.
        Backend.waitFor(() -> Screens.find(programs, "没有更多节目了...") != null);
        assertNotNull(Screens.find(programs, "远山"));
        assertNotNull(Screens.find(programs, "雨夜追踪"));
        assertNull(Screens.find(programs, "山城往事"));
        Screens.tapRow(Screens.find(programs, "雨夜追踪"));
        Intent info = shadowOf(programs).getNextStartedActivity();
        assertEquals(ProgramInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen is told its origin: the kind category and the type id 3 it was opened
        // from.
        assertEquals("category", info.getStringExtra("program_from_type"));
        assertEquals("3", info.getStringExtra("program_from_id"));
    }
}
