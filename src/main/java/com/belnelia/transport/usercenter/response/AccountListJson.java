/*
 * Response body listing back-end accounts, each decoded into a User and read through getResult.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.User;
import java.util.List;

/**
 * 后台账号列表返回
 */
public class AccountListJson extends BaseJsonBean {
    private List<User> result;

    public List<User> getResult() {
        return result;
    }
}
