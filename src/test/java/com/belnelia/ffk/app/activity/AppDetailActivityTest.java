/*
 * Robolectric tests that drive AppDetailActivity against a local backend, which is started before
 * each test and stopped after it. Each test opens the detail through open(), which builds the
 * activity with the extras a category list passes and then waits for the page to fill or for a
 * dialog to appear. The test then clicks views and checks the texts, the activities started, the
 * records the server kept and the phone's catalog store. Tests that change shared state, such as
 * the version-type preference, a connected box or a login, undo it in finally so the next test
 * starts from the default.
 */
package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    /**
     * Backend for the running test; records() on it reads back what the activity sent to the
     * store.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so the next test's Backend.start() begins with no server
        // left over.
        server.stop();
    }

    /** Opened as a category's list opens it. */
    private AppDetailActivity open(String appId, String packageName) throws Exception {
        // categoryID "t1" is the category that lists app1, as the store home test shows;
        // packageName may be null for an app the store no longer has.
        Intent intent = new Intent().putExtra("appId", appId).putExtra("categoryID", "t1").putExtra("packageName", packageName);
        // setup() runs create, start and resume, so the detail request is already under way when
        // this returns.
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.app_detail_name);
        // Two ways out of the wait: an app that is gone from the store shows the offline dialog
        // and never fills its name, so waiting on the name alone would not end for that case.
        Backend.waitFor(() -> name.getText().length() > 0 || ShadowDialog.getLatestDialog() != null);
        return detail;
    }

    @Test
    public void detailShowsTheAppAndItsScreenshotsAndAsksForADeviceBeforeSendingIt() throws Exception {
        AppDetailActivity detail = open("app1", "com.example.tvhelper");
        assertEquals("电视助手", ((TextView) detail.findViewById(R.id.app_detail_name)).getText().toString());
        // Size and version are joined with " | " and the version carries a leading V.
        assertEquals("2.0M | V1.2.0", ((TextView) detail.findViewById(R.id.app_detail_size)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.app_detail_txt)).getText().toString().contains("清理内存"));
        // the second screenshot opens the big pictures at the second
        RecyclerView shots = (RecyclerView) detail.findViewById(R.id.app_detail_recyclerview);
        assertEquals(2, shots.getAdapter().getItemCount());
        // Only laid-out rows have view holders, so the list is scrolled and the main looper idled
        // before the second holder is looked up; otherwise findViewHolderForAdapterPosition would
        // return null.
        shots.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        shots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_detail_item_image).performClick();
        ViewPager big = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.app_detail_viewpager);
        assertEquals(2, big.getAdapter().getCount());
        assertEquals(1, big.getCurrentItem());

        detail.findViewById(R.id.app_status).performClick();
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installSendsTheAppToTheBoxThenOffersToOpenIt() throws Exception {
        // the version whose store installs apps on the box, as the system settings set it
        SharePrefs.getInstance().put("VersionType", VersionType.WK.getValue());
        Box box = TvBox.start();
        try {
            TvBox.connect();
            AppDetailActivity detail = open("app1", "com.example.tvhelper");
            TextView status = (TextView) detail.findViewById(R.id.app_status);
            assertEquals(detail.getString(R.string.app_download_tv), status.getText().toString());

            status.performClick();
            String open = detail.getString(R.string.app_open_on_tv);
            // The install is asynchronous, so the label is polled until it turns to open-on-TV.
            Backend.waitFor(() -> open.contentEquals(status.getText()));
            assertEquals(open, status.getText().toString());
            assertTrue(box.installed("com.example.tvhelper"));
            // The install is also reported to the store as the first appOperations record, with
            // optType "1".
            assertEquals("1", server.records("appOperations").get(0).get("optType").getAsString());
        } finally {
            TvBox.stop(box);
            // Removing the preference returns later tests to the default version type, under which
            // the status button asks for a device.
            SharePrefs.getInstance().remove("VersionType");
        }
    }

    @Test
    public void favouriteWithoutLoginIsKeptOnThePhoneUntilTappedAgain() throws Exception {
        AppDetailActivity detail = open("app2", "com.example.album");
        AppDetail app = new AppDetail();
        app.setAppId("app2");
        // Lookup key only: it carries the same appId and "5" as the record the activity writes, so
        // query() finds that record or returns null once it is removed.
        BookMarkAndFavorite saved = new BookMarkAndFavorite(app, "5");

        detail.findViewById(R.id.holder_com_iv_care).performClick();
        assertEquals(detail.getString(R.string.vod_details_collected_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("家庭相册", BaseApplication.catalogDao.query(saved).getName());

        detail.findViewById(R.id.holder_com_iv_care).performClick();
        assertEquals(detail.getString(R.string.tv_details_activity_uncollected_tip), ShadowToast.getTextOfLatestToast());
        assertNull(BaseApplication.catalogDao.query(saved));
    }

    @Test
    public void favouriteWhenSignedInIsKeptByTheUserCentre() throws Exception {
        // Logged in, the favourite goes to the server's favorites records instead of the phone.
        Backend.login(server, "13800000031");
        try {
            AppDetailActivity detail = open("app3", "com.example.blocks");
            detail.findViewById(R.id.holder_com_iv_care).performClick();
            Backend.waitFor(() -> !server.records("favorites").isEmpty());
            assertEquals("方块消除", server.records("favorites").get(0).get("name").getAsString());
            String added = detail.getString(R.string.vod_details_collected_tip);
            // The server answers asynchronously, so each toast is waited for rather than read
            // straight after the click.
            Backend.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));

            detail.findViewById(R.id.holder_com_iv_care).performClick();
            String removed = detail.getString(R.string.tv_details_activity_uncollected_tip);
            Backend.waitFor(() -> removed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(removed, ShadowToast.getTextOfLatestToast());
            assertTrue(server.records("favorites").isEmpty());
        } finally {
            // Logs out even on failure so later tests start anonymous and keep favourites on the
            // phone.
            UserSession.getInstance().setLoggedIn(false);
        }
    }

    @Test
    public void appGoneFromTheStoreSaysSoAndDropsItsFavourite() throws Exception {
        AppDetail gone = new AppDetail();
        gone.setAppId("app9");
        gone.setName("已下架");
        // Saved first so that the test can show the confirm step removes it.
        BaseApplication.catalogDao.save(new BookMarkAndFavorite(gone, "5"));

        AppDetailActivity detail = open("app9", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(detail.getString(R.string.app_offline_title), ((TextView) dialog.findViewById(R.id.dialog_offline_title)).getText().toString());
        dialog.findViewById(R.id.dialog_offline_confirm).performClick();
        assertTrue(detail.isFinishing());
        assertNull(BaseApplication.catalogDao.query(new BookMarkAndFavorite(gone, "5")));
    }
}
