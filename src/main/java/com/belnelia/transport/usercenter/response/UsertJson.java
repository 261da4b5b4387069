/*
 * Response wrapper that carries one User in result and exposes it through a getter only.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.User;

/**
 * 用户信息返回
 */
public class UsertJson extends BaseJsonBean {
    private User result;

    public User getResult() {
        return result;
    }
}
