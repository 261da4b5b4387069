/*
 * Response wrapper that adds a code string, which is read through getCode and never set here.
 */
package com.belnelia.transport.ynm.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 服务告警上报返回，code 为告警日志请求码
 */
public class ReportServiceAlarmJson extends BaseJsonBean {
    private String code;

    public String getCode() {
        return code;
    }
}
