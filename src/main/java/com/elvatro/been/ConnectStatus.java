/*
 * Read-only holder for the box details returned by the parameter exchange. It has no setters or
 * constructor, so its fields stay null unless a reflective JSON parser fills them.
 */
package com.elvatro.been;

/**
 * 参数交互(reportConnectPort)返回的盒子信息
 */
public class ConnectStatus {
	private String channel;
	/**
	 * Kept as a String, the same type as DeviceInfo's port field.
	 */
	private String dlnaPort;
	private String tvModel;
	private String boxBrand;
	private String boxSerialNumber;
	private String deviceId;
	private String boxAppkey;
	private String boxMac;
	private String boxIp;
	private String boxRomVersion;
	private String boxAppVersion;
	private String boxAccess;

	public String getChannel() {
		return channel;
	}

	public String getDlnaPort() {
		return dlnaPort;
	}

	public String getTvModel() {
		return tvModel;
	}

	public String getBoxBrand() {
		return boxBrand;
	}

	public String getBoxSerialNumber() {
		return boxSerialNumber;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getBoxAppkey() {
		return boxAppkey;
	}

	public String getBoxMac() {
		return boxMac;
	}

	public String getBoxIp() {
		return boxIp;
	}

	public String getBoxRomVersion() {
		return boxRomVersion;
	}

	public String getBoxAppVersion() {
		return boxAppVersion;
	}

	public String getBoxAccess() {
		return boxAccess;
	}
}
