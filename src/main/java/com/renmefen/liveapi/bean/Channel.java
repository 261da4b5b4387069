/*
 * Holds one channel group's list of ChannelEntity items; IApi.getChannels maps group ids to these
 * objects.
 */
package com.renmefen.liveapi.bean;

import java.util.List;

/**
 * 一个频道分组
 */
public class Channel {

	private List<ChannelEntity> data;

	public List<ChannelEntity> getData() {
		return data;
	}

	public void setData(List<ChannelEntity> data) {
		this.data = data;
	}
}
