package com.belnelia.ffk.view.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.been.VodTopTypeBean;
import com.belnelia.ffk.view.banner.CBPageAdapter;
import com.belnelia.ffk.view.banner.CBViewHolderCreator;
import com.belnelia.ffk.view.banner.ConvenientBanner;
import com.belnelia.transport.iepg.dto.VodTypeItemBean;
import com.belnelia.util.CustormImageView;

/**
 * A ranking shown as its title over endlessly swiping pages of its posters.
 */
public class LoopViewGroup extends LinearLayout {
    private static final int TURN_INTERVAL_MS = 4000;
    private final TextView titleText;
    private final ConvenientBanner banner;

    public LoopViewGroup(Context context) {
        this(context, null);
    }

    public LoopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        addView(titleText);
        banner = new ConvenientBanner(context);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
    }

    /**
     * autoTurn makes the pages turn by themselves.
     */
    public void setData(VodTopTypeBean typeBean, boolean autoTurn) {
        titleText.setText(typeBean.getName());
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new PosterHolder();
            }
        }, typeBean.getVideoList());
        if (autoTurn) {
            banner.startTurning(TURN_INTERVAL_MS);
        } else {
            banner.stopTurning();
        }
    }

    private static class PosterHolder implements CBPageAdapter.Holder {
        private CustormImageView posterImage;

        @Override
        public View createView(Context context) {
            posterImage = new CustormImageView(context);
            posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return posterImage;
        }

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            posterImage.setImageHttpUrl(context, ((VodTypeItemBean) data).getPosterUrl());
        }
    }
}
