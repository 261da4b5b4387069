/*
 * Box state from a heartbeat reply: whether it accepts text input, and its channel id.
 */
package com.elvatro.been;

/**
 * 心跳返回的盒子状态
 */
public class DeviceStatus {
	private boolean acessInput;// 是否可输入
	private String channelId;// 渠道号

	public boolean isAcessInput() {
		return acessInput;
	}

	public String getChannelId() {
		return channelId;
	}
}
