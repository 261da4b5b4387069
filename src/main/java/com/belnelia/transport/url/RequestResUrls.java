/*
 * Lists the TV red-envelope endpoints under /res. They cover info, several draw variants, draw
 * history, the withdrawal check and the withdrawal itself, a script address and the draw
 * configuration.
 */
package com.belnelia.transport.url;

/**
 * 电视红包接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestResUrls {

    RES_INFO("/res/getInfo", "获取红包信息"),
    RES_DRAW("/res/draw", "抽红包"),
    RES_ACTIVE_DRAW("/res/activeDraw", "活动抽红包"),
    RES_NOT_WAIT("/res/notWait", "不等待抽红包"),
    RES_DRAW_HISTORY("/res/getDrawHistory", "获取抽奖记录"),
    /**
     * Checking a withdrawal and performing it are separate endpoints, this one and RES_WITH_DRAW.
     */
    RES_CHECK_WITH_DRAW("/res/checkWithdraw", "检查提现"),
    RES_WITH_DRAW("/res/withdraw", "提现"),
    RES_GET_JS_URL("/res/getJsUrl", "获取脚本地址"),
    RES_DRAW_CONFIG("/res/getDrawConfig", "获取抽奖配置");

    private final String value;

    private final String desc;

    RequestResUrls(String value, String desc) {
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
