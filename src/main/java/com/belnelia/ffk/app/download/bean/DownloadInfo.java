/*
 * Plain mutable holder for one app's download: ids, URL, package name, version code, status,
 * progress and file info, with no checks in any setter.
 */
package com.belnelia.ffk.app.download.bean;

import java.io.Serializable;

/**
 * Download or install state of one app, matched by package name. status holds a DownloadStatus
 * value or an install code; progress is a percentage.
 */
public class DownloadInfo implements Serializable {

    private String appId;

    private String name;

    private String url;

    private String appFilePackage;

    /**
     * Stays 0 until setVersionCode is called.
     */
    private int versionCode;

    /**
     * Starts at 0 and is stored as given; no check ties the value to either kind of code.
     */
    private int status;

    /**
     * Stored as given, so nothing here clamps it to 0–100, and it starts at 0.
     */
    private int progress;

    /**
     * Holds the file-level details of the download and stays null until setDownloadInfo is called.
     */
    private DownloadFileInfo downloadInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadInfo(DownloadFileInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
