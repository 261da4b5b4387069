/*
 * Adds a thin horizontal bar to a WebView and keeps it in step with page loading. Each load
 * through loadUrl or reload resets the bar and starts a task that reads getProgress every POLL_MS
 * milliseconds until the value reaches 100, when the bar is hidden.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin bar along its top that shows how far the page has loaded.
 */
public class ProgressBarWebView extends WebView {
    private static final int POLL_MS = 100;
    private final ProgressBar progressBar;

    /**
     * Reposts itself while the page is below 100, so one chain of polls runs per load.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int progress = getProgress();
            progressBar.setProgress(progress);
            if (progress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                postDelayed(this, POLL_MS);
            }
        }
    };

    public ProgressBarWebView(Context context) {
        this(context, null);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3dp high; at density 2.0 this is 6 pixels.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        progressBar.setVisibility(View.GONE);
    }

    private void trackProgress() {
        // Drops a poll chain left from an earlier load so two chains never run at once.
        removeCallbacks(progressTask);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        post(progressTask);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // A javascript: URL runs script in the current page rather than loading one, so it starts
        // no bar.
        if (!url.startsWith("javascript:")) {
            trackProgress();
        }
    }

    @Override
    public void reload() {
        super.reload();
        trackProgress();
    }
}
