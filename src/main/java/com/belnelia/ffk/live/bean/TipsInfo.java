/*
 * Serializable guide-tip bean exposing one read-only string key.
 */
package com.belnelia.ffk.live.bean;

import java.io.Serializable;

/**
 * 引导提示，key 为该提示是否已展示过的存储键
 */
public class TipsInfo implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }
}
