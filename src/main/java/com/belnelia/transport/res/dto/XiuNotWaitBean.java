/*
 * Returns the gold balance and the new wait in seconds after the wait is skipped.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 免等待结果：金币余额与下次抽奖需等待的秒数
 */
public class XiuNotWaitBean implements Serializable {
    private int gold;
    private int wait;

    public int getGold() {
        return gold;
    }

    public int getWait() {
        return wait;
    }
}
