/*
 * Turns touches on a pad image into direction key events. A down touch picks a direction from its
 * angle to the view centre, shows it as an extra drawable state, reports onKeyDown and schedules a
 * long-press report. Up or cancel removes that report, sends onKeyUp and clears the state. The
 * direction picked on down stays for the whole touch, since moves are not handled.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcKeyHandler;

/**
 * The remote's five-way pad: a touch on one of its four sides presses that direction, shown by
 * the state_5way_pressed_* drawable state and reported to the listener by that state's attr id.
 * The middle of the pad presses nothing.
 */
public class RcFivewayImg extends ImageView {
    /**
     * Fraction of the shorter side used as the radius of the dead zone around the centre.
     */
    private static final float CENTER_RATIO = 0.3f;

    private RcKeyHandler.KeyEventListener keyEventListener;
    /**
     * Attr id of the pressed direction, or 0 when none; onCreateDrawableState reads it.
     */
    private int pressedState;

    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            if (pressedState != 0 && keyEventListener != null) {
                keyEventListener.onKeyLongPress(pressedState);
            }
        }
    };

    public RcFivewayImg(Context context) {
        super(context);
    }

    public RcFivewayImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventListener(RcKeyHandler.KeyEventListener listener) {
        keyEventListener = listener;
    }

    private int directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // For a 200×100 view the dead zone has radius 30, so a touch at (110,60), about 14 from
        // the centre, returns 0.
        if (Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) * CENTER_RATIO) {
            return 0;
        }
        // Ties between |dx| and |dy| fall to up or down; a touch at (150,50) gives dx 50 and dy 0,
        // so it returns right.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? R.attr.state_5way_pressed_left : R.attr.state_5way_pressed_right;
        }
        return dy < 0 ? R.attr.state_5way_pressed_up : R.attr.state_5way_pressed_down;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedState = directionAt(event.getX(), event.getY());
                refreshDrawableState();
                if (pressedState != 0) {
                    if (keyEventListener != null) {
                        keyEventListener.onKeyDown(pressedState);
                    }
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                if (pressedState != 0 && keyEventListener != null) {
                    keyEventListener.onKeyUp(pressedState);
                }
                pressedState = 0;
                refreshDrawableState();
                break;
        }
        return true;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for the pressed
        // direction.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (pressedState != 0) {
            mergeDrawableStates(state, new int[]{pressedState});
        }
        return state;
    }
}
