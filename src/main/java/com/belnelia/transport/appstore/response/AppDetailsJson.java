/*
 * Response wrapper whose resultObject is a list of AppDetail records. The getter returns null when
 * the response carries no list.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;
import java.util.List;

/**
 * @apiNote 应用详情列表
 */
public class AppDetailsJson extends BaseJsonBean {
    private List<AppDetail> resultObject;

    public List<AppDetail> getResultObject() {
        return resultObject;
    }
}
