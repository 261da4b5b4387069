/*
 * Turns a ConvenientBanner into an image carousel: setImages makes one CustormImageView page per
 * URL and starts auto-turning with the stored delay. A tap on a page calls the listener with the
 * page position plus one. setDelayTime has to come before setImages, because the delay is read
 * only when turning starts.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belnelia.ffk.view.banner.CBPageAdapter;
import com.belnelia.ffk.view.banner.CBViewHolderCreator;
import com.belnelia.ffk.view.banner.ConvenientBanner;
import com.belnelia.util.CustormImageView;

import java.util.List;

/**
 * Banner of images loaded from URLs; a click reports the image's position counted from 1.
 */
public class Banner extends ConvenientBanner {

    public interface BannerClickListener {
        void onBannerClick(View view, int position);
    }

    private BannerClickListener bannerClickListener;
    /**
     * Stays 0 until setDelayTime is called; setImages passes whatever value it holds at that
     * point.
     */
    private int delayTime;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Style 0 shows no points under the images; any other style shows them.
     */
    public void setBannerStyle(int style) {
        // For example, style 1 or -1 shows the points and only 0 hides them.
        setPointViewVisible(style != 0);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setImages(List<String> imageUrls) {
        // The creator makes a new ImageHolder for each page, so each page owns its own image view.
        setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageHolder();
            }
        }, imageUrls).startTurning(delayTime);
    }

    private class ImageHolder implements CBPageAdapter.Holder {
        /**
         * Assigned in createView and used in UpdateUI, so UpdateUI relies on createView having run
         * first for this holder.
         */
        private CustormImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new CustormImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, Object data) {
            imageView.setImageHttpUrl(context, (String) data);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setting it after setImages still takes
                    // effect.
                    if (bannerClickListener != null) {
                        // The first image, at position 0, is reported as 1.
                        bannerClickListener.onBannerClick(v, position + 1);
                    }
                }
            });
        }
    }
}
