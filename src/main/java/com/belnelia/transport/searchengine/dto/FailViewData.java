/*
 * Holds the hint text and a background resource id for the empty search result screen; both are
 * set once in the constructor.
 */
package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 搜索无结果页的提示文字与背景
 */
public class FailViewData implements Serializable {
    private String text;
    private int backgroundRes;

    public FailViewData(String text, int backgroundRes) {
        this.text = text;
        this.backgroundRes = backgroundRes;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
