/*
 * Changes the brightness of the host activity's window on a 0-to-255 scale, starting from the
 * system brightness value last read by syncBrightness. A content observer keeps that value in step
 * with the system setting between startObserving and stopObserving. Each change restarts a timer
 * that hides the view. setActivity must be called before changeBrightness.
 */
package com.belnelia.ffk.vod.player;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Brightness overlay of the player: changes the brightness of the activity's window (0 to 255)
 * and shows it for a moment. A change starts from the system brightness last read.
 */
public class VideoBrightView extends LinearLayout {
    /**
     * The top of the system brightness scale, which is also the bar's maximum and the divisor for
     * the window's 0-to-1 brightness.
     */
    private static final int MAX = 255;
    private static final int SHOW_TIME_MS = 1500;
    private final ProgressBar levelBar;
    private Activity activity;
    /**
     * Current level on the 0-to-255 scale; changeBrightness keeps it between 1 and 255.
     */
    private int brightness;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * The handler is bound to the looper of the thread that builds the view, so onChange runs
     * there.
     */
    private final ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            syncBrightness();
        }
    };

    public VideoBrightView(Context context) {
        this(context, null);
    }

    public VideoBrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelBar.setMax(MAX);
        // The bar is 120 density-independent pixels wide, converted to pixels with the screen
        // density.
        addView(levelBar, new LayoutParams((int) (120 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the system brightness.
     */
    public void syncBrightness() {
        // Falls back to MAX when the setting cannot be read.
        brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAX);
        levelBar.setProgress(brightness);
    }

    /**
     * Must be paired with stopObserving, or the resolver keeps a reference to this observer.
     */
    public void startObserving() {
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, brightnessObserver);
    }

    public void stopObserving() {
        getContext().getContentResolver().unregisterContentObserver(brightnessObserver);
    }

    public void changeBrightness(int delta) {
        // 250 with delta 20 gives 255, and 10 with delta -20 gives 1. The floor of 1 keeps the
        // window from being set to zero brightness.
        brightness = Math.max(1, Math.min(MAX, brightness + delta));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Sets only this window's brightness; the system setting is not written, so the observer
        // does not fire because of it. A level of 128 gives about 0.502.
        params.screenBrightness = brightness / (float) MAX;
        activity.getWindow().setAttributes(params);
        levelBar.setProgress(brightness);
        // Removing the pending hide first means repeated changes keep the view up until the last
        // change plus SHOW_TIME_MS.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_TIME_MS);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
