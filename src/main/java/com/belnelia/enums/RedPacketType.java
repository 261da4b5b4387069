/*
 * Numbers red packet reward kinds, with coin as 1 and cash as 2, read through getValue.
 */
package com.belnelia.enums;

/**
 * 红包奖励类型
 */
public enum RedPacketType {

    /** 金币 */
    COIN(1),

    /** 现金 */
    CASH(2);

    private int value;

    private RedPacketType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
