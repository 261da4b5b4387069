/*
 * Numbers push message kinds from 1 to 4, read through getValue; nothing maps a number back to a
 * constant.
 */
package com.belnelia.enums;

/**
 * 推送消息类型
 */
public enum PushMsgType {

    /** 直播节目 */
    LIVE_PROGRAM(1),

    /** 点播节目 */
    PROGRAM(2),

    /** 应用 */
    APP(3),

    /** 异常消息 */
    EXCEPTIONMSG(4);

    private int value;

    private PushMsgType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
