/*
 * Chat-room push message parsed from JSON; money is an int count of cents, and only the display
 * text can be changed afterwards.
 */
package com.elvatro.been;

import java.io.Serializable;

/**
 * 咻咻聊天室推送的消息（Gson解析）
 */
public class XiuXiuInfoBean implements Serializable {
	private int type;// 1：咻到红包，2：提现
	private int money;// 金额(分)
	private String des;// 显示文字

	public int getType() {
		return type;
	}

	public int getMoney() {
		return money;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
