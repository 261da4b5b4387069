package com.belnelia.ffk.usercenter.bean;

/**
 * 本地相册：相册 id（用于取缩略图，-1 表示没有）、标题和照片数
 */
public class LocalAlbumBean {
    private long id = -1;
    private String title;
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
