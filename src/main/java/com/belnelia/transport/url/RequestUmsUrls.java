/*
 * Lists the messaging-system endpoints under /ums for listing, binding, unbinding and renaming
 * devices, and for reading a device code or an XMPP status.
 */
package com.belnelia.transport.url;

/**
 * 消息系统接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestUmsUrls {

    /**
     * Returns all bound devices; QUERY_BINDINGDEVICE is the online-only variant.
     */
    QUERY_BINDINGDEVICE_LIST("/ums/getBoundDeviceList", "查询绑定设备列表"),
    QUERY_BINDINGDEVICE("/ums/getOnlineBoundDevices", "查询在线绑定设备"),
    BINDING_DEVICE("/ums/bindDevice", "绑定设备"),
    UNBIND_DEVICE("/ums/unbindDevice", "解绑设备"),
    MODIFY_NICK("/ums/modifyDeviceNick", "修改设备昵称"),
    GET_DEVICE_CODE("/ums/getDeviceCode", "获取设备码"),
    XMPP_STATUS("/ums/getXmppStatus", "获取XMPP状态");

    private final String value;

    private final String desc;

    RequestUmsUrls(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
