/*
 * Reacts to connectivity and Wi-Fi state broadcasts by updating the app's network state and DLNA
 * discovery. Each broadcast records the Wi-Fi detailed state from the intent, and a connectivity
 * change also posts event 3021 with the active network type. On a Wi-Fi connect it stores the
 * SSID; when the "dlna_enabled" preference is on, it also starts DLNA with DLNA_SEARCH_CODE and
 * asks DeviceManager to search. A disconnect or failure clears the SSID, the discovery lists and,
 * for devices not of type XMPPBOX, the current connection.
 */
package com.elvatro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.discovery.DeviceManager;
import com.elvatro.discovery.WifiUtils;
import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.elvatro.stbadapte.discovery.StbBroadcastReceiver;
import com.elvatro.stbadapte.discovery.SkyBroadcastReceiver;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.log.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Passed to DlnaDeviceFactory.start when Wi-Fi connects.
     */
    public static final int DLNA_SEARCH_CODE = 8195;

    /**
     * Static, so the value is shared across receiver instances; it is set on every broadcast and
     * reset to null once a connect or disconnect is handled.
     */
    private static NetworkInfo.DetailedState lastDetailedState;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        NetworkInfo info = (NetworkInfo) intent
                .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // A broadcast without network info is treated as FAILED, so it takes the disconnect path
        // when its action is NETWORK_STATE_CHANGED_ACTION.
        if (info != null) {
            lastDetailedState = info.getDetailedState();
        } else {
            lastDetailedState = NetworkInfo.DetailedState.FAILED;
        }

        Integer netType = DeviceUtils.getActiveNetworkType(context);
        Logger.debug("===[onReceive] 网络发生变化了:"
                + intent.getAction() + "  " + netType);
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            BaseApplication.eventBus.post(new EventMessage(3021, netType));
        }
        SharePrefs sp = SharePrefs.getInstance();
        // Read once per broadcast, with its default taken from the default_dlna_enabled resource.
        boolean dlnaEnabled = sp.getBoolean("dlna_enabled", BaseApplication.getAppContext().getResources().getBoolean(R.bool.default_dlna_enabled));
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Logger.debug("===[onReceive] wifiState = "
                    + lastDetailedState.toString());
            // On connect, currentSsid becomes the current SSID, or "" if Wi-Fi has no IP yet.
            if (lastDetailedState == NetworkInfo.DetailedState.CONNECTED) {
                BaseApplication.currentSsid = WifiUtils
                        .getSsid(BaseApplication.getAppContext());
                if (dlnaEnabled) {
                    DlnaDeviceFactory.start(DLNA_SEARCH_CODE);
                }

                lastDetailedState = null;

                // Searching also requires the event bus to exist, since startSearch posts to it.
                if (BaseApplication.eventBus != null && dlnaEnabled) {
                    DeviceManager.getInstance().startSearch();
                }
            } else if (lastDetailedState == NetworkInfo.DetailedState.DISCONNECTED ||
                    lastDetailedState == NetworkInfo.DetailedState.FAILED) {
                // On disconnect or failure, currentSsid is cleared and both box and TV discovery caches
                // are emptied.
                BaseApplication.currentSsid = "";
                if (dlnaEnabled) {
                    DeviceManager.getInstance().clearDevices();
                    DlnaDeviceFactory.stop();
                }

                lastDetailedState = null;

                StbBroadcastReceiver.devices.clear();
                SkyBroadcastReceiver.devices.clear();

                DeviceInfo device = com.elvatro.DeviceManager
                        .getInstance().getCurrentDevice();
                // A current device of type XMPPBOX survives the Wi-Fi loss. Any other current
                // device is disconnected, and the connected-device list is emptied.
                if (device != null && device.getDeviceType() != FFKDeviceType.XMPPBOX) {

                    if (dlnaEnabled) {
                        DeviceManager.getInstance().clearDevices();
                    }

                    com.elvatro.DeviceManager.getInstance().getDeviceList().clear();
                    com.elvatro.DeviceManager.getInstance().disconnect();
                }

                // Event 2003 is posted before 2001, and only when the event bus exists.
                if (BaseApplication.eventBus != null) {
                    BaseApplication.eventBus.post(new EventMessage(2003));
                    BaseApplication.eventBus.post(new EventMessage(2001));
                }
            }
        }
    }
}
