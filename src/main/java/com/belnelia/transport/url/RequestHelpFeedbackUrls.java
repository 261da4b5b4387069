/*
 * Maps each help topic to its page path under /help. Unlike the other URL enums, it keeps no
 * description, only the path returned by getValue.
 */
package com.belnelia.transport.url;

/**
 * 帮助与反馈页面路径（拼在 fd_url 之后）
 */
public enum RequestHelpFeedbackUrls {

    /** 打开链接教程 */
    INSERT_L_LINK("/help/insertLinkCourse"),
    /** 外网链接教程 */
    OUT_SCAN_LINK("/help/outerNetLinkCourse"),
    /** 使用教程 */
    BELNELIA_FD_USE("/help/useCourse"),
    /** 第三方应用帮助 */
    BELNELIA_FD_THIRD("/help/thirdPartyApps"),
    /** 遥控器失灵 */
    BELNELIA_FD_REMOTE("/help/remoteNotWorking"),
    /** 设备连接帮助 */
    BELNELIA_FD_DEV("/help/deviceConnect"),
    /** 应用安装帮助 */
    BELNELIA_FD_APPLICATION("/help/appInstall"),
    /** U盘播放帮助 */
    BELNELIA_FD_U("/help/usbPlay");

    /**
     * Set once per constant; adding a second field would need a new constructor argument on every
     * constant.
     */
    private final String value;

    RequestHelpFeedbackUrls(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
