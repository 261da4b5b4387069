/*
 * Holds a news item's title, brief and play address; getTestData builds a sample in which only the
 * play address is set.
 */
package com.belnelia.transport.news.dto;

import java.io.Serializable;

/**
 * 资讯详情
 */
public class InfomationDetail implements Serializable {
    private String title;
    private String brief;
    private String playURL;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    /**
     * Returns a new sample detail; this instance is left untouched.
     */
    public InfomationDetail getTestData() {
        InfomationDetail detail = new InfomationDetail();
        detail.setPlayURL("http://video.example/news/1.m3u8");
        return detail;
    }
}
