/*
 * Extends BaseJsonBean with a list of VodTopTypeBean items held in resultObject; the getter
 * returns it without copying.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.been.VodTopTypeBean;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 批量视频列表
 */
public class BatchVideoListJson extends BaseJsonBean {

    private List<VodTopTypeBean> resultObject;

    public List<VodTopTypeBean> getResultObject() {
        return resultObject;
    }
}
