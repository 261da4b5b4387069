/*
 * Routes an app-detail action by device state. With no current device from DeviceManager, it hands
 * off to AppHelper.ensureDeviceConnected. Otherwise it opens TvRemoterActivity, but only when
 * isOpen is true.
 */
package com.belnelia.util;

import android.content.Context;
import android.content.Intent;

import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.elvatro.DeviceManager;

/**
 * 未连接设备时打开连接设备页面；已连接且 isOpen 时打开遥控器
 */
public class AppInstallUtil {

    /**
     * Same as the four-argument form, with changeDevice defaulting to true.
     */
    public static void open(Context context, AppDetail appDetail, boolean isOpen) {
        open(context, appDetail, isOpen, true);
    }

    public static void open(Context context, AppDetail appDetail, boolean isOpen, boolean changeDevice) {
        // When a device is already connected and isOpen is false, neither branch runs and nothing
        // happens.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            AppHelper.ensureDeviceConnected(context, appDetail, false, changeDevice);
        } else if (isOpen) {
            context.startActivity(new Intent(context, TvRemoterActivity.class));
        }
    }
}
