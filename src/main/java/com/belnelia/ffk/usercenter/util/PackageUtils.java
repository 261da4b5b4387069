/*
 * Answers questions about the app and the device: the app version from the package manager, device
 * fields from Build, the first IPv4 address from the network interfaces, the network class of the
 * active connection, and whether a process is in the foreground. Each method is static and stands
 * alone; failures are logged and turned into fallback values instead of being thrown.
 */
package com.belnelia.ffk.usercenter.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.log.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

/**
 * 应用版本、终端信息与网络状态
 */
public class PackageUtils {
    /** getNetStatus 的返回值 */
    public static final int NET_NONE = 0;
    /**
     * NET_* values are plain codes returned by getNetStatus; NET_MOBILE also covers connections
     * that are neither Wi-Fi nor mobile.
     */
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_MOBILE = 5;

    /** getAppSatus 的返回值 */
    public static final int APP_FOREGROUND = 1;
    public static final int APP_BACKGROUND = 2;
    public static final int APP_NOT_RUNNING = 3;

    /**
     * Returns null, after logging, when the package manager can't find this app's own package; the
     * version getters turn that into fallbacks.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to an empty name, or to code 0 in getVersionCode, when no package info is
        // available.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevBrand() {
        return Build.BRAND;
    }

    public static String getDevModel() {
        return Build.MODEL;
    }

    public static String getDevName() {
        return Build.DEVICE;
    }

    /**
     * 第一个非回环的 IPv4 地址，没有时为空串
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration ends the loop at once, so the empty string is returned.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Interfaces and addresses are taken in the order the system lists them, so
                    // the first non-loopback IPv4 address wins and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.e(e.getMessage());
        }
        return "";
    }

    /**
     * @return NET_NONE、NET_WIFI、NET_2G、NET_3G、NET_4G，或其他移动网络 NET_MOBILE
     */
    public static int getNetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network or a network that is not connected all
        // count as NET_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Any type that is neither Wi-Fi nor mobile, such as Ethernet, is reported as NET_MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        // Mobile subtypes map to a generation: GPRS or EDGE give NET_2G, UMTS or HSPA give NET_3G,
        // LTE gives NET_4G, and unlisted subtypes fall back to NET_MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_MOBILE;
        }
    }

    /**
     * 本应用是否已退到后台（没有可见的页面）
     */
    public static boolean isApplicationBroughtToBackground() {
        // Reads a static flag of BaseApplication, so the answer depends on how that class updates
        // the flag.
        return BaseApplication.isInBackground;
    }

    /**
     * @return APP_FOREGROUND、APP_BACKGROUND 或 APP_NOT_RUNNING
     */
    public static int getAppSatus(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service or a null process list leads to APP_NOT_RUNNING.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process name must equal the package name exactly, so a process whose name
                // has a suffix such as :remote does not match.
                if (process.processName.equals(packageName)) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground; a visible or service
                    // process gives APP_BACKGROUND.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            ? APP_FOREGROUND : APP_BACKGROUND;
                }
            }
        }
        return APP_NOT_RUNNING;
    }
}
