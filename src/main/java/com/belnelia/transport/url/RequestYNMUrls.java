/*
 * Lists the four network-management endpoints under /ynm, for raising and closing service alarms,
 * fetching box information and reporting events.
 */
package com.belnelia.transport.url;

/**
 * 网管系统接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestYNMUrls {

    REPORTSERVICEALARM("/ynm/reportServiceAlarm", "上报服务告警"),
    CLOSESERVICEALARM("/ynm/closeServiceAlarm", "关闭服务告警"),
    BOXINFO("/ynm/getBoxInfo", "获取盒子信息"),
    /**
     * REPORTLOG maps to /ynm/reportEvent, not to a path named after logs.
     */
    REPORTLOG("/ynm/reportEvent", "上报日志");

    private final String value;

    private final String desc;

    RequestYNMUrls(String value, String desc) {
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
