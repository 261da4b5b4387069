package com.elvatro.stbadapte.state;

/**
 * 连接状态变化的时间记录
 */
public class ConnectState {
	/** 最近一次当前设备变化的时间(毫秒) */
	public static long lastChangeTime = 0;
}
