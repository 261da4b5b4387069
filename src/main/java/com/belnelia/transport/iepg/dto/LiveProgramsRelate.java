/*
 * Read-only Serializable description of a related live program: its name, poster and time span,
 * plus the id, name and logo of its channel.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 关联的直播节目
 */
public class LiveProgramsRelate implements Serializable {

    private String name; // 节目名称
    private String poster;
    /**
     * Begin and end times are plain strings; nothing here parses them or checks their order.
     */
    private String beginTime;
    private String endTime;
    private String channelId;
    private String channelName;
    private String channelLogo;

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }
}
