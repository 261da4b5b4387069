package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 抽奖记录
 */
public class XiuDrawHistoryBean implements Serializable {
}
