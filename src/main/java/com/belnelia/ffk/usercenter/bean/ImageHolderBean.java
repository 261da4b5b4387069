/*
 * Mutable holder that keeps a bitmap together with its image view and source url, so the three
 * travel as one object. All fields start null, and the accessors only read and write them.
 */
package com.belnelia.ffk.usercenter.bean;

import android.graphics.Bitmap;

import com.belnelia.util.CustormImageView;

public class ImageHolderBean
{
    private Bitmap bitmap;
    private CustormImageView imageView;
    private String url;

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public CustormImageView getImageView()
    {
        return imageView;
    }

    public void setImageView(CustormImageView imageView)
    {
        this.imageView = imageView;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
