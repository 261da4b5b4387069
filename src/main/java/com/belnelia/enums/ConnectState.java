/*
 * Numbers the stages of connecting to the box and installing its app, from UNKNOWN (0) to
 * BOX_SUCCEED (10); getValue gives the number, and nothing maps a number back to a constant.
 */
package com.belnelia.enums;

/**
 * 盒子连接与安装状态
 */
public enum ConnectState {

    UNKNOWN(0),

    /** 连接中 */
    BOX_CONNECTING(1),

    /** 盒子端应用启动中 */
    BOX_START(2),

    /** 下载中 */
    BOX_DOWNLOAD(3),

    /** 升级中 */
    BOX_UPDATE(4),

    /** 安装中 */
    BOX_INSTALL(5),

    /** 开始安装 */
    BOX_INSTALL_START(6),

    /** 请求会话 */
    BOX_XM_REQUESTSESSIONID(7),

    /** 设置会话 */
    BOX_XM_SETSESSIONID(8),

    /** 请求会话失败 */
    BOX_XM_REQUESTSESSIONIDFAILT(9),

    /** 连接成功 */
    BOX_SUCCEED(10);

    private int value;

    private ConnectState(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
