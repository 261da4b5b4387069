/*
 * Keeps a fullScreen flag in step with the activity's orientation. onActivityCreated and
 * onConfigurationChanged both feed the configuration to applyOrientation, which calls
 * enterFullScreen or exitFullScreen only when landscape differs from the flag. toggleScreen,
 * onLock and onUnlock only request an orientation; the flag changes when the resulting
 * configuration comes back through applyOrientation. The activity is taken in onAttach, so these
 * requests need the fragment attached.
 */
package com.belnelia.ffk.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Surface;

/**
 * Player fragment that goes full screen in landscape: toggling turns the activity, and the new
 * orientation enters or leaves full screen. While locked the landscape side is fixed.
 */
public abstract class BasePlayerFragment extends Fragment {
    protected Activity activity;
    public boolean locked;
    private boolean fullScreen;

    protected abstract void enterFullScreen();

    protected abstract void exitFullScreen();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment that starts in landscape enters full screen at once, since the flag starts
        // false.
        applyOrientation(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration config) {
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A new configuration with the same orientation, such as a change of screen size, calls
        // neither hook.
        if (landscape != fullScreen) {
            fullScreen = landscape;
            if (fullScreen) {
                enterFullScreen();
            } else {
                exitFullScreen();
            }
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    protected void toggleScreen() {
        activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Holds the screen on the landscape side it is on now.
     */
    protected void onLock() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_270 maps to reverse landscape, and any other rotation, including 0 and 180,
        // maps to plain landscape.
        activity.setRequestedOrientation(rotation == Surface.ROTATION_270
                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onUnlock() {
        activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
