package com.belnelia.transport.appstore.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * @apiNote 应用消息
 */
public class AppMessageJson extends BaseJsonBean {
}
