/*
 * Serializable, mutable record of one set-top box bound to a user, holding its id, nickname,
 * status and IP, each read and written through plain accessors.
 */
package com.belnelia.transport.ums.dto;

import java.io.Serializable;

/**
 * 用户绑定的机顶盒：id 为 XMPP 账号，status 为 online/offline
 */
public class UmsDevice implements Serializable {
    private String id;
    private String nickName;
    private String status;
    /**
     * Kept as free text; setIp applies no format check.
     */
    private String ip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
