/*
 * Checks the channel screen against the local back end. It waits until the group tabs exist, the
 * first page fragment is attached and that fragment's channel list has rows. It then reads the
 * type list and channel list from the fragment's view. Choosing a type refills the channel list,
 * and tapping a channel row starts the live detail screen with that channel's resource code.
 */
package com.belnelia.ffk.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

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
    public void channelTabListsTheGroupsTypesAndChannelsAndOpensAChannel() throws Exception {
        ChannelActivity tab = Robolectric.buildActivity(ChannelActivity.class, new Intent()).setup().get();
        TabLayout groups = tab.findViewById(R.id.tab_channel);
        // The conditions are short-circuited in this order so each later one can rely on the
        // earlier: the fragment list must be non-empty before get(0) is read.
        Backend.waitFor(() -> groups.getTabCount() > 0 && !tab.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListView) tab.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_channel)).getCount() > 0);
        assertEquals(2, groups.getTabCount());
        assertEquals("全部频道", groups.getTabAt(0).getText().toString());

        View page = tab.getSupportFragmentManager().getFragments().get(0).getView();
        ListView types = page.findViewById(R.id.list_types);
        ListView channels = page.findViewById(R.id.list_channel);
        // Lays the screen out so the lists create the child rows that the texts and getChildAt
        // calls read.
        Backend.layout(tab);
        assertTrue(Backend.texts(types), Backend.texts(types).startsWith("[新闻频道][影视频道][体育频道][少儿频道]"));
        assertTrue(Backend.texts(channels), Backend.texts(channels).startsWith("[新闻综合]"));

        // the film type: its two channels
        types.performItemClick(types.getChildAt(1), 1, 1);
        Backend.waitFor(() -> channels.getCount() == 2);
        Backend.layout(tab);
        assertTrue(Backend.texts(channels), Backend.texts(channels).startsWith("[电影频道]"));
        // Clicks the inner layout_item of the second channel row, which opens resource 103.
        channels.getChildAt(1).findViewById(R.id.layout_item).performClick();
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(TvDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("com.belnelia.ffk.live.resourceCode"));
    }
}
