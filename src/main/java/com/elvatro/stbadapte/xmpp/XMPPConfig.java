package com.elvatro.stbadapte.xmpp;

import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.Md5Utils;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

/**
 * XMPP服务器与账号配置，存于 SharePrefs，默认值取自资源
 */
public class XMPPConfig {
	private static final String KEY_ENABLED = "xmpp_enabled";
	private static final String KEY_HOST = "xmpp_server_host";
	private static final String KEY_PORT = "xmpp_server_port";
	private static final String KEY_DOMAIN = "xmpp_domain";

	public boolean getXmppEnabled() {
		return SharePrefs.getInstance().getBoolean(KEY_ENABLED, true);
	}

	public void setXmppEnabled(boolean enabled) {
		SharePrefs.getInstance().putBoolean(KEY_ENABLED, enabled);
	}

	public String getXmppServerHost() {
		return SharePrefs.getInstance().getString(KEY_HOST, BaseApplication.getAppContext().getString(R.string.xmpp_server_host));
	}

	public int getXmppServerPort() {
		return SharePrefs.getInstance().getInt(KEY_PORT, BaseApplication.getAppContext().getResources().getInteger(R.integer.xmpp_server_port));
	}

	public String getXmppDomain() {
		return SharePrefs.getInstance().getString(KEY_DOMAIN, BaseApplication.getAppContext().getString(R.string.xmpp_domain));
	}

	/** 本机的XMPP账号：设备ID */
	public String getXmppClientUserName() {
		return DeviceIdUtil.getDeviceId();
	}

	public String getXmppClientPassword() {
		return Md5Utils.md5Hex(getXmppClientUserName());
	}

	/** 盒子的XMPP地址：设备ID@域名 */
	public String getParticipant(String deviceId) {
		if (TextUtil.isEmpty(deviceId)) {
			return "";
		}
		return deviceId.contains("@") ? deviceId : deviceId + "@" + getXmppDomain();
	}

	/** 当前XMPP盒子的地址，没有时为 "" */
	public String getParticipant() {
		return XmppDeviceManager.currentDevice == null ? "" : getParticipant(XmppDeviceManager.currentDevice.getDeviceId());
	}
}
