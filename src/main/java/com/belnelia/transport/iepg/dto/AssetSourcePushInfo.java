/*
 * Serializable holder for a set-top box play command and an app download address; both fields have
 * getters only.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 推送到机顶盒的播放信息
 */
public class AssetSourcePushInfo implements Serializable {

    private String cmd; // 机顶盒播放命令
    private String androidDownloadUrl; // 应用下载地址

    public String getCmd() {
        return cmd;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }
}
