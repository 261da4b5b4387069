/*
 * Carries a preferred play address in palyURL plus the full list of play addresses; the two are
 * separate fields and either may be null.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 播放地址
 */
public class PlayURLListJson extends BaseJsonBean {

    private String palyURL; // 首选播放地址
    private List<String> playURLList; // 全部播放地址

    public String getPalyURL() {
        return palyURL;
    }

    public List<String> getPlayURLList() {
        return playURLList;
    }
}
