package com.belnelia.transport.ynm.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 机顶盒信息上报返回
 */
public class BoxInfoJson extends BaseJsonBean {
}
