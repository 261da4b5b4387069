/*
 * Provides a per-install identifier that is held in memory and persisted in SharePrefs under
 * device_uuid.
 */
package com.belnelia.util;

import java.util.UUID;

/**
 * 本机设备标识：首次获取时生成 UUID 并保存，之后不变
 */
public class DeviceIdUtil {

	private static final String KEY_DEVICE_ID = "device_uuid";

	private static String deviceId;

	/**
	 * synchronized, so concurrent first calls cannot each generate and store a different UUID.
	 */
	public static synchronized String getDeviceId() {
		// Memory is checked first, then preferences. A new random UUID is created only when both
		// are empty.
		if (TextUtil.isEmpty(deviceId)) {
			deviceId = SharePrefs.getInstance().getString(KEY_DEVICE_ID, "");
			if (TextUtil.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
				SharePrefs.getInstance().putString(KEY_DEVICE_ID, deviceId);
			}
		}
		return deviceId;
	}
}
