/*
 * Looks up one application meta-data entry by key and returns it as text.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belnelia.util.log.Logger;

/**
 * 读取清单中 application 的 meta-data（如渠道号 UMENG_CHANNEL）
 */
public class ChannelUtil {

    /**
     * @return meta-data 的值，没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                // Non-string values are converted with String.valueOf, so an integer 123 comes
                // back as "123"; a missing key gives null.
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is logged and becomes the null result.
            Logger.e(e.getMessage());
        }
        return null;
    }
}
