/*
 * Serializable holder for one pursued show's id, name, update time and postUrl. It has setters
 * only, so this class offers no way to read the values back.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 追剧影视
 */
public class Pursuit implements Serializable {
    private String id;
    private String name;
    private String updateTime;
    private String postUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
