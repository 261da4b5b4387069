/*
 * Plain bean for a channel's id and its counts of live and time-shift sources, with getters and
 * setters only.
 */
package com.renmefen.liveapi.bean;

/**
 * 频道及其直播源、时移源个数
 */
public class ChannelEntity {

	private int id;
	private int streamSize;
	private int timeShiftSize;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStreamSize() {
		return streamSize;
	}

	public void setStreamSize(int streamSize) {
		this.streamSize = streamSize;
	}

	public int getTimeShiftSize() {
		return timeShiftSize;
	}

	public void setTimeShiftSize(int timeShiftSize) {
		this.timeShiftSize = timeShiftSize;
	}
}
