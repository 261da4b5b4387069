/*
 * Robolectric tests of AppUpdateActivity. Before each test a backend is started, the WK version
 * type is set and a box is started and connected; after each test these are undone in reverse
 * order. The first test reaches the update page the way my apps does, through its update tip, and
 * runs update-all until the list is empty. The second starts from an empty list and checks that a
 * reload during pause and resume reports the failure when the store is down.
 */
package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.util.SharePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    private BackendServer server;
    private Box box;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        SharePrefs.getInstance().put("VersionType", VersionType.WK.getValue());
        box = TvBox.start();
        TvBox.connect();
    }

    @After
    public void stop() {
        TvBox.stop(box);
        server.stop();
        SharePrefs.getInstance().remove("VersionType");
    }

    @Test
    public void myAppsUpdateTipListsTheNewerAppWhichUpdateAllInstallsOnTheBox() throws Exception {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The tip is only clickable once the update count is known, so the test waits for the
        // badge first.
        Backend.waitFor(() -> home.findViewById(R.id.tv_update_num).isShown());
        home.findViewById(R.id.tv_app_update_tip).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent my apps started, so the page gets the list my apps passed.
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        ListView apps = (ListView) update.findViewById(R.id.listview_list);
        assertEquals(1, apps.getCount());
        // The single row is the app whose store version is newer than the box's.
        assertEquals("1.1.1", ((AppDetail) apps.getItemAtPosition(0)).getVersion());

        // "update all" twice: the second finds the app already on its way
        update.findViewById(R.id.holder_com_tv_edit).performClick();
        // The second tap comes while the first install is still running, so it gives the
        // downloading toast instead of starting another install.
        update.findViewById(R.id.holder_com_tv_edit).performClick();
        assertEquals(update.getString(R.string.apps_is_downloading), ShadowToast.getTextOfLatestToast());
        String done = update.getString(R.string.app_update_success);
        Backend.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // Updated apps leave the list, so after the success toast the adapter is empty and the
        // empty view shows.
        assertEquals(0, apps.getAdapter().getCount());
        assertTrue(update.findViewById(R.id.app_null).isShown());
    }

    @Test
    public void storeUnreachableWhenTheListReloadsSaysTheDataFailed() throws Exception {
        // nothing to update, as my apps passes it; coming back reloads the box's apps and asks the store
        Intent intent = new Intent().putExtra("appList", new ArrayList<AppDetail>());
        // With an empty appList the empty view shows straight after setup, before any request
        // fails.
        ActivityController<AppUpdateActivity> controller = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup();
        assertTrue(controller.get().findViewById(R.id.app_null).isShown());
        // Stopping the server before pause and resume makes the reload's request to the store
        // fail.
        server.stop();
        controller.pause().resume();
        String failed = controller.get().getString(R.string.get_net_data_fail);
        Backend.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The empty view stays shown after the failure.
        assertTrue(controller.get().findViewById(R.id.app_null).isShown());
    }
}
