/*
 * Checks the hot-ranking screen. Once both ranked lists have loaded, their titles and rank labels
 * are shown, and tapping a programme row starts the info screen with the programme object and the
 * list it came from. It runs under Robolectric against a backend started and stopped around the
 * test.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.live.activity.ProgramInfoActivity;
import com.belnelia.transport.depg.dto.SubProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HotSortActivityTest {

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
    public void hotListsShowRankedProgramsThatOpenTheirInfo() throws Exception {
        // as the live tab's hot entry starts it
        HotSortActivity hot = Robolectric.buildActivity(HotSortActivity.class, new Intent()).setup().get();
        // Waiting for one programme from each list covers both loads before any title or rank is
        // checked.
        Backend.waitFor(() -> Screens.find(hot, "雨夜追踪") != null && Screens.find(hot, "海边人家") != null);
        assertNotNull(Screens.find(hot, "收视热榜"));
        assertNotNull(Screens.find(hot, "热播剧榜"));
        // past the three badges, the rank is shown as a number: the fourth by views
        assertEquals("4", Screens.find(hot, "4").getText().toString());

        // tapRow climbs from the text view to its row and clicks that row, so the list's own
        // handling decides what is started.
        Screens.tapRow(Screens.find(hot, "整点新闻"));
        Intent info = shadowOf(hot).getNextStartedActivity();
        assertEquals(ProgramInfoActivity.class.getName(), info.getComponent().getClassName());
        // The programme travels as a serialized SubProgram, not as an id string, so its id is read
        // back from the object.
        assertEquals("p-news", ((SubProgram) info.getSerializableExtra("program_sub")).getId());
        assertEquals("hot", info.getStringExtra("program_from_type"));
        // h1 is the id of the ranked list that holds the row, sent along with the origin type hot.
        assertEquals("h1", info.getStringExtra("program_from_id"));
    }
}
