package com.belnelia.ffk.view.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PosterViewGroup extends LinearLayout {

    public PosterViewGroup(Context context) {
        super(context);
    }

    public PosterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
