/*
 * Holds a user's gold and cash balances, both as ints, read-only after parsing.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 用户金币与现金（分）余额
 */
public class XiuInfoBean implements Serializable {
    private int gold;
    private int money;

    public int getGold() {
        return gold;
    }

    public int getMoney() {
        return money;
    }
}
