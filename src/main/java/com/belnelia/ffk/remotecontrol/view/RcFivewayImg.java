package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RcFivewayImg extends ImageView {

    public RcFivewayImg(Context context) {
        super(context);
    }

    public RcFivewayImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
