/*
 * Drives the VOD detail screen under Robolectric against a local back-end server that is started
 * fresh for each test. It checks what an asset with episodes shows, what phone playback and adding
 * a source start, how a recommended asset with no sources behaves, the favourite round trip on the
 * server, and the notice for an offline asset. Content arrives from the server after setup, so
 * each check waits with Backend.waitFor and then finds views by their text through Screens.find.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.util.SharePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VodDetailActivityTest {

    /**
     * Started before and stopped after every test; the phone-playback URL and the favourite
     * records are read from it.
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

    /**
     * Package-private so VodEpisodesActivityTest opens the detail the same way; setup() takes the
     * activity through create, start and resume, so the returned screen has already begun loading
     * its data.
     */
    static VodDetailActivity open(String resourceCode, String resourceName) {
        // as the lists start it
        Intent intent = new Intent().putExtra("resourceCode", resourceCode).putExtra("resourceName", resourceName);
        return Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsSourcesEpisodesRecommendedAndPlaysOnThePhone() throws Exception {
        VodDetailActivity detail = open("5101", "山城往事");
        RecyclerView episodes = (RecyclerView) detail.findViewById(R.id.recycle_episodes);
        // Waits until both the recommended asset and all seven episodes of 5101 are rendered,
        // because the assertions below assume the whole load has finished.
        Backend.waitFor(() -> Screens.find(detail, "海边人家") != null && episodes.getAdapter().getItemCount() == 7);
        assertNotNull(Screens.find(detail, "山城往事"));
        assertNotNull(Screens.find(detail, "导演：许文 /"));
        assertNotNull(Screens.find(detail, "全部剧集"));
        assertEquals("1个来源", ((android.widget.TextView) detail.findViewById(R.id.tv_tv_source)).getText().toString());
        // adding a source is wired in the WKL build only
        assertNull(Screens.find(detail, "添加片源"));

        // play on the phone: the source's web page
        Screens.find(detail, "手机播放").performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(NetworkVideoActivity.class.getName(), web.getComponent().getClassName());
        // The server's port differs between runs, so the expected URL is rebuilt from
        // server.getPort().
        assertEquals("http://127.0.0.1:" + server.getPort() + "/share?asset=5101", web.getStringExtra("NetworkVideoUrl"));

        // the WKL build shows it and opens the form
        SharePrefs.getInstance().put("VersionType", VersionType.WKL.getValue());
        try {
            VodDetailActivity wkl = open("5101", "山城往事");
            Screens.find(wkl, "添加片源").performClick();
            assertEquals(VodSourceAddActivity.class.getName(), shadowOf(wkl).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SharePrefs.getInstance().remove("VersionType");
        }
    }

    @Test
    public void recommendedAssetOpensItsDetailWhichHasNoSources() throws Exception {
        VodDetailActivity detail = open("5101", "山城往事");
        Backend.waitFor(() -> Screens.find(detail, "海边人家") != null);
        ((View) Screens.find(detail, "海边人家").getParent()).performClick();
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals("5102", other.getStringExtra("resourceCode"));

        // Opened from the very intent the first screen started, so the 5102 detail is tested with
        // the extras the app itself passes.
        VodDetailActivity noSources = Robolectric.buildActivity(VodDetailActivity.class, other).setup().get();
        Backend.waitFor(() -> Screens.find(noSources, "2023") != null);
        assertNull(Screens.find(noSources, "全部剧集"));
        Screens.find(noSources, "手机播放").performClick();
        assertEquals("该影片没有手机片源", ShadowToast.getTextOfLatestToast());
        // With no phone source the tap only shows the toast and starts no activity.
        assertNull(shadowOf(noSources).getNextStartedActivity());
    }

    @Test
    public void signedInUsersFavouriteIsKeptAndCancelledOnTheServer() throws Exception {
        Screens.signIn(server, "13800000041");
        try {
            VodDetailActivity detail = open("5001", "远山");
            Backend.waitFor(() -> Screens.find(detail, "2019") != null);
            Screens.find(detail, "收藏").performClick();
            // The favourite is checked on the server's side: exactly one record, and it is for
            // object 5001.
            Backend.waitFor(() -> server.records("favorites").size() == 1);
            assertEquals("5001", server.records("favorites").get(0).get("objId").getAsString());

            // Lets one second of wall-clock time pass before the second tap, which goes to the
            // button under its favourited label.
            long answered = System.currentTimeMillis() + 1000;
            Backend.waitFor(() -> System.currentTimeMillis() > answered);
            Screens.find(detail, "已收藏").performClick();
            Backend.waitFor(() -> server.records("favorites").isEmpty());
            assertTrue(server.records("favorites").isEmpty());
        } finally {
            // Signing out in finally keeps the signed-in state from leaking into other tests, even
            // when an assertion fails.
            Screens.signOut();
        }
    }

    @Test
    public void offlineAssetShowsNoticeAndCloses() throws Exception {
        VodDetailActivity detail = open("9999", "下线影片");
        // The notice is a dialog that appears only after the server has answered for 9999;
        // confirming it must finish the activity.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.dialog_offline_confirm).performClick();
        assertTrue(detail.isFinishing());
    }
}
