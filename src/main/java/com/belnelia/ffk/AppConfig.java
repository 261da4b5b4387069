/*
 * Holds fixed build settings as compile-time constants: a debug switch, package name, build type,
 * distribution channel, and version code and name.
 */
package com.belnelia.ffk;

/** 构建配置 */
public final class AppConfig {
	public static final boolean DEBUG_ENABLED = false;
	public static final String PACKAGE_NAME = "com.weikan.wkyk";
	public static final String BUILD_TYPE = "release";
	public static final String CHANNEL_NAME = "sktest";
	public static final int VERSION_CODE = 30;
	public static final String VERSION_NAME = "1.3.1";
}
