package com.belnelia.been;

import java.io.Serializable;

/**
 * 热门影视的一个分类，批量影视列表接口的一项
 */
public class VodTopTypeBean implements Serializable {
}
