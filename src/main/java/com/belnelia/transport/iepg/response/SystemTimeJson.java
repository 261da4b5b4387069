/*
 * Carries the server time as text, so callers parse it themselves using the pattern noted on the
 * field.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 服务器时间
 */
public class SystemTimeJson extends BaseJsonBean {

    private String dateTime; // yyyy-MM-dd HH:mm:ss

    public String getDateTime() {
        return dateTime;
    }
}
