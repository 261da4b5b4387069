/*
 * Response wrapper whose result string can be set through setResult but has no getter here.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 资源点赞返回
 */
public class ResourceLikeJson extends BaseJsonBean {
    private String result;

    public void setResult(String result) {
        this.result = result;
    }
}
