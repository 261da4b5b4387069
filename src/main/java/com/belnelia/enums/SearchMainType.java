/*
 * Gives each search result category a string key, read through getValue; appInfo is in mixed case,
 * while the other three are all lowercase.
 */
package com.belnelia.enums;

/**
 * 搜索结果分类名
 */
public enum SearchMainType {

    /** 频道 */
    CHANNEL("channel"),

    /** 节目 */
    PROGRAM("program"),

    /** 应用 */
    APPINFO("appInfo"),

    /** 影视 */
    ASSET("asset");

    private String value;

    private SearchMainType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
