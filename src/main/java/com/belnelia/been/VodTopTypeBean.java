package com.belnelia.been;

import java.io.Serializable;
import java.util.List;

/**
 * 热门影视的一个分类，批量影视列表接口的一项
 */
public class VodTopTypeBean implements Serializable {

    private String name;
    private List<VodTypeItemBean> videoList;

    public String getName() {
        return name;
    }

    public List<VodTypeItemBean> getVideoList() {
        return videoList;
    }
}
