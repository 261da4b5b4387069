package com.elvatro.stbadapte.sk.search;

/**
 * 端口扫描回调：deviceName 为应答设备的IP，devType 为应答的端口；扫描结束时 deviceName 为 "end"
 */
public interface DeviceSearchListener {
	void onDeviceFound(String deviceName, int devType);
}
