/*
 * Covers the discovery hub and the screens it leads to, with a fresh local back end for each test.
 * The first test clicks every entry and reads the class of the intent each click starts. It then
 * rebuilds the hub with IS_OPEN_RED set, so the red-packet entry is shown. The other tests build
 * the destination screens directly, wait for their lists to fill from the back end, and compare
 * the visible texts as flattened by Backend.texts. Where an item is clicked, they check the intent
 * it starts. The browser test compares the URL its web view last loaded.
 */
package com.belnelia.ffk.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.vod.activity.BaiduYunActivity;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.util.SharePrefs;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks the entry with the given view id and returns the class name of the activity it
     * started. It takes that intent off Robolectric's record, so each call sees the intent from
     * its own click.
     */
    private String opened(DiscoveryActivity discovery, int item) {
        discovery.findViewById(item).performClick();
        return shadowOf(discovery).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void discoveryOpensEachOfItsScreensAndShowsRedPacketsOnlyWhenOpened() {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        shadowOf(discovery.getApplication()).checkActivities(true); // an activity left out of the manifest throws
        // Before IS_OPEN_RED is set, the red-packet entry starts hidden.
        assertEquals(View.GONE, discovery.findViewById(R.id.discov_main_xiuxiu).getVisibility());
        assertEquals(CaptureActivity.class.getName(), opened(discovery, R.id.discov_main_scan));
        assertEquals(BrowserActivity.class.getName(), opened(discovery, R.id.discov_main_interaction_tv));
        assertEquals(TopChannelActivity.class.getName(), opened(discovery, R.id.discov_main_top_channel_tv));
        assertEquals(VodHotActivity1.class.getName(), opened(discovery, R.id.discov_main_top_rank_tv));
        assertEquals(NetWorkHomeActivity.class.getName(), opened(discovery, R.id.discov_main_network_video));
        assertEquals(BaiduYunActivity.class.getName(), opened(discovery, R.id.discov_main_baidu_yun));

        // The flag is set and then a new hub is built, and the entry then opens the red-packet
        // screen.
        SharePrefs.getInstance().put("IS_OPEN_RED", true);
        discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertEquals(XiuXiuActivity.class.getName(), opened(discovery, R.id.discov_main_xiuxiu));
    }

    @Test
    public void topChannelsAreRankedAndOpenTheChannel() throws Exception {
        // Sets the back end's reported time to 00:30 before any screen is built, so the ranking is
        // requested at that fixed time.
        Backend.serverTimeAt(server, LocalTime.of(0, 30));
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // Robolectric records started activities without launching them. The top-channel intent
        // the navigator starts is therefore used to build that screen directly.
        LiveNavigator.startTopChannel(discovery);
        TopChannelActivity top = Robolectric.buildActivity(TopChannelActivity.class,
                shadowOf(discovery).getNextStartedActivity()).setup().get();
        ListView list = top.findViewById(R.id.listview);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        // Five rows. The first shows the programme and channel names asserted on the next line.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(Backend.texts(list), Backend.texts(list).startsWith("[夜间新闻][新闻综合 ]"));
        // Clicking row 0 opens the live detail screen, with resource code 101 in the intent extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent channel = shadowOf(top).getNextStartedActivity();
        assertEquals(TvDetailActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("101", channel.getStringExtra("com.belnelia.ffk.live.resourceCode"));
    }

    @Test
    public void rankingsFillTheFiveSectionsAndTheTopLists() throws Exception {
        VodHotActivity1 rankings = Robolectric.buildActivity(VodHotActivity1.class).setup().get();
        View sections = rankings.findViewById(R.id.hot_container);
        // Waits for the last section's title, so all five sections are filled before the whole
        // text is compared.
        Backend.waitFor(() -> Backend.texts(sections).contains("精选电影100"));
        assertEquals("[热门电影][雨夜追踪][远山][热门剧集][1. 山城往事][2. 海边人家][新片速递][1. 灯塔][精选电影250][精选电影100]",
                Backend.texts(sections));
        // The hot list is a separate activity, and its recycler fills to five items.
        VodHotActivity hot = Robolectric.buildActivity(VodHotActivity.class).setup().get();
        RecyclerView hotList = hot.findViewById(R.id.recycle_hot);
        Backend.waitFor(() -> hotList.getAdapter().getItemCount() == 5);
        assertEquals(5, hotList.getAdapter().getItemCount());

        // Type 503, given with its name, shows the two ranked rows and a visible tab strip. Type
        // 504, built below without a name, hides the strip.
        VodHotTopActivity top250 = Robolectric.buildActivity(VodHotTopActivity.class,
                new Intent().putExtra("type", "503").putExtra("name", "精选电影250")).setup().get();
        ListView list = top250.findViewById(R.id.vod_hot_list);
        Backend.waitFor(() -> list.getCount() > 0);
        assertEquals("[1. 远山][2. 雨夜追踪]", Backend.texts(list));
        assertEquals(View.VISIBLE, top250.findViewById(R.id.tab_top).getVisibility());
        VodHotTopActivity top100 = Robolectric.buildActivity(VodHotTopActivity.class,
                new Intent().putExtra("type", "504")).setup().get();
        // Asserted straight after setup, with no wait on the back end.
        assertEquals(View.GONE, top100.findViewById(R.id.tab_top).getVisibility());
    }

    @Test
    public void networkVideoHomeListsTheSourcesAndOpensOne() throws Exception {
        NetWorkHomeActivity home = Robolectric.buildActivity(NetWorkHomeActivity.class).setup().get();
        GridView sources = home.findViewById(R.id.network_video_net_gridView);
        Backend.waitFor(() -> sources.getAdapter().getCount() > 0);
        // Two sources. Clicking position 1 passes that source's name and share URL on to the video
        // screen.
        assertEquals("[公开课][旅行记]", Backend.texts(sources));
        sources.performItemClick(sources.getChildAt(1), 1, 1);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(NetworkVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("旅行记", video.getStringExtra("NetworkVideoSourceName"));
        assertTrue(video.getStringExtra("NetworkVideoUrl").endsWith("/share?video=travel"));
    }

    @Test
    public void browserLoadsTheBackEndsPageOrTheGivenOne() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView page = browser.findViewById(R.id.webView);
        // With no url extra, the browser loads the back end's /browser path on this server's port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/browser", shadowOf(page).getLastLoadedUrl());
        browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/page")).setup().get();
        // A url extra replaces that default. The address is only recorded by Robolectric's web
        // view, so port 1 is never contacted.
        assertEquals("http://127.0.0.1:1/page", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
