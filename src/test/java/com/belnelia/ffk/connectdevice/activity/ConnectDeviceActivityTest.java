package com.belnelia.ffk.connectdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.elvatro.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import box.Box;

@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceActivityTest {

    private Box box;

    @After
    public void stop() {
        TvBox.stop(box);
    }

    @Test
    public void announcedBoxIsListedAndTappingItConnects() throws Exception {
        TvBox.onWifi();
        ActivityController<ConnectDeviceActivity> page = Robolectric.buildActivity(ConnectDeviceActivity.class).setup();
        ConnectDeviceActivity activity = page.get();
        box = Box.start();
        ListView list = activity.findViewById(R.id.tv_need_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Backend.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(4608, shadowOf(activity).getResultCode());
        assertEquals(Box.IP, DeviceManager.getInstance().getCurrentDevice2().getIp());
        assertNotNull(box.phone());
        page.pause();
    }
}
