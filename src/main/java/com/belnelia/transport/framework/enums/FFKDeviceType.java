/*
 * Maps integer codes to device kinds, and getDeviceType searches the constants in declaration
 * order for the first matching code.
 */
package com.belnelia.transport.framework.enums;

public enum FFKDeviceType {

	DEFBOX(0),
	MMKBOX(1),
	SKBOX(2),
	/**
	 * DLNA盒子
	 */
	DLNABOX(3),
	/**
	 * XMPP盒子
	 */
	XMPPBOX(4),
	SKCHECK(5),

	/**
	 * 乐播盒子
	 */
	LEBOBOX(6);

	private FFKDeviceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private int value;

	public static FFKDeviceType getDeviceType(int value) {
		for (FFKDeviceType r : FFKDeviceType.values()) {
			if (r.getValue() == value)
				return r;
		}
		// A code with no match, such as 7 or -1, resolves to MMKBOX rather than DEFBOX, even
		// though DEFBOX holds 0.
		return FFKDeviceType.MMKBOX;
	}
}
