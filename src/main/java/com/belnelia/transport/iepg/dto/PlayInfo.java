/*
 * Serializable bundle for playing or casting a channel or program. It holds the resource and
 * channel identity, a time window, a time shift in seconds, two category ids and three tuning
 * numbers.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 投屏播放信息
 */
public class PlayInfo implements Serializable {

    private String resourceCode;
    private String assetName;
    private String channelName;
    private String channelCode;
    private String channelLogUrl;
    /**
     * beginTime and endTime are strings; no parsing or ordering check is done here.
     */
    private String beginTime;
    private String endTime;
    private long timeShift; // 时移秒数
    private String firstCategoryID;
    private String secondCategoryID;
    /**
     * serviceid, TSID and networkId have no setters here, so they default to 0.
     */
    private int serviceid;
    private int TSID;
    private int networkId;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /**
     * assetName has a setter but no getter, so it can only be written here.
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelLogUrl() {
        return channelLogUrl;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getTimeShift() {
        return timeShift;
    }

    /**
     * Any long is accepted, including zero and negative values.
     */
    public void setTimeShift(long timeShift) {
        this.timeShift = timeShift;
    }

    public String getFirstCategoryID() {
        return firstCategoryID;
    }

    public void setFirstCategoryID(String firstCategoryID) {
        this.firstCategoryID = firstCategoryID;
    }

    public String getSecondCategoryID() {
        return secondCategoryID;
    }

    public void setSecondCategoryID(String secondCategoryID) {
        this.secondCategoryID = secondCategoryID;
    }

    public int getServiceid() {
        return serviceid;
    }

    public int getTSID() {
        return TSID;
    }

    public int getNetworkId() {
        return networkId;
    }
}
