package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchScrollTextView extends TextView {

    public SearchScrollTextView(Context context) {
        super(context);
    }

    public SearchScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
