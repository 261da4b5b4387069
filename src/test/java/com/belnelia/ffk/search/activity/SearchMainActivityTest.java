/*
 * Exercises the search screen against a local backend server started and stopped around each test.
 * It covers hot words, prompts while typing, result tabs per category, opening a result's detail
 * screen, search history, programme results grouped by channel across pages, and the screens for
 * no results, a stopped server and no network. The helpers share the activity field. open builds
 * the screen and waits for hot words. search types, taps the search button and waits for a new
 * answer. tab shows one result page and returns its list.
 */
package com.belnelia.ffk.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.search.adapter.SearchPagerAdapter;
import com.belnelia.ffk.search.panel.SearchFailView;
import com.belnelia.ffk.search.panel.SearchMainProgramView;
import com.belnelia.ffk.vod.activity.VodActivity;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchHistoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    private BackendServer server;
    /**
     * Set by open or by a test that builds the screen itself; every helper reads it.
     */
    private SearchMainActivity activity;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void titleBarOpensSearchWithHotWordsPromptsAndResultsByCategory() throws Exception {
        // The search screen is reached from the VOD screen's title bar, and its intent is captured
        // rather than started.
        VodActivity vod = Robolectric.buildActivity(VodActivity.class).setup().get();
        vod.findViewById(R.id.holder_com_iv_search).performClick();
        Intent intent = shadowOf(vod).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
        Backend.waitFor(this::hotWordsShown);
        ListView videoHots = (ListView) activity.findViewById(R.id.search_vod_listview);
        // Hot video words in server order, read from each row's text1.
        assertEquals(Arrays.asList("山城往事", "远山", "雨夜追踪", "小熊一家"), texts(videoHots.getAdapter()));

        ((EditText) activity.findViewById(R.id.search_et_input)).setText("远");
        // The prompt list appears only once the typed word has been handled.
        Backend.waitFor(() -> activity.findViewById(R.id.search_inputting_listview) != null);
        // The prompts end with the typed word itself.
        assertEquals(Arrays.asList("远山", "雨夜追踪", "江河之源", "远"),
                texts(((ListView) activity.findViewById(R.id.search_inputting_listview)).getAdapter()));

        // Null keeps "远" in the box and taps search.
        search(null);
        // categories without results get no tab; assets match by name or director
        assertEquals(Arrays.asList("全部", "节目", "影视"), pager().getTitles());
        // Tab 2 (影视) matches "远" in a name or a director, so assets such as 雨夜追踪 appear here.
        assertEquals(Arrays.asList("远山", "雨夜追踪", "江河之源"), names(items(tab(2))));
        assertEquals("远山", ((SearchByCategoryBean) items(tab(1)).getItem(0)).getEventName());
        // the summary tab lists the categories in the tabs' order; its "more" opens the category's tab
        ViewPager pages = (ViewPager) activity.findViewById(R.id.search_app_channel_viewpager);
        // Fetches the summary page's fragment from the adapter to reach its list.
        ListView all = (ListView) ((Fragment) pager().instantiateItem(pages, 0)).getView().findViewById(R.id.search_all_lv);
        // Summary row 1 is the second category, 影视, and its "more" selects page 2, because page 0
        // is the summary itself.
        all.getAdapter().getView(1, null, all).findViewById(R.id.search_all_tv_more).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void tappingAResultOpensItsDetailScreen() throws Exception {
        open();
        search("电视");
        // "电视" finds channels and apps but nothing else, so only these tabs exist.
        assertEquals(Arrays.asList("全部", "频道", "应用"), pager().getTitles());
        click(tab(1), 0);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvDetailActivity.class.getName(), live.getComponent().getClassName());
        // A channel result passes its resource code and name under the live screen's literal keys.
        assertEquals("103", live.getStringExtra("com.belnelia.ffk.live.resourceCode"));
        assertEquals("电视剧频道", live.getStringExtra("com.belnelia.ffk.live.name"));
        click(tab(2), 0);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("app1", app.getStringExtra("appId"));
        assertEquals("com.example.tvhelper", app.getStringExtra("packageName"));

        // "灯塔" matches a VOD asset, so tab 1 is now that category and opens the VOD detail screen.
        search("灯塔");
        click(tab(1), 0);
        Intent vod = shadowOf(activity).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("5003", vod.getStringExtra("resourceCode"));
        assertEquals("灯塔", vod.getStringExtra("resourceName"));
    }

    @Test
    public void historyIsKeptShownSearchedAgainAndCleared() throws Exception {
        open();
        search("远山");
        search("电视");
        // After the delete icon is tapped, the history row lists the newest search first.
        activity.findViewById(R.id.search_iv_delete).performClick();
        assertEquals(Arrays.asList("电视", "远山"), recent());
        ((android.view.ViewGroup) activity.findViewById(R.id.search_last_container)).getChildAt(1).performClick();
        // Tapping the second tag, 远山, runs that search again; the result indicator shows when it
        // is done.
        Backend.waitFor(() -> activity.findViewById(R.id.search_indicator).getVisibility() == View.VISIBLE);
        assertEquals("远山", activity.getKeyword());

        activity.onBackPressed();
        // Searching 远山 again moves it to the front instead of adding a duplicate, so two entries
        // remain in the new order.
        assertEquals(Arrays.asList("远山", "电视"), recent());
        // A new screen reads the stored history, so the order survives reopening.
        open();
        // opened again, the stored history comes before the hot words, which show beside it
        assertEquals(Arrays.asList("远山", "电视"), recent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_top_hot_container).getVisibility());
        activity.findViewById(R.id.search_top_last_delete).performClick();
        // Clearing shows a toast, empties the stored history and hides its row.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseApplication.searchHistoryDao.query(0, 10, "time", true, new SearchHistoryItem()).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.search_last_container).getVisibility());
    }

    @Test
    public void programmesAreGroupedByChannelOverAllPagesAndOpenTheChannelsList() throws Exception {
        open();
        search("新闻");
        // over 20 programmes come in pages of 20; the tab shows one row per channel
        int total = activity.getCategoryResults().get("program").getTotalCount();
        // More than 20 means at least two pages, so the paging path is used.
        assertTrue(total > 20);
        // The remaining pages load asynchronously; the wait lasts until every programme is held.
        Backend.waitFor(() -> activity.getCategoryBeans("program").size() == total);
        assertEquals(total, activity.getCategoryBeans("program").size());
        List<String> channels = new ArrayList<String>();
        int programmes = 0;
        // getLiveNow gives one row per channel. Summing each channel's count back to the total
        // shows every programme is counted under exactly one channel.
        for (SearchByCategoryBean bean : activity.getLiveNow()) {
            channels.add(bean.getChannelName());
            programmes += activity.getChannelCount(bean.getChannelResourceCode());
        }
        assertEquals(3, channels.size());
        assertTrue(channels.containsAll(Arrays.asList("新闻综合", "本地都市", "体育频道")));
        assertEquals(total, programmes);

        // Channel 0 is row 0 of the programme tab, which is tapped next.
        String channel = channels.get(0);
        click(tab(2), 0);
        FrameLayout content = (FrameLayout) activity.findViewById(R.id.search_content);
        // The channel's list replaces the first child of the content frame.
        SearchMainProgramView list = (SearchMainProgramView) content.getChildAt(0);
        // The description names the channel, the keyword and that channel's programme count.
        assertEquals(channel + "中与“新闻”相关的节目共" + activity.getChannelCount(activity.getLiveNow().get(0).getChannelResourceCode()) + "个",
                ((TextView) list.findViewById(R.id.search_channel_detail_result_desc)).getText().toString());
        ListView rows = (ListView) list.findViewById(R.id.load_more_small_image_list_view);
        // Binds every row once, so a row that fails to bind throws here.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.getAdapter().getView(i, null, rows);
        }
        activity.onBackPressed();
        // Back from the channel list returns to the result tabs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_indicator).getVisibility());
    }

    @Test
    public void emptyFailedAndOfflineSearchesShowTheAppsOwnHandling() throws Exception {
        open();
        search("没有这个词");
        // A search with no results puts a SearchFailView in the content frame.
        assertTrue(((FrameLayout) activity.findViewById(R.id.search_content)).getChildAt(0) instanceof SearchFailView);
        assertEquals("没有找到相关内容", ((TextView) activity.findViewById(R.id.search_failure_text)).getText().toString());

        activity.onBackPressed();
        // The server is stopped mid-test, so the next search fails on the request itself.
        server.stop();
        search("远山");
        assertTrue(((FrameLayout) activity.findViewById(R.id.search_content)).getChildAt(0) instanceof SearchFailView);

        activity.onBackPressed();
        // No active network: the search is refused before any request is made.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.search_et_input)).setText("灯塔");
        activity.findViewById(R.id.search_btn_cancel).performClick();
        // The keyword stays the previous one, and "灯塔" is not stored in history.
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        assertEquals("远山", activity.getKeyword());
        assertTrue(BaseApplication.searchHistoryDao.query(0, 10, "time", true, new SearchHistoryItem("灯塔")).isEmpty());
    }

    /**
     * Builds a fresh screen with no extras and waits for its hot words; each test that searches
     * calls this first.
     */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(SearchMainActivity.class, new Intent()).setup().get();
        Backend.waitFor(this::hotWordsShown);
    }

    /**
     * True once the hot list exists and has an adapter, which is how open knows the first load
     * came back.
     */
    private boolean hotWordsShown() {
        ListView hots = (ListView) activity.findViewById(R.id.search_vod_listview);
        return hots != null && hots.getAdapter() != null;
    }

    /** Types the keyword (null: keeps what was typed), taps the search button and waits for the answer. */
    private void search(String keyword) throws Exception {
        EditText input = (EditText) activity.findViewById(R.id.search_et_input);
        if (keyword != null) {
            input.setText(keyword);
            // Waiting for the prompts makes sure the typing has been handled before the search is
            // tapped.
            Backend.waitFor(() -> activity.findViewById(R.id.search_inputting_listview) != null);
        }
        FrameLayout content = (FrameLayout) activity.findViewById(R.id.search_content);
        // The current child and adapter are kept, so the wait can tell a new answer from the old
        // one.
        View before = content.getChildAt(0);
        SearchPagerAdapter old = pager();
        activity.findViewById(R.id.search_btn_cancel).performClick();
        // Done when the pager gets a new adapter, or when a different view that is a
        // SearchFailView takes the content frame; a search with no results takes the second path.
        Backend.waitFor(() -> pager() != old || (content.getChildAt(0) != before && content.getChildAt(0) instanceof SearchFailView));
    }

    private SearchPagerAdapter pager() {
        return (SearchPagerAdapter) ((ViewPager) activity.findViewById(R.id.search_app_channel_viewpager)).getAdapter();
    }

    /** The list of a result tab, once the tab is shown. */
    private ListView tab(int position) throws Exception {
        ViewPager pages = (ViewPager) activity.findViewById(R.id.search_app_channel_viewpager);
        // Idling the main looper after switching pages lets the page's fragment create its view
        // before it is read.
        pages.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        Fragment fragment = (Fragment) pager().instantiateItem(pages, position);
        return (ListView) fragment.getView().findViewById(R.id.load_more_small_image_list_view);
    }

    private static void click(ListView list, int position) {
        // Position and id are both the wrapped adapter's index; with no header views this equals
        // the list position.
        list.performItemClick(items(list).getView(position, null, list), position, position);
    }

    /** The list's own adapter, without the load-more footer. */
    private static Adapter items(ListView list) {
        // The cast assumes the list is wrapped by a HeaderViewListAdapter because of its load-more
        // footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private List<String> recent() {
        // Runs pending main-looper work so the history tags are up to date before they are read.
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup tags = (android.view.ViewGroup) activity.findViewById(R.id.search_last_container);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static List<String> texts(Adapter adapter) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is bound with no parent and its text read from android.R.id.text1.
            out.add(((TextView) adapter.getView(i, null, null).findViewById(android.R.id.text1)).getText().toString());
        }
        return out;
    }

    private static List<String> names(Adapter adapter) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((SearchByCategoryBean) adapter.getItem(i)).getAssetName());
        }
        return out;
    }
}
