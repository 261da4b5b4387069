package com.belnelia.ffk.view.downloadbtn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Download button of the app store: its text and icon follow the download state, and the complete
 * state draws it selected.
 */
public class CircularProgressButton extends Button {

    public enum State {
        IDLE, COMPLETE
    }

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(State state, String text, Drawable icon) {
        setText(text);
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setSelected(state == State.COMPLETE);
    }
}
