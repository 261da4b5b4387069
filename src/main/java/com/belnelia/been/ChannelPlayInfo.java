/*
 * Pairs a plugin channel entity with the id of its group, using plain getters and setters with no
 * checks, so channelEntity starts null and groupId starts at 0.
 */
package com.belnelia.been;

import com.renmefen.liveapi.bean.ChannelEntity;

/**
 * 频道播放信息：插件频道及其所在分组
 */
public class ChannelPlayInfo {

    private ChannelEntity channelEntity;
    private int groupId;

    public ChannelEntity getChannelEntity() {
        return channelEntity;
    }

    public void setChannelEntity(ChannelEntity channelEntity) {
        this.channelEntity = channelEntity;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
