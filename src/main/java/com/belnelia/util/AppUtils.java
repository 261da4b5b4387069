/*
 * Reads one value from the application's manifest meta-data and turns it into a string of whatever
 * type it was stored as.
 */
package com.belnelia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belnelia.util.log.Logger;

/**
 * 应用信息
 */
public class AppUtils {

	/**
	 * 读取清单中 application 的 meta-data 值，如渠道号 UMENG_CHANNEL，没有时返回空字符串
	 */
	public static String getChannelId(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed: metaData is null when the manifest declares no meta-data,
			// and an absent key yields null. Either case falls through to the empty string.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged, and it also ends in the empty string.
			Logger.e(e);
		}
		return "";
	}
}
