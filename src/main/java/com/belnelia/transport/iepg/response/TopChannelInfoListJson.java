/*
 * Holds the channel ranking as a list of TopChannelInfo; the list stays null when the response
 * omits it.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.TopChannelInfo;

import java.util.List;

/**
 * 频道排行
 */
public class TopChannelInfoListJson extends BaseJsonBean {

    private List<TopChannelInfo> channelList;

    public List<TopChannelInfo> getChannelList() {
        return channelList;
    }
}
