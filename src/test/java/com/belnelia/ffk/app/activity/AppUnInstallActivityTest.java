package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnelia.ffk.R;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUnInstallActivityTest {

    @Test
    public void withoutDeviceAsksToConnectOne() {
        AppUnInstallActivity uninstall = Robolectric.buildActivity(AppUnInstallActivity.class).setup().get();
        assertTrue(uninstall.findViewById(R.id.tv_connect).isShown());
        uninstall.findViewById(R.id.tv_connect).performClick();
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(uninstall).getNextStartedActivity().getComponent().getClassName());
    }
}
