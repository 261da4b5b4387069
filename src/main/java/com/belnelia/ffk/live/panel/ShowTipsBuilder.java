package com.belnelia.ffk.live.panel;

import android.app.Activity;

/**
 * Makes the guide layer for an activity.
 */
public class ShowTipsBuilder {
    private final Activity activity;

    public ShowTipsBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShowTipsView build() {
        return new ShowTipsView(activity);
    }
}
