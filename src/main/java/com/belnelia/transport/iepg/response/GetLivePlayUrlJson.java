package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 直播播放地址
 */
public class GetLivePlayUrlJson extends BaseJsonBean {

}
