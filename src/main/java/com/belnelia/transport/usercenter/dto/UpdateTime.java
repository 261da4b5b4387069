/*
 * Pairs a resource id with its update time, both stored as ints and settable only.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 影视最后更新时间
 */
public class UpdateTime implements Serializable {
    private int resourceId;
    private int updateTime;

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
