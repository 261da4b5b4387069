/*
 * Response body listing a user's bound devices; the list can be set and stays null when no value
 * has been supplied.
 */
package com.belnelia.transport.ums.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.ums.dto.UmsDevice;
import java.util.List;

/**
 * 设备列表返回
 */
public class UmsDeviceListJson extends BaseJsonBean {
    private List<UmsDevice> devices;

    public List<UmsDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<UmsDevice> devices) {
        this.devices = devices;
    }
}
