package com.belnelia.ffk.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConvenientBanner extends LinearLayout {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
