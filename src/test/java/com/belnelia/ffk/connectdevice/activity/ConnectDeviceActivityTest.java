/*
 * Robolectric tests of ConnectDeviceActivity's search for boxes on Wi-Fi. A box started while the
 * page is open is announced and listed; tapping it connects and finishes the page with a result
 * code and a title naming the device. With no box, the search ends after a few seconds in the
 * no-device view. With no active network, refresh only toasts and does not show the loading view
 * again.
 */
package com.belnelia.ffk.connectdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.view.TitleBarView;
import com.elvatro.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import box.Box;

@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceActivityTest {

    /**
     * Set only by the test that starts a box, so stop() checks for null.
     */
    private Box box;

    @After
    public void stop() {
        if (box != null) {
            TvBox.stop(box);
        }
    }

    @Test
    public void announcedBoxIsListedAndTappingItConnects() throws Exception {
        // Puts the emulated device on Wi-Fi before the page is built, so the search starts in
        // setup().
        TvBox.onWifi();
        ActivityController<ConnectDeviceActivity> page = Robolectric.buildActivity(ConnectDeviceActivity.class).setup();
        ConnectDeviceActivity activity = page.get();
        // Started after the page, so the box is found by its announcement while the search is
        // running.
        box = Box.start();
        ListView list = activity.findViewById(R.id.tv_need_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Backend.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The page sets result code 4608 before finishing, and the chosen box's IP becomes the
        // current device.
        assertEquals(4608, shadowOf(activity).getResultCode());
        assertEquals(Box.IP, DeviceManager.getInstance().getCurrentDevice().getIp());
        TitleBarView title = activity.findViewById(R.id.common_titlebar);
        assertEquals(activity.getString(R.string.self_already_link, activity.getString(R.string.device_default_name)),
                title.getTvTitleText());
        // The box has seen the phone, so the connection was made from both ends.
        assertNotNull(box.phone());
        page.pause();
    }

    @Test
    public void withNoBoxTheSearchEndsInNoDeviceAndWithoutNetworkNoneStarts() throws Exception {
        TvBox.onWifi();
        ConnectDeviceActivity page = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_device_loading).getVisibility());
        // Nine seconds of looper time lets the search run out with no box answering.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_device_null_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_device_loading).getVisibility());

        ConnectivityManager cm = page.getSystemService(ConnectivityManager.class);
        // A null active network means no connection, so refresh shows net_wrong and the loading
        // view stays hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.tv_refresh).performClick();
        assertEquals(page.getString(R.string.net_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.tv_device_loading).getVisibility());
    }
}
