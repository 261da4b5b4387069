/*
 * Creates a statistics Header holding the app's version name from the package manager, plus the OS
 * release and device model from Build.
 */
package com.belnelia.statistics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belnelia.statistics.json.StatisticalInfo.Header;

/**
 * 生成数据统计公共头
 */
public class HeaderUtil {

    /**
     * 填入应用版本、系统版本和设备型号，设备与用户字段由调用方设置
     */
    public static Header build(Context context) {
        Header header = new Header();
        try {
            header.setApp_ver(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("HeaderUtil", "app version : " + e.getMessage());
        }
        header.setOs_ver(Build.VERSION.RELEASE);
        header.setDev_model(Build.MODEL);
        return header;
    }
}
