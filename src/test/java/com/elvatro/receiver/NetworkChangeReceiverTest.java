/*
 * Sends the system's network broadcasts to the receiver the manifest registers and watches the
 * events it posts on the app's event bus. A connectivity change must produce event 3021, carrying
 * the active network type. Losing a Wi-Fi connection must clear the current SSID and the boxes
 * found so far, and then post 2003 followed by 2001.
 */
package com.elvatro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.discovery.StbBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The receiver as the manifest registers it, on the system's network broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every event code the bus delivers to this test, in the order received.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    private Object payload;

    /**
     * Public so the event bus can deliver to it once the test object is registered.
     */
    public void onEvent(EventMessage event) {
        events.add(event.getCode());
        // Only event 3021 replaces the payload; for any other code the previous value is kept, so
        // the assertion reads what the connectivity broadcast sent.
        payload = event.getCode() == 3021 ? event.getPayload() : payload;
    }

    @Test
    public void connectivityChangeIsAnnouncedAndWifiLossForgetsTheFoundBoxes() {
        BaseApplication.eventBus.register(this);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Exactly one event, 3021, comes from the connectivity broadcast.
        assertEquals(Arrays.asList(3021), events);
        assertEquals(DeviceUtils.getActiveNetworkType(app), payload);

        // Both values are set beforehand so that clearing them can be seen.
        BaseApplication.currentSsid = "home";
        StbBroadcastReceiver.devices.put("box", new DeviceInfo());
        // A Wi-Fi network in the DISCONNECTED state is the case that must forget the SSID and the
        // boxes.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        ShadowLooper.idleMainLooper();
        BaseApplication.eventBus.unregister(this);
        assertEquals("", BaseApplication.currentSsid);
        assertTrue(StbBroadcastReceiver.devices.isEmpty());
        // Only the last two events are compared, because events received earlier stay in the list.
        assertEquals(Arrays.asList(2003, 2001), events.subList(events.size() - 2, events.size()));
    }
}
