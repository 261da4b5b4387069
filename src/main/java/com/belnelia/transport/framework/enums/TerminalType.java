/*
 * Maps integer codes to terminal kinds, with UNKNOWN at -1 and All at 0.
 */
package com.belnelia.transport.framework.enums;

public enum TerminalType {

	/**
	 * 未知的终端
	 */
	UNKNOWN(-1),
	All(0),
	/**
	 * tv端
	 */
	TV(1),
	/**
	 * pc端
	 */
	PC(2),
	/**
	 * 手机端
	 */
	PHONE(3),
	/**
	 * 平板端（pad）
	 */
	PAD(4);

	private TerminalType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private int value;

	public static TerminalType getTerminalType(int value) {
		for (TerminalType r : TerminalType.values()) {
			if (r.getValue() == value)
				return r;
		}
		// A code with no match, such as 5, resolves to PHONE rather than UNKNOWN.
		return TerminalType.PHONE;
	}
}
