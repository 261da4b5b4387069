/*
 * Bundles the result of an activation draw with the gold and cash balances after it; content is
 * null if absent.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 激活抽奖结果及抽奖后的金币、现金（分）余额
 */
public class XiuActiveDrawBean implements Serializable {
    private RedContentBean content;
    private int gold;
    private int money;

    public RedContentBean getContent() {
        return content;
    }

    public int getGold() {
        return gold;
    }

    public int getMoney() {
        return money;
    }
}
