package com.elvatro.stbadapte.sk.search;

/**
 * 端口扫描回调：address 为应答设备的IP，devType 为应答的端口；扫描结束时 address 为 "end"
 */
public interface DeviceSearchListener {
	void onDeviceFound(String address, int devType);
}
