package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 账号绑定返回
 */
public class UserBindJson extends BaseJsonBean {
}
