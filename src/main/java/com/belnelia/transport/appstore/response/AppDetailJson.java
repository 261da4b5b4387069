/*
 * Response wrapper that adds a single AppDetail, resultObject, to the BaseJsonBean fields. The
 * getter returns null if the response has no result.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;

/**
 * @apiNote 应用详情
 */
public class AppDetailJson extends BaseJsonBean {
    private AppDetail resultObject;

    public AppDetail getResultObject() {
        return resultObject;
    }
}
