/*
 * Extends BaseJsonBean with one ChannelInfo describing a single channel.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelInfo;

/**
 * 频道详情
 */
public class ChannelDetailJson extends BaseJsonBean {

    private ChannelInfo channelInfo;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
