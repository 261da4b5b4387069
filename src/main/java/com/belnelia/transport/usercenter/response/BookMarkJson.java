package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 书签明细返回
 */
public class BookMarkJson extends BaseJsonBean {
}
