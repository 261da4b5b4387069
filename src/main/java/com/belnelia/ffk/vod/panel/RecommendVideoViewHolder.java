package com.belnelia.ffk.vod.panel;

import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.view.RoundImageView;

/**
 * Views of one recommended-video cell. The list adapter holds the count and cast views as numView
 * and castView, the grid adapter as posterNum and castButton.
 */
public class RecommendVideoViewHolder {
    public RoundImageView poster;
    public TextView titleView;
    public TextView numView;
    public TextView posterNum;
    public ImageView castView;
    public ImageView castButton;
}
