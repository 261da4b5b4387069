/*
 * One episode or schedule entry of a program, holding names, an image, channel data, a time window
 * and ordering flags. It is built either empty and filled through setters, or from a ProgramList,
 * which copies only id, name, horizontal image and summary. remark, timeShift, fromType, fromID,
 * canOrder and ordered have only getters. Apart from remark in the ProgramList constructor, no
 * method here sets them.
 */
package com.belnelia.transport.depg.dto;

import java.io.Serializable;

/**
 * 节目分集（回看/预约的一期），id 为所属节目ID，programId 为本集ID
 */
public class SubProgram implements Serializable {
    private String id;
    private String programId;
    private String seqNum;
    private String eventName;
    private String img;
    private String remark;
    private String resourceCode;
    private String channelCode;
    private String channelName;
    /**
     * The begin and end times are strings whose format this class neither parses nor fixes.
     */
    private String beginTime;
    private String endTime;
    /**
     * An int that reads 0 when the data does not supply it.
     */
    private int timeShift;
    private String fromType;
    private String fromID;
    /**
     * Both flags default to false, so an entry is neither orderable nor ordered unless the data
     * sets them.
     */
    private boolean canOrder;
    private boolean ordered;

    public SubProgram() {
    }

    /**
     * 由节目列表项生成，用于预约
     */
    public SubProgram(ProgramList program) {
        // The list item's id goes into id, the owning-program slot, and programId stays null, so
        // an entry built this way has no episode id of its own.
        this.id = program.getId();
        this.eventName = program.getName();
        // Only the horizontal image is taken; seqNum and all channel and time fields stay null.
        this.img = program.getImgH();
        this.remark = program.getSummary();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemark() {
        return remark;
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

    public int getTimeShift() {
        return timeShift;
    }

    public String getFromType() {
        return fromType;
    }

    public String getFromID() {
        return fromID;
    }

    public boolean isCanOrder() {
        return canOrder;
    }

    public boolean isOrdered() {
        return ordered;
    }
}
