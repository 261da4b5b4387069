/*
 * Network helpers: local IPv4 lookup, a blocking HTTP GET that returns the body or null, and UTF-8
 * URL encoding that treats null as "". httpGet blocks the thread that calls it, so the callers in
 * this code run it on executors.
 */
package com.elvatro.stbadapte.sk.tvengine.util;

import com.belnelia.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

public class NetUtils {
	/**
	 * 本机第一个非回环的IPv4地址，没有时返回 ""
	 */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are scanned in the order the system returns them; the first
			// non-loopback IPv4 address wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return "";
	}

	/**
	 * GET 请求，返回UTF-8正文；失败或非200时返回 null
	 */
	public static String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Five seconds to connect and ten seconds per read before the call fails with null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status code other than 200 returns null without reading the body.
			if (conn.getResponseCode() != 200) {
				Logger.error("请求失败 " + conn.getResponseCode() + ":" + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.error("请求失败:" + url + " " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				// Releases the connection on every path, including early returns.
				conn.disconnect();
			}
		}
	}

	public static String encode(String value) {
		try {
			// Example: "a b/c" becomes "a+b%2Fc"; TvEngine.shareFile relies on this form when it
			// turns "%2F" back into "/".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
