package com.belnelia.ffk.view.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoopViewGroup extends LinearLayout {

    public LoopViewGroup(Context context) {
        super(context);
    }

    public LoopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
