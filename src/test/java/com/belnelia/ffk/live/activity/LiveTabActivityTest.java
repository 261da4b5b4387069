/*
 * Covers the live tab and the screens it opens, against the local back end. The main test waits
 * for three separate loads: the hot channels, recommendations beyond the header row, and the
 * banner name. It then lays the tab out and checks each of them. It follows the more link to the
 * hot-type list and a hot channel to its detail screen. Other tests check that the live screen
 * opens on its first tab and that the channel-type shortcut lists two channels. The last test
 * checks that a stopped server leaves the rolling row hidden and only the header in the
 * recommendation list.
 */
package com.belnelia.ffk.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.ffk.vod.activity.SubHotClassifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTabActivityTest {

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
    public void liveTabShowsBannersHotChannelsRecommendsAndOpensAChannel() throws Exception {
        LiveTabActivity tab = Robolectric.buildActivity(LiveTabActivity.class, new Intent()).setup().get();
        RecyclerView hot = tab.findViewById(R.id.recycle_channel);
        RecyclerView recommends = tab.findViewById(R.id.live_tab_list);
        TextView bannerName = tab.findViewById(R.id.tv_name);
        // More than one recommendation item is required, because the header row is there even when
        // every request fails, as the last test shows.
        Backend.waitFor(() -> hot.getAdapter().getItemCount() > 0 && recommends.getAdapter().getItemCount() > 1
                && bannerName.length() > 0);
        Backend.layout(tab);

        assertEquals("深度访谈", bannerName.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rolling_container).getVisibility());
        assertEquals(5, hot.getAdapter().getItemCount());
        // the header row and one row per recommendation slot
        assertEquals(3, recommends.getAdapter().getItemCount());
        assertTrue(Backend.texts(recommends), Backend.texts(recommends).contains("[今日推荐]"));

        // "更多" opens the hot type's list once the type has arrived
        Backend.waitFor(() -> {
            tab.findViewById(R.id.rolling_more).performClick();
            return shadowOf(tab).peekNextStartedActivity() != null;
        });
        Intent more = shadowOf(tab).getNextStartedActivity();
        assertEquals(SubHotClassifyActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热门", more.getStringExtra("name"));
        // The more intent is used to build the hot list, whose swipe view wraps the recycler that
        // is read.
        SubHotClassifyActivity hotList = Robolectric.buildActivity(SubHotClassifyActivity.class, more).setup().get();
        RecyclerView programs = ((SwipeRecyclerView) hotList.findViewById(R.id.hot_classify_recyclerview)).getRecyclerView();
        Backend.waitFor(() -> programs.getAdapter().getItemCount() > 1);
        Backend.layout(hotList);
        assertTrue(Backend.texts(programs), Backend.texts(programs).contains("[年度盛典]"));

        // The tab was laid out earlier, so the first holder exists; tapping its poster opens
        // channel 101.
        hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_poster).performClick();
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(TvDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("com.belnelia.ffk.live.resourceCode"));
    }

    @Test
    public void liveScreenOpensOnItsFirstTab() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Right after setup, the window's texts include the connect-device prompt and the content
        // container holds a fragment.
        assertTrue(Backend.texts(live.getWindow().getDecorView()).contains(live.getString(R.string.click_connect_device)));
        assertNotNull(live.getSupportFragmentManager().findFragmentById(R.id.fragment_content));
    }

    @Test
    public void channelTypeShortcutListsTheChannelsOfThatType() throws Exception {
        LiveTabActivity tab = Robolectric.buildActivity(LiveTabActivity.class, new Intent()).setup().get();
        // The shortcut's intent is taken and used to build the channel list screen.
        tab.findViewById(R.id.layout_live_cctv).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();

        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        RecyclerView channels = list.findViewById(R.id.recycle_channel);
        Backend.waitFor(() -> channels.getAdapter().getItemCount() > 0);
        Backend.layout(list);
        // On failure, the message shows the texts of the whole window.
        assertTrue(Backend.texts(list.getWindow().getDecorView()), Backend.texts(channels).startsWith("[新闻综合]"));
        assertEquals(2, channels.getAdapter().getItemCount());

        // The second row opens resource 104.
        channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_poster).performClick();
        assertEquals("104", shadowOf(list).getNextStartedActivity().getStringExtra("com.belnelia.ffk.live.resourceCode"));
    }

    @Test
    public void failedRequestsHideTheRollingRow() throws Exception {
        // Stopped before the tab is built, so each of the tab's requests fails.
        server.stop();
        LiveTabActivity tab = Robolectric.buildActivity(LiveTabActivity.class, new Intent()).setup().get();
        View rolling = tab.findViewById(R.id.rolling_container);
        Backend.waitFor(() -> rolling.getVisibility() == View.GONE);
        assertEquals(View.GONE, rolling.getVisibility());
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.recycle_channel)).getAdapter().getItemCount());
        // One item, the header row alone.
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.live_tab_list)).getAdapter().getItemCount());
    }
}
