package com.belnelia.ffk.app.download.bean;

/**
 * Plain holder for one file transfer. Fields are null or 0 until set.
 */
public class DownloadFileInfo {

    private String fileName;

    private String url;

    /**
     * Nothing ties the two sizes together: setters do no validation, so downloadedSize may exceed
     * totalSize or be negative.
     */
    private long totalSize;

    private long downloadedSize;

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName
     *            the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @param downloadedSize
     *            the downloadedSize to set
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * @return the downloadedSize
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the totalSize
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * @param totalSize
     *            the totalSize to set
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
