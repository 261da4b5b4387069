/*
 * Pushes a live channel from the detail screen to a simulated TV box and checks the play command
 * the box records. Setup starts the backend with its clock at 00:30, then starts the box and
 * connects to it, so the screen has a box before it opens. Teardown stops the box first, then the
 * server.
 */
package com.belnelia.ffk.live.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.constants.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Map;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class TvDetailPushTest {

    private BackendServer server;
    /**
     * The simulated box; playing() returns the last play command it received, or null before any.
     */
    private Box box;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        Backend.serverTimeAt(server, LocalTime.of(0, 30));
        box = TvBox.start();
        // Connects only after the box is running, so the app has something to push to.
        TvBox.connect();
    }

    @After
    public void stop() {
        TvBox.stop(box);
        server.stop();
    }

    @Test
    public void pushingALiveChannelPlaysItOnTheBox() throws Exception {
        // The resource code is passed under the shared AppConstants key, with an explicit
        // component.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvDetailActivity.class)
                .putExtra(AppConstants.EXTRA_RESOURCE_CODE, "101");
        TvDetailActivity detail = Robolectric.buildActivity(TvDetailActivity.class, intent).setup().get();
        ViewPager tabs = detail.findViewById(R.id.view_live_page);
        // The tabs get their adapter once the channel has loaded, and only then is the play-type
        // button tapped.
        Backend.waitFor(() -> tabs.getAdapter() != null);
        detail.findViewById(R.id.cb_play_type).performClick();
        // The push reaches the box asynchronously, so the test waits for a recorded command.
        Backend.waitFor(() -> box.playing() != null);

        // The command's fields as a name-to-value map.
        Map<String, String> playing = box.playing();
        assertEquals("playLive", playing.get("action"));
        assertEquals("com.example.tvlive", playing.get("packageName"));
        assertEquals("live://101", playing.get("cmd"));
        assertEquals(detail.getString(R.string.channel_playing), ShadowToast.getTextOfLatestToast());
    }
}
