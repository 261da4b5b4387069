package com.belnelia.util.data;

/**
 * Date formats that DateUtil parses and formats. A show-only style is used for formatting and is
 * skipped when DateUtil detects the style of a string.
 */
public enum DateStyle {

	YYYY_MM_DD("yyyy-MM-dd", false),

	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm", false),

	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss", false),

	HH_MM_SS("HH:mm:ss", false);

	private String value;

	private boolean showOnly;

	private DateStyle(String value, boolean showOnly) {
		this.value = value;
		this.showOnly = showOnly;
	}

	public String getValue() {
		return value;
	}

	public boolean isShowOnly() {
		return showOnly;
	}
}
