/*
 * Serializable holder for one application's check information: two download URLs, package name,
 * id, logo, description and name as strings, plus an integer size and version code. Every field is
 * read and written through plain getters and setters with no checks. Null strings and zero or
 * negative numbers pass through unchanged, and a fresh object reports null for each string and 0
 * for size and versionCode. toString joins all nine fields for logging and prints unset strings as
 * the text null.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * @apiNote 应用信息
 */
public class AppCheckInfo implements Serializable {
    //apk文件的下载地址
    private String apkFileUrl;
    //第三方的apk文件下载地址
    private String thirdApkUrl;
    //应用包名
    private String appFilePackage;
    //应用id
    private String appId;
    //应用logo
    private String appLogos;
    //应用描述
    private String description;
    //应用名称
    private String name;
    //应用大小
    private int size;
    //应用版本号
    private int versionCode;

    /**
     * Each URL getter returns exactly what was set; nothing here chooses between apkFileUrl and
     * thirdApkUrl, so the caller decides which one to use.
     */
    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getThirdApkUrl() {
        return thirdApkUrl;
    }

    public void setThirdApkUrl(String thirdApkUrl) {
        this.thirdApkUrl = thirdApkUrl;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLogos() {
        return appLogos;
    }

    public void setAppLogos(String appLogos) {
        this.appLogos = appLogos;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // The printed label is CheckInfo; string fields are wrapped in single quotes, while size
        // and versionCode are printed bare.
        return "CheckInfo{" +
                "apkFileUrl='" + apkFileUrl + '\'' +
                ", thirdApkUrl='" + thirdApkUrl + '\'' +
                ", appFilePackage='" + appFilePackage + '\'' +
                ", appId='" + appId + '\'' +
                ", appLogos='" + appLogos + '\'' +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", versionCode=" + versionCode +
                '}';
    }
}
