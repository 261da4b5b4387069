/*
 * Static helpers that read the current Wi-Fi state through WifiManager and pull the host out of a
 * device location URL, which DeviceManager uses to filter and compare devices.
 */
package com.elvatro.discovery;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {
	// 是否有网络
	public static boolean isWifiConnected(Context context) {
		WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifimanager.getConnectionInfo();
		// A non-zero IP address is taken as connected, so a network that has not yet assigned an
		// address counts as not connected.
		return info.getIpAddress() != 0;
	}
	
	// 获取无线lan的接入point的ssid
	public static String getSsid(Context context) {
		String ssid = "";
		if (isWifiConnected(context)) {
			WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifimanager.getConnectionInfo();
			ssid = info.getSSID();
			// Surrounding double quotes are stripped, so "Home" in quotes becomes Home. An empty
			// string is returned when Wi-Fi has no IP.
			if (ssid != null && ssid.length() > 2) {
				String start = ssid.substring(0, 1);
				String end = ssid.substring(ssid.length() - 1, ssid.length());
				if ("\"".equals(start) && "\"".equals(end)) {
					ssid = ssid.substring(1, ssid.length() - 1);
				}
			}

		} 
		return ssid;
	}
	
	/**
	 * http://192.168.1.101:9000/vndk.xml
	 */
	public static String parseHost(String url) {
		String result = null;
		if (url != null) {
			String[] array = url.split(":");
			if(array.length >= 2) {
				result = array[1].substring(2);
				int slash = result.indexOf('/');
				if (slash >= 0) {
					result = result.substring(0, slash);
				}
			}
		}
		return result;
	}
}
