package com.belnelia.ffk.view.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListViewGroup extends LinearLayout {

    public ListViewGroup(Context context) {
        super(context);
    }

    public ListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
