package com.belnelia.ffk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.TextUtil;
import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import box.Box;

/**
 * Test helper: the phone on Wi-Fi at 127.0.0.1 (so the app reaches only this machine) with storage granted, the
 * box stand-in (stubs/box), and a connection to it as the device list's tap makes it.
 */
public final class TvBox {

    public static void onWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(Box.IP));
        shadowOf(info).setSSID("home-wifi");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(app).grantPermissions(AppConstants.PERMISSIONS_STORAGE);
    }

    /** The phone on Wi-Fi and the box announcing; stop() after the test. */
    public static Box start() throws Exception {
        onWifi();
        return Box.start();
    }

    /** Waits for the box in the app's device list and connects to it as a tap on it does. */
    public static DeviceInfo connect() throws InterruptedException {
        final DeviceManager dm = DeviceManager.getInstance();
        dm.useAdapterFor(FFKDeviceType.SKBOX);
        Backend.waitFor(() -> !TextUtil.isEmpty(dm.getDeviceList()));
        dm.connectWithPermission(null, dm.getDeviceList().get(0), false);
        Backend.waitFor(() -> dm.getCurrentDevice() != null);
        assertNotNull(dm.getCurrentDevice());
        return dm.getCurrentDevice();
    }

    public static void stop(Box box) {
        box.stop();
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DeviceManager.getInstance().disconnect();
        }
    }
}
