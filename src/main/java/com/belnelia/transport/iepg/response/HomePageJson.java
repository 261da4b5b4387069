package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 主页内容
 */
public class HomePageJson extends BaseJsonBean {

}
