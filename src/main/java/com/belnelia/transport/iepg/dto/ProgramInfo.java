/*
 * Serializable program entry in a channel schedule. It carries the program's name, description,
 * date and time span, its channel's code, name, resource code and logo, and a nested deep EPG
 * ProgramList. Fields describing the channel and the program's id, name and times have setters;
 * description, date, asset, type and time shift are read-only.
 */
package com.belnelia.transport.iepg.dto;

import com.belnelia.transport.depg.dto.ProgramList;

import java.io.Serializable;

/**
 * 节目单中的一个节目
 */
public class ProgramInfo implements Serializable {

    private String programId;
    private String eventName; // 节目名称
    private String eventDesc;
    /**
     * Date and times are plain strings and are not checked for format or order.
     */
    private String eventDate;
    private String beginTime;
    private String endTime;
    private String assetID;
    private String typeId; // 节目类型
    private String channelCode;
    private String channelName;
    private String channelResourceCode;
    private String channelLogo;
    /**
     * programLogo can be set but has no getter, so nothing here reads it back.
     */
    private String programLogo;
    /**
     * timeShift is an int, while PlayInfo keeps its time shift as a long; passing this value to
     * PlayInfo.setTimeShift widens it without a cast.
     */
    private int timeShift;
    private ProgramList program; // 深度EPG节目

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getEventDate() {
        return eventDate;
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

    public String getAssetID() {
        return assetID;
    }

    public String getTypeId() {
        return typeId;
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

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setProgramLogo(String programLogo) {
        this.programLogo = programLogo;
    }

    public int getTimeShift() {
        return timeShift;
    }

    public ProgramList getProgram() {
        return program;
    }
}
