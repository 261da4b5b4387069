/*
 * Static helpers that read device and network state through Android system services.
 * isAppInBackground and getWifiIp use the application context held by BaseApplication, while the
 * other methods take a Context argument or none. Exceptions inside the Wi-Fi and mobile state
 * checks, the interface scan and the settings launch are caught, so those paths report null or an
 * empty string instead of throwing.
 */
package com.belnelia.transport.framework.error;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.log.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils extends Object {

	/**
	 * APP的进程是否在后台执行
	 */
	public static Boolean isAppInBackground() {
		Logger.debug("=====isBackgroundRunning()=======");
		ActivityManager am = (ActivityManager) BaseApplication.getAppContext()
				.getSystemService(BaseApplication.getAppContext().ACTIVITY_SERVICE);
		KeyguardManager km = (KeyguardManager) BaseApplication.getAppContext().getSystemService(
				BaseApplication.getAppContext().KEYGUARD_SERVICE);
		List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		for (RunningAppProcessInfo process : processList) {
			if (process.processName.equalsIgnoreCase(BaseApplication.getAppContext()
					.getPackageName())) {
				// The process counts as background when its importance is neither FOREGROUND nor
				// VISIBLE, so a process that is visible but not focused still counts as
				// foreground.
				boolean isBackground = process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				// A locked keyguard also counts as background, even when the process itself is in
				// the foreground.
				boolean isLockedState = km.inKeyguardRestrictedInputMode();
				if (isBackground || isLockedState) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Reached when no running process name equals the package name, and then the app is
		// reported as not in the background.
		return false;
	}

	public static void openWifiSettings(Context context) {
		try {
			Intent wirelessSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);

			context.startActivity(wirelessSettingsIntent);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public static Integer getActiveNetworkType(Context ctx) {
		ConnectivityManager cnn = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cnn == null)
			return null;
		NetworkInfo activeNetworkInfo = cnn.getActiveNetworkInfo();
		// Wi-Fi is checked before mobile, so when both are connected or connecting the result is
		// TYPE_WIFI, and a CONNECTING state already qualifies.
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			try {
				// Exceptions from the Wi-Fi lookup are swallowed so that the mobile check still
				// runs.
				if (cnn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
					State state = cnn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
					if (state != null
							&& (state == State.CONNECTED || state == State.CONNECTING)) {
						return ConnectivityManager.TYPE_WIFI;
					}
				}
			} catch (Exception e) {
			}

			try {
				if (cnn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
					State state = cnn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
					if (state != null
							&& (state == State.CONNECTED || state == State.CONNECTING))
						return ConnectivityManager.TYPE_MOBILE;
				}
			} catch (Exception e) {
			}
		}
		// Null covers three cases: no ConnectivityManager, no available active network, or neither
		// Wi-Fi nor mobile connected or connecting.
		return null;
	}

	/**
	 * 遍历所有的网络接口，返回第一个非回环的IPv4地址
	 */
	public static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				// 因为每个接口都可能会有多个 IP地址,所以也需要循环遍历,找到本地地址
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first match in enumeration order, so with several non-loopback
					// IPv4 addresses the result depends on interface order; IPv6 addresses are
					// skipped.
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Logger.error("xiaoming", "获取本地ip地址失败");
			ex.printStackTrace();
		}

		// An empty string means no interface had a qualifying address or enumeration failed.
		return "";
	}

	/**
	 * 获取当前ip地址
	 */
	public static String getWifiIp() {

		WifiManager wifiManager = (WifiManager) BaseApplication.getAppContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ip = intToIp(wifiInfo.getIpAddress());
		return ip;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ (i >> 24 & 0xFF);
	}
}
