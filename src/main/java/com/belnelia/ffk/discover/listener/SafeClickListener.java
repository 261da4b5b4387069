/*
 * Filters clicks per listener instance before calling onSafeClick.
 */
package com.belnelia.ffk.discover.listener;

import android.view.View;

/**
 * 防连点：距上次有效点击不足1秒的点击被忽略
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000L;
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes; after a pass at 1000 ms, a click
        // at 1500 is dropped without moving the timer, and one at 2000 passes.
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
