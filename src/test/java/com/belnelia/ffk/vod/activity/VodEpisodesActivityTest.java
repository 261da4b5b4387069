/*
 * Follows the detail screen's "全部剧集" entry into the full episode list and back again. The detail
 * starts the list for a result; the list is built from that same intent, one episode is tapped,
 * and the back key finishes the list. Its result code and intent are then handed to the detail by
 * hand, since Robolectric does not route results between activities it built separately, and the
 * detail must mark the same episode.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VodEpisodesActivityTest {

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
    public void allEpisodesMarkTheOneTappedAndHandItBackToTheDetail() throws Exception {
        VodDetailActivity detail = VodDetailActivityTest.open("5101", "山城往事");
        RecyclerView row = (RecyclerView) detail.findViewById(R.id.recycle_episodes);
        // Both conditions are needed: the row's seven episodes and the title, so the all-episodes
        // entry has data to pass on.
        Backend.waitFor(() -> row.getAdapter().getItemCount() == 7 && Screens.find(detail, "山城往事") != null);
        Screens.find(detail, "全部剧集").performClick();
        // Taken as a for-result request, and its intent is kept because receiveResult below has to
        // match it.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(VodEpisodesActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the detail's own request, so the list receives exactly the extras the detail
        // passes.
        VodEpisodesActivity episodes = Robolectric.buildActivity(VodEpisodesActivity.class, request.intent).setup().get();
        assertEquals("山城往事", Screens.find(episodes, "山城往事").getText().toString());
        // an episode tapped is pushed to the box (VodDetailPushTest plays a push on the box stand-in) and marked
        Screens.find(episodes, "3").performClick();
        assertTrue(Screens.find(episodes, "3").isSelected());

        // back hands the chosen episode to the detail, which marks it in its row
        episodes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(episodes.isFinishing());
        // Hands over the code and intent the list set; without this step the detail never learns
        // which episode was chosen.
        shadowOf(detail).receiveResult(request.intent, shadowOf(episodes).getResultCode(), shadowOf(episodes).getResultIntent());
        Backend.waitFor(() -> Screens.find(detail, "3") != null && Screens.find(detail, "3").isSelected());
        assertTrue(Screens.find(detail, "3").isSelected());
    }
}
