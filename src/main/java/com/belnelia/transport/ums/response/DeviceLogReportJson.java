/*
 * Response to a device-log upload whose only payload is a read-only code string.
 */
package com.belnelia.transport.ums.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 日志上报返回，code 为诊断请求码
 */
public class DeviceLogReportJson extends BaseJsonBean {
    private String code;

    public String getCode() {
        return code;
    }
}
