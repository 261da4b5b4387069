/*
 * CheckBox whose click handling only runs the attached OnClickListener.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CastCheckBox extends CheckBox {


    public CastCheckBox(Context context) {
        super(context);
    }

    public CastCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        return callOnClick();
    }
}
