/*
 * Response wrapper whose result string is read through getResult and has no setter here.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 短链还原返回，result 为长链接
 */
public class GetLongUrlJson extends BaseJsonBean {
    private String result;

    public String getResult() {
        return result;
    }
}
