/*
 * Wraps the list of network video sources returned for a query; the list is null when the response
 * omits it.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.NetworkVideoSource;

import java.util.List;

/**
 * 网络视频源列表
 */
public class NetworkVideoListJson extends BaseJsonBean {

    private List<NetworkVideoSource> videoList;

    public List<NetworkVideoSource> getVideoList() {
        return videoList;
    }
}
