/*
 * Response wrapper whose result is a single string giving the address of the second verification
 * page.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * result 为二次验证页地址
 */
public class XiuGetJsUrlJson extends BaseJsonBean {
    private String result;

    public String getResult() {
        return result;
    }
}
