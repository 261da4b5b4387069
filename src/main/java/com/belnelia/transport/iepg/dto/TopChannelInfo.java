/*
 * Read-only Serializable channel ranking entry. It joins the channel's id, name, types and images
 * with the program now on it, its time span, the tuning numbers, the rank and the viewer count.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 频道排行的一项
 */
public class TopChannelInfo implements Serializable {

    private String channelID;
    private String channelName;
    private String customTypes;
    private String logo;
    private String poster;
    private String eventName;
    private String beginTime;
    private String endTime;
    /**
     * networkID, serviceID and tsID are spelled differently from ChannelInfo's networkId,
     * serviceid and TSID, so the field names of the two classes do not line up.
     */
    private int networkID;
    private int serviceID;
    private int tsID;
    /**
     * rank and viewNum are ints that default to 0; nothing here sorts by them.
     */
    private int rank;
    private int viewNum; // 观看人数

    public String getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public String getLogo() {
        return logo;
    }

    public String getPoster() {
        return poster;
    }

    public String getEventName() {
        return eventName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getNetworkID() {
        return networkID;
    }

    public int getServiceID() {
        return serviceID;
    }

    public int getTsID() {
        return tsID;
    }

    public int getRank() {
        return rank;
    }

    public int getViewNum() {
        return viewNum;
    }
}
