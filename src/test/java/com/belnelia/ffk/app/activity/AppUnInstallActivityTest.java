/*
 * Robolectric tests of AppUnInstallActivity. With no box it offers to connect one. With the WK
 * version type and a connected box it lists the box's apps, fills their sizes from the store and
 * saves each app's icon under its package name. A confirmed tap then uninstalls the app from the
 * box and drops it from the list.
 */
package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.util.SharePrefs;
import com.elvatro.been.APPInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class AppUnInstallActivityTest {

    @Test
    public void withoutDeviceAsksToConnectOne() {
        AppUnInstallActivity uninstall = Robolectric.buildActivity(AppUnInstallActivity.class).setup().get();
        assertTrue(uninstall.findViewById(R.id.tv_connect).isShown());
        uninstall.findViewById(R.id.tv_connect).performClick();
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(uninstall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uninstallingAnAppRemovesItFromTheBoxAndTheList() throws Exception {
        // Only this test needs the backend, so it is started here and stopped in finally together
        // with the box and the preference.
        BackendServer server = Backend.start();
        SharePrefs.getInstance().put("VersionType", VersionType.WK.getValue());
        Box box = TvBox.start();
        try {
            TvBox.connect();
            AppUnInstallActivity uninstall = Robolectric.buildActivity(AppUnInstallActivity.class).setup().get();
            ListView apps = (ListView) uninstall.findViewById(R.id.list_view);
            // the store gives the sizes of the apps it knows
            Backend.waitFor(() -> apps.getChildCount() == 2 && "6.0M".contentEquals(((TextView) apps.getChildAt(1).findViewById(R.id.tv_app_size)).getText()));
            assertEquals("com.example.tvlive", ((APPInfo) apps.getItemAtPosition(1)).getAppFilePackage());
            assertEquals("6.0M", ((TextView) apps.getChildAt(1).findViewById(R.id.tv_app_size)).getText().toString());
            // every app's icon is fetched from the box and kept under its package name
            for (int i = 0; i < 2; i++) {
                String pkg = ((APPInfo) apps.getItemAtPosition(i)).getAppFilePackage();
                // The package name is the assertion message, so a failure names the app whose icon
                // is missing.
                assertTrue(pkg, new File(StorageUtils.getLocalIconPath(), pkg + ".png").exists());
            }

            // Tapping a row opens a confirm dialog; the uninstall starts only from its positive
            // button.
            apps.performItemClick(null, 1, 1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String done = uninstall.getString(R.string.app_delete_success);
            Backend.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(box.installed("com.example.tvlive"));
            // The adapter count is read after the success toast, which follows the box's reply.
            assertEquals(1, apps.getAdapter().getCount());
        } finally {
            TvBox.stop(box);
            server.stop();
            SharePrefs.getInstance().remove("VersionType");
        }
    }
}
