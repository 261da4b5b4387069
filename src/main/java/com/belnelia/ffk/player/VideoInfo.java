/*
 * Each constructor takes one source object, sets the play type from its kind and copies the fields
 * that kind has; the others stay null or 0. Playback items get their duration from the end and
 * begin times. Every constructor ends by adding exactly one line to sourceList. Only the network
 * kind gets a path; live and playback lines carry a null path.
 */
package com.belnelia.ffk.player;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.news.dto.InfomationDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the player plays: a live channel, a programme played back from the channel, or a network
 * video with its own address. Progress and duration are in milliseconds.
 */
public class VideoInfo implements Serializable {
    private PlayType playType;
    private String channelCode;
    private String channelName;
    private String resourceCode;
    private String programId;
    private String programName;
    private String beginTime;
    private String path;
    private int duration;
    /**
     * Starts at 0 and changes only through setProgress.
     */
    private int progress;
    private List<SourceInfo> sourceList = new ArrayList<SourceInfo>();

    public VideoInfo(ChannelInfo channel) {
        playType = PlayType.VOB;
        channelCode = channel.getChannelCode();
        channelName = channel.getChannelName();
        resourceCode = channel.getResourceCode();
        addSource(null);
    }

    public VideoInfo(ProgramInfo program) {
        playType = PlayType.PLAYBACK;
        channelCode = program.getChannelCode();
        channelName = program.getChannelName();
        resourceCode = program.getChannelResourceCode();
        programId = program.getProgramId();
        programName = program.getEventName();
        // beginTime is stored as given; only duration is derived from the two times.
        setTimes(program.getBeginTime(), program.getEndTime());
        addSource(null);
    }

    public VideoInfo(SubProgram program) {
        playType = PlayType.PLAYBACK;
        channelCode = program.getChannelCode();
        channelName = program.getChannelName();
        resourceCode = program.getResourceCode();
        programId = program.getProgramId();
        programName = program.getEventName();
        setTimes(program.getBeginTime(), program.getEndTime());
        addSource(null);
    }

    public VideoInfo(InfomationDetail detail) {
        playType = PlayType.NETWORK_VIDEO;
        programName = detail.getTitle();
        path = detail.getPlayURL();
        // The same address is stored both as path and as the line's path.
        addSource(path);
    }

    private void setTimes(String beginTime, String endTime) {
        this.beginTime = beginTime;
        // Both times go through TimeUtils.parseTime, and the difference is cast to int. An int's
        // largest value, 2,147,483,647, is about 24.8 days in milliseconds. An end before the
        // begin gives a negative duration.
        duration = (int) (TimeUtils.parseTime(endTime) - TimeUtils.parseTime(beginTime));
    }

    /**
     * One playable line; live and playback lines are looked up by their index when played.
     */
    private void addSource(String path) {
        SourceInfo source = new SourceInfo();
        // Line numbers count from 1: the first line added gets 1, and a second would get 2.
        source.setLineNum(sourceList.size() + 1);
        source.setPath(path);
        sourceList.add(source);
    }

    public PlayType getPlayType() {
        return playType;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<SourceInfo> getSourceList() {
        // Returns the list itself, so changes made through it are seen by this object.
        return sourceList;
    }
}
