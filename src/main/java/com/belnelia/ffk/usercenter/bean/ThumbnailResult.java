/*
 * Carries a thumbnail between threads: the view that should show it, plus a bitmap, a file path or
 * both. Setters store values without checks, so any field may be null.
 */
package com.belnelia.ffk.usercenter.bean;

import android.graphics.Bitmap;

import com.belnelia.util.CustormImageView;

/**
 * 后台线程取到的缩略图（位图或文件路径）和要显示它的控件
 */
public class ThumbnailResult {
    private CustormImageView view;
    private Bitmap bitmap;
    private String path;

    public CustormImageView getView() {
        return view;
    }

    public void setView(CustormImageView view) {
        this.view = view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
