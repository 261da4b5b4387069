package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 用户书签节目列表
 */
public class BookMarkInfoListJson extends BaseJsonBean {

}
