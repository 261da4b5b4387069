/*
 * Holds a red packet ad's step count, 2 or 3, read through getValue.
 */
package com.belnelia.enums;

/**
 * 红包广告展示步骤数
 */
public enum RedStepType {

    /** 两步 */
    SECOND(2),

    /** 三步 */
    THRID(3);

    private int value;

    private RedStepType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
