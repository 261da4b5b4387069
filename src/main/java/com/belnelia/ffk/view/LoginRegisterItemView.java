package com.belnelia.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoginRegisterItemView extends LinearLayout {

    public LoginRegisterItemView(Context context) {
        super(context);
    }

    public LoginRegisterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
