/*
 * Animates the shown text from fromNumber to toNumber with a ValueAnimator; a setter picks the
 * range and the format, and start runs the animation once.
 */
package com.belnelia.ffk.discover.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose number rolls from one value to another when started.
 */
public class RiseNumberTextView extends TextView {
    private long duration = 1000;
    /**
     * Both start at 0, so calling start before any setter animates from 0 to 0.
     */
    private float fromNumber, toNumber;
    private boolean isInteger;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Milliseconds, read only by the next start.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInteger(int fromNumber, int toNumber) {
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
        isInteger = true;
    }

    public void setFloat(float fromNumber, float toNumber) {
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
        isInteger = false;
    }

    public void start() {
        // The range and duration are captured here, but isInteger is read on every frame, so a
        // setter called mid-animation changes the format, not the range.
        ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, toNumber).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Math.round turns 2.5 into 3, and %.2f turns 3.14159 into "3.14" using the
                // default locale's decimal separator.
                setText(isInteger ? String.valueOf(Math.round(value)) : String.format("%.2f", value));
            }
        });
        animator.start();
    }
}
