/*
 * Receives key names from page scripts and forwards each one to DeviceManager.controlByKey, after
 * a debug log tagged with the game package; once release has cleared the activity, calls are
 * ignored.
 */
package com.belnelia.ffk.remotecontrol.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.elvatro.DeviceManager;
import com.belnelia.util.log.Logger;

/**
 * 遥控网页（游戏手柄页）的 JS 接口：网页调用 call(键名) 把按键发给当前连接的盒子
 */
public class RemoteJsInterface {
    private static final String TAG = "RemoteJsInterface";
    private Activity activity;
    private String gamePackageName;

    public RemoteJsInterface(Activity activity, String gamePackageName) {
        this.activity = activity;
        this.gamePackageName = gamePackageName;
    }

    /**
     * WebView runs methods marked this way on its own background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void call(String keyCode) {
        if (activity == null) {
            return;
        }
        Logger.debug(TAG, gamePackageName + " key: " + keyCode);
        DeviceManager.getInstance().controlByKey(keyCode);
    }

    /**
     * 页面销毁时调用，之后网页的按键不再发送
     */
    public void release() {
        activity = null;
    }
}
