/*
 * Collects device facts and load figures: the app version and Build fields, the eth0 MAC address
 * read by running a shell command, Android system properties reached by reflection, and CPU,
 * memory and network usage computed from /proc files. CPU and network usage each take two samples
 * a fixed sleep apart (100 ms and 1 s) and turn the counter deltas into percentages, while memory
 * usage reads a single snapshot. All methods are static and share no mutable state, and each opens
 * and closes its own reader or process. Most failures are caught and logged, and a fallback such
 * as "", "0" or 0 is returned in place of an exception.
 */
package com.belnelia.transport.ynm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.belnelia.statistics.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

public class DeviceUtil {

	private static final String TAG = "DeviceUtil";
	private static final String INFO_CPU = "/proc/stat";
	private static final String INFO_MEM = "/proc/meminfo";
	private static final String INFO_NET = "/proc/net/dev";

	public static final String PROP_HWV = "sys.devices.hwv";
	public static final String PROP_SN = "sys.devices.sn";

	public static final String GET_MAC_CMD = "cat /sys/class/net/eth0/address";

	// android设备的类型
	public static final String TERMINALTYPE_TV = "1";

	/**
	 * 获取指定包名应用的版本名，获取失败时返回空字符串
	 */
	public static String getAppVersion(Context context, String packageName) {
		// Stays null if the package is not installed, which makes the method return the empty
		// string.
		PackageInfo info = null;
		PackageManager pManager = context.getPackageManager();
		try {
			info = pManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String appVersion = (info != null) ? info.versionName : "";
		return appVersion;
	}

	/**
	 * 获取当前设备生产品牌
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取当前设备系统版本
	 */
	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取当前设备的系统API版本
	 */
	public static int getSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取当前设备型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备类型
	 */
	public static String getTerminalType(){
		// Always returns the TV type constant, without checking the device.
		return TERMINALTYPE_TV;
	}
	
	/**
	 * 获取当前设备mac地址
	 */
	public static String getMac() {
		// Stays "0" when the command prints nothing or cannot be started.
		String macSerial = "0";
		String str = "";
		Process process = null;
		LineNumberReader input = null;

		try {
			process = Runtime.getRuntime().exec(GET_MAC_CMD);
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(ir);

			// Only the first output line is used, because the loop breaks as soon as one line is
			// read.
			while (null != str) {
				str = input.readLine();
				if (null != str) {
					macSerial = str.trim();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (null != process) {
				// Destroying the process in finally frees the child even when reading throws.
				process.destroy();
			}
		}

		// Colons are stripped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
		macSerial = macSerial.replace(":", "");
		Log.d("", "macSerial:" + macSerial);
		return macSerial;
	}

	/**
	 * 获取系统属性，读取失败时返回空字符串
	 */
	public static String getProperties(String key, String defaultValue) {
		String value = "";
		try {
			Class clazz = Class.forName("android.os.SystemProperties");
			Method getMethod = clazz.getMethod("get", new Class[] { String.class, String.class });
			// 设定默认值
			Object[] objArr = { key, defaultValue };
			// SystemProperties.get is static, so the receiver object is ignored, and defaultValue
			// is returned when the key is unset.
			value = (String) getMethod.invoke(new Object(), objArr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// If reflection fails, value is still the empty string, and the result is trimmed in
		// either case.
		return value.trim();
	}

	/**
	 * 设置系统属性
	 */
	public static void setProperties(String key, String value) {
		try {
			Class clazz = Class.forName("android.os.SystemProperties");
			Method setMethod = clazz.getMethod("set", new Class[] { String.class, String.class });
			Object[] objArr = { key, value };
			// Any exception is only printed, so the caller gets no indication of whether the write
			// took effect.
			setMethod.invoke(new Object(), objArr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取当前cpu的使用率
	 */
	public static float getCpuUsage() {
		float cpuUsage = 0f;
		try {

			CpuStat stat1 = gatherCpuInfo();

			// Usage is measured over this 100 ms gap between the two /proc/stat samples.
			Thread.sleep(100);

			CpuStat stat2 = gatherCpuInfo();

			// Busy time is the total delta minus the idle delta. For example, totals of 1000 then
			// 1100 and idle of 800 then 870 give 100 - 70 = 30 busy ticks, so the next line yields
			// 30 / 100 * 100 = 30%.
			float usage = stat2.total() - stat1.total() - (stat2.idle() - stat1.idle());

			cpuUsage = usage / (stat2.total() - stat1.total()) * 100f;

		} catch (Exception e) {
			// If either sample could not be parsed, gatherCpuInfo returned null; the exception
			// from using it lands here and the method returns 0.
			LogUtil.e(TAG, "getCpuUsage : " + e.getMessage());
		}

		return cpuUsage;
	}

	/**
	 * Cumulative tick counters from the aggregate cpu line; only the differences between two
	 * snapshots carry meaning.
	 */
	static class CpuStat {
		public float user;
		public float nice;
		public float system;
		public float idle;
		public float iowait;
		public float irq;
		public float softirq;

		public float total() {
			return user + nice + system + idle + iowait + irq + softirq;
		}

		public float idle() {
			return idle;
		}
	}

	private static CpuStat gatherCpuInfo() throws Exception {
		// The first /proc/stat line reads "cpu  user nice system idle iowait irq softirq ...", so
		// token 0 is the label and tokens 1 to 7 are the counters.
		String[] stats = getCpuInfo().split("\\s+");

		CpuStat cpuStat = null;
		// Fewer than eight tokens, including the single token from an empty line after a failed
		// read, yields null.
		if (null != stats && stats.length > 7) {
			cpuStat = new CpuStat();
			cpuStat.user = Float.parseFloat(stats[1]);
			cpuStat.nice = Float.parseFloat(stats[2]);
			cpuStat.system = Float.parseFloat(stats[3]);
			cpuStat.idle = Float.parseFloat(stats[4]);
			cpuStat.iowait = Float.parseFloat(stats[5]);
			cpuStat.irq = Float.parseFloat(stats[6]);
			cpuStat.softirq = Float.parseFloat(stats[7]);
		}

		return cpuStat;
	}

	/**
	 * Returns only the first line, the aggregate over all CPUs, or "" when the file cannot be
	 * read.
	 */
	private static String getCpuInfo() {
		BufferedReader reader = null;
		String line = "";

		try {
			reader = new BufferedReader(new FileReader(INFO_CPU));
			line = reader.readLine();

			LogUtil.d(TAG, "CPU INFO : " + line);
		} catch (Exception e) {
			LogUtil.e(TAG, "getCpuInfo : " + e.getMessage());
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		return line;
	}

	/**
	 * The values stay in the kB units of /proc/meminfo, and usagePercent is a unitless ratio of
	 * them.
	 */
	private static class MemInfo {

		public static final String MEM_TOTAL_KEY = "MemTotal:";
		public static final String MEM_FREE_KEY = "MemFree:";

		public float memTotal;
		public float memFree;

		public float usagePercent() {
			return (memTotal - memFree) / memTotal * 100f;
		}
	}

	/**
	 * 获取当前内存使用率：（总大小-空余大小）/总大小,eg:73%，则返回73
	 */
	public static float getMemUsage() {
		BufferedReader reader = null;
		String line = "";
		MemInfo memInfo = null;

		try {

			memInfo = new MemInfo();
			reader = new BufferedReader(new FileReader(INFO_MEM));
			while (null != (line = reader.readLine())) {

				LogUtil.d(TAG, "MEM INFO : " + line);

				// The contains test is a cheap filter; the exact match on the first token below
				// decides which field is set.
				if (line.contains(MemInfo.MEM_TOTAL_KEY) || line.contains(MemInfo.MEM_FREE_KEY)) {

					String[] mems = line.split("\\s+");
					// A line such as "MemTotal:  2000000 kB" splits into three tokens: label,
					// number and unit.
					if (null != mems && mems.length > 2) {

						if (MemInfo.MEM_TOTAL_KEY.equals(mems[0])) {
							memInfo.memTotal = Float.parseFloat(mems[1]);
						} else if (MemInfo.MEM_FREE_KEY.equals(mems[0])) {
							memInfo.memFree = Float.parseFloat(mems[1]);
						}

					}

				}
			}

			// For example, MemTotal 2000000 and MemFree 500000 give (2000000 - 500000) / 2000000 *
			// 100 = 75.
			return memInfo.usagePercent();

		} catch (Exception e) {
			LogUtil.e(TAG, "getMemUsage : " + e.getMessage());
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		return 0f;
	}

	private static class NetInfo {

		public static final String ETH0_NAME = "eth0";
		public static final String WLAN0_NAME = "wlan0";

		/**
		 * Wall-clock milliseconds at the moment the counters were read, used to turn byte deltas
		 * into a rate.
		 */
		public long timestamp;
		public float receiveBytes;
		public float transmitBytes;

	}

	private static NetInfo getNetInfo() {
		BufferedReader reader = null;
		String line = "";
		NetInfo netInfo = null;

		try {
			netInfo = new NetInfo();
			reader = new BufferedReader(new FileReader(INFO_NET));
			while (null != (line = reader.readLine())) {

				LogUtil.d(TAG, "NET INFO : " + line);

				line = line.trim();

				// Lines are trimmed first because /proc/net/dev pads interface names on the left.
				// The first eth0 or wlan0 row whose counters pass the check below is returned.
				if (line.startsWith(NetInfo.ETH0_NAME) || line.startsWith(NetInfo.WLAN0_NAME)) {

					String[] netInfos = line.split("\\s+");

					// In the standard layout, token 0 is "name:", token 1 is received bytes and
					// token 9 is transmitted bytes.
					long receiveBytes = Long.parseLong(netInfos[1]);
					long transmitBytes = Long.parseLong(netInfos[9]);

					// A row with a zero counter is skipped, so the loop goes on to the other
					// interface.
					if (receiveBytes > 0 && transmitBytes > 0) {
						netInfo.receiveBytes = receiveBytes;
						netInfo.transmitBytes = transmitBytes;
						netInfo.timestamp = System.currentTimeMillis();

						return netInfo;
					}

				}

			}

		} catch (Exception e) {
			LogUtil.e(TAG, "getNetUsage : " + e.getMessage());
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		// Null when neither interface has positive counters, or when the file cannot be read or
		// parsed.
		return null;
	}

	/**
	 * 获取网络带宽使用率
	 */
	public static float getNetUsage() {
		float netUsage = 0f;
		try {

			NetInfo netInfo1 = getNetInfo();

			Thread.sleep(1000);

			NetInfo netInfo2 = getNetInfo();

			// If either sample is null, the usage stays 0.
			if (null != netInfo1 && null != netInfo2) {
				// For example, a combined 12,500,000 bytes over 1 s is 100,000,000 bits, or 100
				// Mb/s, which the following lines turn into 10% of a 1000 Mb/s link.
				float time = (netInfo2.timestamp - netInfo1.timestamp) * 1.0f / 1000; // s
				float receiveBytes = netInfo2.receiveBytes - netInfo1.receiveBytes;
				// The sum of the received and transmitted byte deltas between the two samples.
				float totalBytes = netInfo2.transmitBytes + receiveBytes - netInfo1.transmitBytes;

				// 1MB/S = 8Mb/S
				netUsage = totalBytes * 8 / (1000000 * time);

				// 按1000Mb/S带宽换算成百分比
				netUsage = netUsage / 1000 * 100;
			}

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}

		return netUsage;
	}

	/**
	 * 磁盘使用率，未实现，固定返回0
	 */
	public static float getDiskUsage() {
		return 0f;
	}

}
