package com.belnelia.ffk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VideoTitleView extends RelativeLayout {

    public VideoTitleView(Context context) {
        super(context);
    }

    public VideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
