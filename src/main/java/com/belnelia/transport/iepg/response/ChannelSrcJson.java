/*
 * Extends BaseJsonBean with the ChannelSource live sources of a channel, each carrying its own
 * push data and install flag.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelSource;

import java.util.List;

/**
 * 频道直播源
 */
public class ChannelSrcJson extends BaseJsonBean {

    private List<ChannelSource> sources;

    public List<ChannelSource> getSources() {
        return sources;
    }
}
