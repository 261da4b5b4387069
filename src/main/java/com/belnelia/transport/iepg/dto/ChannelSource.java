/*
 * Serializable third-party live source for a channel: name, logo, package and push data. installed
 * is the only field with a setter, so it can be updated locally.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 频道的直播源（第三方应用）
 */
public class ChannelSource implements Serializable {

    private String name;
    private String logo;
    private String pkgName; // 安装包名
    private AssetSourcePushInfo data;
    private boolean installed; // app是否已安装

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public AssetSourcePushInfo getData() {
        return data;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
