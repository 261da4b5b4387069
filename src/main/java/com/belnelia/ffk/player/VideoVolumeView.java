/*
 * Wraps the music stream of AudioManager. volumeUp and volumeDown adjust it one step and copy the
 * resulting level into a horizontal bar whose maximum is the stream's maximum. Each change also
 * restarts a timer that sets the view GONE 1.5 seconds after the latest change.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Volume overlay of the player: steps the music volume up or down and shows its level for a
 * moment.
 */
public class VideoVolumeView extends LinearLayout {
    private static final int SHOW_TIME_MS = 1500;
    private final AudioManager audioManager;
    private final ProgressBar levelBar;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public VideoVolumeView(Context context) {
        this(context, null);
    }

    public VideoVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The bar is 120 dp wide, e.g. 360 px at density 3.0.
        addView(levelBar, new LayoutParams((int) (120 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void volumeUp() {
        changeVolume(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        changeVolume(AudioManager.ADJUST_LOWER);
    }

    private void changeVolume(int direction) {
        // Flags 0 asks AudioManager for no system volume UI. The level is read back afterwards,
        // since at either limit the step changes nothing.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        levelBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Clearing the pending task first means only the latest change's timer runs.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_TIME_MS);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
