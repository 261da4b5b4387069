package com.belnelia.transport.framework.util;

import android.content.Context;

import com.belnelia.transport.framework.error.DeviceUtils;

/**
 * 网络状态工具，沿用 DeviceUtils 的判断
 */
public class NetworkUtil extends DeviceUtils {

	/**
	 * @return TYPE_WIFI 或 TYPE_MOBILE，无可用网络时为 null
	 */
	public static Integer getNetworkType(Context ctx) {
		return getActiveNetworkType(ctx);
	}
}
