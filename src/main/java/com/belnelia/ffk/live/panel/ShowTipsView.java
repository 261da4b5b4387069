package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShowTipsView extends RelativeLayout {

    public ShowTipsView(Context context) {
        super(context);
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
