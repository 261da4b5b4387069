/*
 * Extends BaseJsonBean with the top-level channel categories, each of which can hold child
 * categories, and an int version for the grouping.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;

import java.util.List;

/**
 * 频道分类列表
 */
public class ChannelGroupInfoListJson extends BaseJsonBean {

    private List<ChannelGroupInfo> videoTypeList;
    private int groupVersion; // 分类版本

    public List<ChannelGroupInfo> getVideoTypeList() {
        return videoTypeList;
    }

    public int getGroupVersion() {
        return groupVersion;
    }
}
