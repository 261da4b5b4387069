/*
 * Holds one network-video bookmark: a page URL and title, a colour, the owning user, and source
 * details, plus an ID and a time. It is a plain holder with getters and setters. The
 * three-argument constructor stamps the current time.
 */
package com.belnelia.ffk.vod.db.dto;

/**
 * 网络视频书签，对应 networkvideobookmark 表的一行
 */
public class NetworkVideoBookMark {
    private String id;
    /**
     * Milliseconds since the epoch, as given by System.currentTimeMillis in the three-argument
     * constructor.
     */
    private long time;
    private String user_id;
    private String h5_url;
    private String h5_tittle;
    private String bookmark_color;
    private String versionType;
    private String sourceName;
    private String sourceIconUrl;

    /**
     * Leaves every field null and time at 0, for filling in through the setters.
     */
    public NetworkVideoBookMark() {
    }

    /**
     * The title comes before the URL here. The ID, user, version type and source fields stay null.
     */
    public NetworkVideoBookMark(String h5_tittle, String h5_url, String bookmark_color) {
        this.h5_tittle = h5_tittle;
        this.h5_url = h5_url;
        this.bookmark_color = bookmark_color;
        // Stamps the creation time, so bookmarks built this way can be ordered by when they were
        // made.
        this.time = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getH5_tittle() {
        return h5_tittle;
    }

    public void setH5_tittle(String h5_tittle) {
        this.h5_tittle = h5_tittle;
    }

    public String getBookmark_color() {
        return bookmark_color;
    }

    public void setBookmark_color(String bookmark_color) {
        this.bookmark_color = bookmark_color;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceIconUrl() {
        return sourceIconUrl;
    }

    public void setSourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }
}
