package com.belnelia.ffk.vod.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VideoBrightView extends LinearLayout {

    public VideoBrightView(Context context) {
        super(context);
    }

    public VideoBrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
