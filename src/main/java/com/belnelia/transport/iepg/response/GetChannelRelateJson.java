package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 频道关联信息
 */
public class GetChannelRelateJson extends BaseJsonBean {

}
