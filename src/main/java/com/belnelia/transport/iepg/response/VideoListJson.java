/*
 * Wraps a video list whose items are VodTypeItemBean entries; resultObject stays null if the
 * response has no list.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.been.VodTypeItemBean;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListJson extends BaseJsonBean {

    private List<VodTypeItemBean> resultObject;

    public List<VodTypeItemBean> getResultObject() {
        return resultObject;
    }
}
