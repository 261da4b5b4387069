/*
 * Turns a new-message broadcast into an incremented unread count plus event 6001, and treats every
 * other action as a connectivity change. For those, it reads the Wi-Fi and mobile network states
 * and posts event 8002 when either one is CONNECTED or DISCONNECTED.
 */
package com.belnelia.ffk.usercenter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.log.Logger;

public class MsgBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("user_new_message".equals(intent.getAction())) {
            AppHelper.incrementNewMsgCount();
            BaseApplication.eventBus.post(new EventMessage(6001));
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State mobileInfo = null, wifiInfo = null;
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
                wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            }
            // Only when neither network is CONNECTED or DISCONNECTED, or neither reports any info,
            // is the event skipped.
            if (wifiInfo == NetworkInfo.State.CONNECTED || mobileInfo == NetworkInfo.State.CONNECTED || wifiInfo == NetworkInfo.State.DISCONNECTED || mobileInfo == NetworkInfo.State.DISCONNECTED) {
                Logger.debug("------------> Network is validate");
                BaseApplication.eventBus.post(new EventMessage(8002));
            }
        }
    }
}
