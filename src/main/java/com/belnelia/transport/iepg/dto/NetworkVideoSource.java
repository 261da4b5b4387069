/*
 * Read-only Serializable web video source: a name, a logo with its width and height, and the page
 * link to open.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 网络视频源
 */
public class NetworkVideoSource implements Serializable {

    private String name;
    private String logo;
    private String link; // 网页地址
    private int width; // 图标宽
    private int height; // 图标高

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
