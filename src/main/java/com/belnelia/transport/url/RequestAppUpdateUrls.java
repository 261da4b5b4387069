/*
 * Holds the single terminal-upgrade endpoint, a version-check path, together with its description,
 * exposed through getValue and getDesc.
 */
package com.belnelia.transport.url;

/**
 * 终端升级接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestAppUpdateUrls {

    VERSION_UPDATE("/appupdate/checkVersion", "检查版本升级");

    private final String value;

    private final String desc;

    RequestAppUpdateUrls(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
