package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 直播节目
 */
public class GetLiveProgramsJson extends BaseJsonBean {

}
