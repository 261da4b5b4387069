/*
 * Covers network video search and bookmarks. A typed key is searched from the keyboard action, a
 * result row starts the video page with its share link, and the key is offered again on a new
 * search screen. The loaded page is then stored as a bookmark through
 * BaseApplication.networkVideoBookMarkDao. The second test saves a bookmark through the same DAO,
 * hosts the network video home fragment, and deletes the bookmark from the long-press popup.
 * Because both flows go through that DAO, what one step writes is what a later step reads back.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkVideoSearchActivityTest {

    /**
     * The test reads this server's port because the expected share link is built from it.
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
    public void searchRemembersKeysAndOpensAVideoPageThatBecomesABookmark() throws Exception {
        // as the network video home's search button starts it
        NetworkVideoSearchActivity search = Robolectric.buildActivity(NetworkVideoSearchActivity.class, new Intent()).setup().get();
        EditText input = (EditText) search.findViewById(R.id.network_video_search_input);
        input.setText("旅行");
        // The search action sits inside the condition, so every evaluation sends the search again
        // before looking for 旅行记.
        Backend.waitFor(() -> {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return Screens.find(search, "旅行记") != null;
        });
        // 公开课 does not match the key, so its absence shows the results are filtered by it.
        assertNull(Screens.find(search, "公开课"));
        Screens.tapRow(Screens.find(search, "旅行记"));
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(NetworkVideoActivity.class.getName(), page.getComponent().getClassName());
        String link = "http://127.0.0.1:" + server.getPort() + "/share?video=travel";
        assertEquals(link, page.getStringExtra("NetworkVideoUrl"));

        // the key is kept for the next search screen, and tapping it searches again
        NetworkVideoSearchActivity again = Robolectric.buildActivity(NetworkVideoSearchActivity.class, new Intent()).setup().get();
        // The tap on the kept key is inside the condition, so each evaluation taps it again before
        // checking for its results.
        Backend.waitFor(() -> {
            Screens.tapRow(Screens.find(again, "旅行"));
            return Screens.find(again, "旅行记") != null;
        });
        assertNotNull(Screens.find(again, "旅行记"));

        // the page, once loaded, is kept as a bookmark of its source
        NetworkVideoActivity video = Robolectric.buildActivity(NetworkVideoActivity.class, page).setup().get();
        WebView web = (WebView) video.findViewById(R.id.network_video_webview);
        // The video screen loads the link from the same page intent the search screen started.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads no pages, so onPageFinished is called by hand. This is the
        // step that turns the page into a bookmark.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        // Exactly one entry means one finished load stores one bookmark, and its source name is
        // the search result's title.
        List<NetworkVideoBookMark> bookmarks = BaseApplication.networkVideoBookMarkDao.findBookMarkList("time", true);
        assertEquals(1, bookmarks.size());
        assertEquals("旅行记", bookmarks.get(0).getSourceName());
    }

    @Test
    public void networkVideoHomeListsBookmarksAndDeletesOne() throws Exception {
        // The bookmark is saved straight through the DAO before the home is built, so the fragment
        // can find it on its first load.
        NetworkVideoBookMark bookmark = new NetworkVideoBookMark("旅行记第一集", "http://127.0.0.1:1/travel/1", "");
        bookmark.setSourceName("旅行记");
        BaseApplication.networkVideoBookMarkDao.saveBookMark(bookmark);
        // nothing in the app hosts this fragment; it takes the VOD home as its host
        VodActivity vod = Robolectric.buildActivity(VodActivity.class, new Intent()).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when it returns.
        vod.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NetworkVideoHomeFragment.newInstance()).commitNow();
        // Both the saved bookmark and 公开课 must be shown before the list is used, so everything the
        // fragment loads is in place.
        Backend.waitFor(() -> Screens.find(vod, "旅行记第一集") != null && Screens.find(vod, "公开课") != null);

        ListView list = (ListView) vod.findViewById(R.id.network_video_bookmark_list);
        // getPositionForView maps the shown text view to the adapter position of its row.
        int row = list.getPositionForView(Screens.find(vod, "旅行记第一集"));
        // The long-press listener is called directly. getChildAt takes an index among the shown
        // children, which equals the adapter position while the list is at its top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        // The delete menu is a PopupWindow, taken as the latest one Robolectric recorded for the
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.delete).performClick();
        // The deletion is checked in the DAO first, then on screen.
        assertEquals(0, BaseApplication.networkVideoBookMarkDao.findBookMarkList("time", true).size());
        assertNull(Screens.find(vod, "旅行记第一集"));
    }
}
