/*
 * Stand-in for UMeng share's com.umeng.socialize.PlatformConfig (not served by any registry): the app keys
 * of each platform are only logged, since no platform is reached.
 */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String appSecret) {
        Log.d(TAG, "WEIXIN app " + appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        Log.d(TAG, "SINA app " + appKey + ", redirect " + redirectUrl);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.d(TAG, "QQ app " + appId);
    }
}
