/*
 * Maps integer codes to data formats; getDataType scans the constants for a matching code and
 * falls back to JSON when none matches.
 */
package com.belnelia.transport.framework.enums;

public enum DataType {

	/**
	 * json格式
	 */
	JSON(0),
	/**
	 * xml格式
	 */
	XML(1),
	A7(2);

	private DataType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private int value;

	public static DataType getDataType(int value) {
		for (DataType r : DataType.values()) {
			if (r.getValue() == value)
				return r;
		}
		return DataType.JSON;
	}
}
