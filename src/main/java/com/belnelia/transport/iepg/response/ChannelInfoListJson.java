/*
 * Extends BaseJsonBean with one page of ChannelInfo items and pageCount, the number of pages; the
 * list field is named channelInfo.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelInfo;

import java.util.List;

/**
 * 频道列表（分页）
 */
public class ChannelInfoListJson extends BaseJsonBean {

    private List<ChannelInfo> channelInfo;
    private int pageCount;

    public List<ChannelInfo> getChannelInfo() {
        return channelInfo;
    }

    public int getPageCount() {
        return pageCount;
    }
}
