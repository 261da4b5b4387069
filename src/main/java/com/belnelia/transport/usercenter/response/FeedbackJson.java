package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 意见反馈返回
 */
public class FeedbackJson extends BaseJsonBean {
}
