/*
 * Holds eight distinct int status codes. The download wrappers set STATUS_PENDING on new
 * DownloadInfo objects, and DownloadManager.updateProgress accepts any int status.
 */
package com.belnelia.ffk.app.download.bean;

public class DownloadStatus {

    /**
     * 准备下载
     */
    public static final int STATUS_PENDING = 0x66;

    /**
     * 正在下载
     */
    public static final int STATUS_DOWNLOADING = 0x7B;

    /**
     * 下载暂停
     */
    public static final int STATUS_PAUSED = 0xEA;

    /**
     * 下载失败
     */
    public static final int STATUS_FAILED = 0x159;

    /**
     * 下载完成
     */
    public static final int STATUS_COMPLETED = 0x1C8;

    /**
     * 正在安装
     */
    public static final int STATUS_INSTALLING = 0x237;

    /**
     * 安装完成
     */
    public static final int STATUS_INSTALLED = 0x2A6;

    /**
     * 下载已取消
     */
    public static final int STATUS_CANCELED = 0x315;
}
