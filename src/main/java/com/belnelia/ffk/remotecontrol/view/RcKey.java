/*
 * A remote-control key image view that turns touches into key codes sent through DeviceManager.
 * onTouchEvent only reports DOWN and UP/CANCEL to the current KeyEventListener.
 * setKeyEventListener installs a wrapper that forwards each event to the caller's listener and
 * then sends keys itself. On key-down the two volume keys start a 60 ms repeating Timer and every
 * other key sends one key code; key-up stops the timer. clickCount is written on the UI thread and
 * by the timer thread, and it holds back the first repeats of a held key.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.keymap.RemoteKeyCodes;
import com.belnelia.ffk.remotecontrol.common.listener.KeyEventListener;

import java.util.Timer;
import java.util.TimerTask;

public class RcKey extends ImageView {
    private static final String TAG = "RcKey";
    /**
     * Counts sendKey calls since the last key-down; onKeyDown resets it to 0, so the first call of
     * each press always sends.
     */
    int clickCount = 0;
    private KeyEventListener keyEventListener;
    private GestureDetector gestureDetector;
    private Timer repeatTimer;
    private TimerTask repeatTask;
    private DeviceInfo keyHandler;

    public RcKey(Context context) {
        super(context);
        initView(context);
    }

    public RcKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RcKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Click handling is off here, so presses reach the listener only through onTouchEvent.
        setClickable(false);
        setScaleType(ScaleType.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (keyEventListener != null) {
                keyEventListener.onKeyDown(getId());
            }
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            setPressed(false);
            if (keyEventListener != null) {
                keyEventListener.onKeyUp(getId());
            }
        }
        // Consuming every event, DOWN included, keeps the later UP or CANCEL coming to this view;
        // without it a repeating volume key would never get the onKeyUp that stops it.
        return true;
    }

    public void setKeyEventListener(final KeyEventListener listener) {
        this.keyEventListener = listener;
        // The caller's listener is replaced at once by this wrapper, so keys are sent only after
        // this method has run, and a null listener still sends keys.
        this.keyEventListener = new KeyEventListener() {
            @Override
            public void onKeyClick(int id) {
                Log.i(TAG, "onKeyClick:" + id);
                if (listener != null) {
                    listener.onKeyClick(id);
                }
            }

            @Override
            public void onKeyDown(int id) {
                Log.i(TAG, "onKeyDown.....");
                if (listener != null) {
                    listener.onKeyDown(id);
                }
                clickCount = 0;
                // Only the volume keys repeat while held; every other key sends once per press.
                if (getId() == R.id.rc_key_voldown || getId() == R.id.rc_key_volup) {
                    Log.i(TAG, "微看.....");
                    startRepeat(getId());
                } else {
                    // clickCount was just reset to 0, so this call always sends exactly one key
                    // code.
                    sendKey(getId());
                }
            }

            @Override
            public void onKeyUp(int id) {
                Log.i(TAG, "onKeyUp.....");
                if (listener != null) {
                    listener.onKeyUp(id);
                }
                if (getId() == R.id.rc_key_voldown || getId() == R.id.rc_key_volup) {
                    stopRepeat();
                }
            }
        };

    }

    /**
     * Timer ticks at 0, 60, 120 and 180 ms give counts 0, 1, 2 and 3, so keys go out at 0 ms and
     * 180 ms and then every 60 ms.
     */
    private void sendKey(int widgetId) {
        // the 2nd and 3rd ticks send nothing, so a held key starts repeating after a short delay
        if (clickCount != 1 && clickCount != 2) {
            DeviceManager.getInstance().controlByKey(RemoteKeyCodes.toKeyCode(widgetId));
        }
        clickCount++;
    }

    public void startRepeat(final int widgetId) {
        // Cancelling any running timer first keeps a second key-down from leaving two timers
        // sending at once.
        stopRepeat();
        repeatTask = new TimerTask() {
            @Override
            public void run() {
                sendKey(widgetId);
            }
        };
        // A daemon Timer (true), with the first run at once and then every 60 ms, each run on the
        // timer's own thread.
        repeatTimer = new Timer(true);
        repeatTimer.schedule(repeatTask, 0, 60);
    }

    public void stopRepeat() {
        if (repeatTimer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so it is dropped here and
            // startRepeat builds a new one.
            repeatTimer.cancel();
            repeatTimer.purge();
            repeatTimer = null;
        }
        if (repeatTask != null) {
            repeatTask.cancel();
            repeatTask = null;
        }
    }
}
