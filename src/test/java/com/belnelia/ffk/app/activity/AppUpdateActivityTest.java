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
import org.robolectric.shadows.ShadowToast;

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
    public void myAppsUpdateTipListsTheNewerAppWhichUpdatesOnTheBox() throws Exception {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        Backend.waitFor(() -> home.findViewById(R.id.tv_update_num).isShown());
        home.findViewById(R.id.tv_app_update_tip).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), intent.getComponent().getClassName());

        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        ListView apps = (ListView) update.findViewById(R.id.listview_list);
        assertEquals(1, apps.getCount());
        assertEquals("1.1.1", ((AppDetail) apps.getItemAtPosition(0)).getVersion());

        apps.performItemClick(null, 0, 0);
        String done = update.getString(R.string.app_update_success);
        Backend.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals(0, apps.getAdapter().getCount());
        assertTrue(update.findViewById(R.id.app_null).isShown());
    }
}
