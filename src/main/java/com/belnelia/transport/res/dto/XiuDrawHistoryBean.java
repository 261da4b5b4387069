/*
 * One draw history record whose amount and time are both kept as raw strings, unparsed.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 抽奖记录
 */
public class XiuDrawHistoryBean implements Serializable {

    private String amount;//金额

    private String time;//抽奖时间

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
