/*
 * Reads and writes XMPP settings in SharePrefs, falling back to app resources for host, port and
 * domain when nothing has been saved. XMPP counts as enabled unless it has been switched off. The
 * user name is the device ID. The password is generated once and stored, so later calls return the
 * same value while the prefs survive. getParticipant builds a box's XMPP address from its device
 * ID and the configured domain.
 */
package com.elvatro.stbadapte.xmpp;

import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.util.UUID;

/**
 * XMPP服务器与账号配置，存于 SharePrefs，默认值取自资源
 */
public class XMPPConfig {
	/**
	 * Preference keys; renaming one makes values already stored under it unreachable.
	 */
	private static final String KEY_ENABLED = "xmpp_enabled";
	private static final String KEY_HOST = "xmpp_server_host";
	private static final String KEY_PORT = "xmpp_server_port";
	private static final String KEY_DOMAIN = "xmpp_domain";
	private static final String KEY_PASSWORD = "xmpp_client_password";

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

	/** 本机的XMPP密码：首次使用时随机生成并保存，不能由账号推算 */
	public String getXmppClientPassword() {
		String password = SharePrefs.getInstance().getString(KEY_PASSWORD, "");
		// An empty stored value counts as missing and is replaced.
		if (TextUtil.isEmpty(password)) {
			// A random UUID string, e.g. 36 characters with hyphens.
			password = UUID.randomUUID().toString();
			SharePrefs.getInstance().putString(KEY_PASSWORD, password);
		}
		return password;
	}

	/** 盒子的XMPP地址：设备ID@域名 */
	public String getParticipant(String deviceId) {
		if (TextUtil.isEmpty(deviceId)) {
			return "";
		}
		// An ID that already contains '@' is returned as it is; "abc" with domain "d" becomes
		// "abc@d".
		return deviceId.contains("@") ? deviceId : deviceId + "@" + getXmppDomain();
	}

	/** 当前XMPP盒子的地址，没有时为 "" */
	public String getParticipant() {
		// Reads XmppDeviceManager's static current device; null gives "".
		return XmppDeviceManager.currentDevice == null ? "" : getParticipant(XmppDeviceManager.currentDevice.getDeviceId());
	}
}
