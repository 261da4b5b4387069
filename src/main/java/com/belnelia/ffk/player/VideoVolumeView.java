package com.belnelia.ffk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VideoVolumeView extends LinearLayout {

    public VideoVolumeView(Context context) {
        super(context);
    }

    public VideoVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
