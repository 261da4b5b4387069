/*
 * Serializable holder for one play URL string, which can be read and set.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 一个播放地址
 */
public class PlayUrlList implements Serializable {

    private String playURL;

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }
}
