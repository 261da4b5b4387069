/*
 * Response body for a device-code lookup, carrying a box's id, status, SSID and IP. Unlike
 * UmsDevice, it extends BaseJsonBean and has an ssid where UmsDevice has a nickname.
 */
package com.belnelia.transport.ums.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 按设备码查询的机顶盒状态
 */
public class DeviceCodeJson extends BaseJsonBean {
    private String id;
    private String status;
    /**
     * Of the device types here, only this one carries an ssid.
     */
    private String ssid;
    private String ip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
