/*
 * Copies the video type id and name of a ChannelGroupInfo into a new channel category; from needs
 * a non-null info, since it calls its getters directly.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.iepg.dto.ChannelGroupInfo;

/**
 * 频道分类
 */
public class ChannelType {

    private String typeId;

    private String typeName;

    public static ChannelType from(ChannelGroupInfo info) {
        ChannelType type = new ChannelType();
        type.typeId = info.getVideoTypeId();
        type.typeName = info.getVideoTypeName();
        return type;
    }
}
