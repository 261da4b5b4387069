/*
 * Gives each business alarm a four-digit code string, read through getValue; the codes run from
 * 1001 to 1008 in declaration order, and nothing maps a code back to a constant.
 */
package com.belnelia.enums;

/**
 * 业务告警编码, 上报网管时作为 eventCode
 */
public enum AlarmCode {

    /** 无法连接设备 */
    CANNOTCONNECT("1001"),

    /** 设备断开 */
    DISCONNECT("1002"),

    /** 无法遥控 */
    CANNOTREMOTECONTROL("1003"),

    /** 投屏失败 */
    SCREENFAILURE("1004"),

    /** 频道播放错误 */
    CHANNELPLAYERROR("1005"),

    /** 我的应用请求超时 */
    MYAPPTIMEOUT("1006"),

    /** 安装失败 */
    INSTALLFAILED("1007"),

    /** 升级失败 */
    UPDATEFAILED("1008");

    private String value;

    private AlarmCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
