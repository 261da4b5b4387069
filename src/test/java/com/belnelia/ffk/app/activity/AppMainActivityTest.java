/*
 * Robolectric tests of AppMainActivity, the store home, each run against a local backend started
 * before the test and stopped after it. They cover the category pages in the ViewPager, the page
 * with panels and a banner, and the my-apps tab in three states: with no device, with a box of the
 * WK version type, and with an HDMI box reached through a local XMPP server. Tests that start a
 * box, set a preference or set a system property undo these in finally. The apps() helper finds a
 * category page's list through AllAppsFragment's child fragments, because the pager creates those
 * pages only when they are needed.
 */
package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.Xmpp;
import com.belnelia.ffk.app.fragment.AllAppsFragment;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.SharePrefs;
import com.elvatro.stbadapte.xmpp.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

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
    public void storeHomeListsEachCategoryAndOpensAnAppsDetail() throws Exception {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_program);
        // apps() returns null until the page for t1 exists, so the null check comes before
        // getCount() to avoid a NullPointerException while polling.
        Backend.waitFor(() -> apps(home, "t1") != null && apps(home, "t1").getCount() >= 2);
        // Three pages in all, and the title of the page at index 1 is checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("游戏", pager.getAdapter().getPageTitle(1).toString());
        ListView tools = apps(home, "t1");
        assertEquals("家庭相册", ((AppDetail) tools.getItemAtPosition(1)).getName());

        // Position 0 is app1; the intent carries its package and the category it was listed under.
        tools.performItemClick(null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("app1", detail.getStringExtra("appId"));
        assertEquals("com.example.tvhelper", detail.getStringExtra("packageName"));
        assertEquals("t1", detail.getStringExtra("categoryID"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void featuredPageShowsPanelsWhoseListsOpenTheSubject() throws Exception {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // drawn as on a phone, the page settles: its layout passes do not go on without end
        int[] passes = new int[1];
        // A one-element array lets the lambda count layouts. The assertion fails on the hundredth
        // pass, so a page whose layout never settles shows up as a failure instead of a hang.
        home.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> assertTrue("layout passes without end", ++passes[0] < 100));
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_program);
        Backend.waitFor(() -> pager.getAdapter().getCount() == 3);
        // Index 2 is the page that holds the panel list list_head.
        pager.setCurrentItem(2);
        ListView panels = (ListView) home.findViewById(R.id.list_head);
        // Polls until the first panel row exists and its horizontal list holds both apps, since
        // rows and their apps load asynchronously.
        Backend.waitFor(() -> panels.getChildCount() > 0
                && ((android.support.v7.widget.RecyclerView) panels.getChildAt(0).findViewById(R.id.head_hot_game)).getAdapter().getItemCount() == 2);
        View row = panels.getChildAt(0);
        assertEquals("热门工具", ((TextView) row.findViewById(R.id.tv_app_panel_name1)).getText().toString());
        // under the banner the panel list is as tall as its row, so the page scrolls down to its 查看更多
        assertTrue(panels.getHeight() + " < " + row.getBottom(), row.getHeight() > 0 && panels.getHeight() >= row.getBottom());

        row.findViewById(R.id.look_more2).performClick();
        Intent subject = shadowOf(home).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("t2", subject.getStringExtra("subjectID"));
        assertEquals("热门游戏", subject.getStringExtra("subjectName"));
        assertEquals("pn1", subject.getStringExtra("panelID"));

        // the banner's pages: an app opens its detail, a subject its list
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.app_banner)).getChildAt(0);
        Map<String, String> opened = new HashMap<String, String>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // Keyed by short class name, so each target class keeps only the last id opened; a
            // detail is recorded by appId and a list by subjectID.
            opened.put(next.getComponent().getShortClassName(), next.hasExtra("appId") ? next.getStringExtra("appId") : next.getStringExtra("subjectID"));
        }
        assertEquals("app1", opened.get(".app.activity.AppDetailActivity"));
        assertEquals("t2", opened.get(".app.activity.AppListActivity"));
    }

    @Test
    public void myAppsWithoutDeviceAsksToConnectOne() throws Exception {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        home.findViewById(R.id.btn_app).performClick();
        Backend.waitFor(() -> home.findViewById(R.id.app_my_app_disconnect).isShown());
        assertEquals(home.getString(R.string.app_device_connect), ((TextView) home.findViewById(R.id.tv_tip_name)).getText().toString());
        assertTrue(!home.findViewById(R.id.vp_program).isShown());

        home.findViewById(R.id.app_my_app_disconnect).performClick();
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAppsListsTheBoxsAppsAndOpensOne() throws Exception {
        // WK version type with a connected box: the my-apps grid is filled with the box's apps and
        // the update badge counts one newer app.
        SharePrefs.getInstance().put("VersionType", VersionType.WK.getValue());
        Box box = TvBox.start();
        try {
            TvBox.connect();
            AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
            GridView apps = (GridView) home.findViewById(R.id.app_my_app_grid_view);
            TextView updates = (TextView) home.findViewById(R.id.tv_update_num);
            // Both conditions are polled together because the grid and the badge are filled by
            // separate asynchronous loads.
            Backend.waitFor(() -> apps.getCount() == 2 && updates.isShown());
            assertEquals("机顶盒直播", ((BookMark) apps.getItemAtPosition(1)).getName());
            assertEquals("1", updates.getText().toString());

            // Tapping the second app makes the box start its package and shows the open toast.
            apps.performItemClick(null, 1, 1);
            Backend.waitFor(() -> box.started() != null);
            assertEquals("com.example.tvlive", box.started());
            assertEquals(home.getString(R.string.app_open_string), ShadowToast.getTextOfLatestToast());
        } finally {
            TvBox.stop(box);
            SharePrefs.getInstance().remove("VersionType");
        }
    }

    @Test
    public void myAppsPlaysOnTheHdmiBoxWhichThenTakesTheRemotePadsKeys() throws Exception {
        Xmpp xmpp = Xmpp.start();
        // The local XMPP server's address is set as the box.xmpp property before the box starts,
        // and it is cleared again in finally.
        System.setProperty("box.xmpp", "127.0.0.1:" + xmpp.port);
        Box box = TvBox.start();
        try {
            TvBox.connect();
            AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
            home.findViewById(R.id.btn_app).performClick();
            // Picks the HDMI box in the my-apps tab; the box must receive a play command whose cmd
            // contains the configured HDMI URL.
            home.findViewById(R.id.im_device_tianwei).performClick();
            // Also waits for the XMPP link, because the remote's keys below travel over it.
            Backend.waitFor(() -> box.playing() != null && XmppManager.isConnected());
            assertTrue(box.playing().get("cmd").contains(home.getString(R.string.setting_hdmi_url_config)));

            TvRemoterActivity remote = Robolectric.buildActivity(TvRemoterActivity.class).setup().get();
            for (int id : new int[]{R.id.rc_key_up, R.id.rc_key_ok}) {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Each key gets a down event and then an up event, so the remote sends one key
                    // press per button.
                    remote.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
                }
            }
            Backend.waitFor(() -> box.received(Box.HDMI_ID).size() >= 2);
            // The keys arrive at the HDMI id in press order as keyevent lines, and none arrive
            // through the box's plain key channel.
            assertEquals(Arrays.asList("keyevent keycode=" + KeyEvent.KEYCODE_DPAD_UP, "keyevent keycode=" + KeyEvent.KEYCODE_DPAD_CENTER),
                    box.received(Box.HDMI_ID));
            assertTrue(box.keys().isEmpty());
        } finally {
            // Resets the static loaded flag and logs out of XMPP so later tests reload data and do
            // not reuse this connection.
            BaseApplication.isDataLoaded = false;
            XmppManager.getInstance().logout();
            TvBox.stop(box);
            System.clearProperty("box.xmpp");
            xmpp.stop();
        }
    }

    /** The list of the category's page, once the page is made. */
    private static ListView apps(AppMainActivity home, String typeId) {
        // AllAppsFragment is found by the tag equal to its simple class name, and category pages
        // are its child fragments.
        Fragment all = home.getSupportFragmentManager().findFragmentByTag(AllAppsFragment.class.getSimpleName());
        for (Fragment page : all.getChildFragmentManager().getFragments()) {
            // Skips null entries and pages whose view is not made yet; the first page whose
            // TYPE_ID argument matches wins.
            if (page != null && page.getView() != null && typeId.equals(page.getArguments().getString("TYPE_ID"))) {
                return (ListView) page.getView().findViewById(R.id.listview_list);
            }
        }
        return null;
    }
}
