/*
 * Holds draw settings from the server: gold amounts tied to skipping the wait and to sharing, plus
 * the lower and upper withdrawal limits.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 抽奖配置
 */
public class XiuDrawConfigBean implements Serializable {
    private int notWaitGold;
    private int shareGold;
    private int withdrawMin;
    private int withdrawMax;

    public int getNotWaitGold() {
        return notWaitGold;
    }

    public int getShareGold() {
        return shareGold;
    }

    public int getWithdrawMin() {
        return withdrawMin;
    }

    public int getWithdrawMax() {
        return withdrawMax;
    }
}
