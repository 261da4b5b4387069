/*
 * Serializable channel description. Only the identifier, resource code, code and name have
 * setters; the logo, poster, custom types, the three tuning numbers and the look-back flag are
 * read-only.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 频道信息
 */
public class ChannelInfo implements Serializable {

    private String channelID; // 频道ID
    private String resourceCode; // 频道资源编码
    private String channelCode; // 频道编码
    private String channelName; // 频道名称
    private String channelLogUrl; // 频道图标
    private String posterUrl; // 频道海报
    private String customTypes; // 自定义类型
    /**
     * serviceid, TSID and networkId are ints with no setters, so they keep Java's default of 0
     * until filled in.
     */
    private int serviceid;
    private int TSID;
    private int networkId;
    private int btvSupport; // 1 支持回看

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogUrl() {
        return channelLogUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getCustomTypes() {
        return customTypes;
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

    public int getBtvSupport() {
        return btvSupport;
    }
}
