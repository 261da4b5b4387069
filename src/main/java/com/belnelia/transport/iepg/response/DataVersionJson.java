package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 数据版本
 */
public class DataVersionJson extends BaseJsonBean {

}
