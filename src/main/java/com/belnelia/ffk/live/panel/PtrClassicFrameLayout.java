/*
 * Adds an inflated header to the pull-to-refresh container and updates it from onStateChanged.
 * Last refresh times are kept in a static map keyed by a context's class name, so all headers set
 * to the same screen class share one time. A time is stored only when the state returns to reset
 * after having been refreshing, and the header then shows it.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.ffk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * PtrFrameLayout with the classic header: an arrow, a progress wheel, a hint and the time of the
 * last refresh of the screen it is set to (setContext).
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Static, so it outlives the views and is shared by every instance for the life of the
     * process.
     */
    private static final Map<String, Long> LAST_REFRESH_TIMES = new HashMap<String, Long>();

    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView tipsText;
    private TextView lastUpdatedText;
    private String screenKey;
    private boolean refreshed;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
        arrowImage = (ImageView) header.findViewById(R.id.head_arrowImageView);
        arrowImage.setImageResource(R.mipmap.refresh_new1_bg);
        progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
        tipsText = (TextView) header.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
        setHeaderView(header);
        // The key defaults to the constructing context's class; setContext can later point it at
        // another screen.
        setContext(context);
    }

    /**
     * Sets the screen whose last refresh time the header shows.
     */
    public void setContext(Context context) {
        // Keyed by class name, so two instances of the same activity share one time.
        screenKey = context.getClass().getName();
        showLastRefreshTime();
    }

    private void showLastRefreshTime() {
        Long time = LAST_REFRESH_TIMES.get(screenKey);
        // Hidden until this screen has finished at least one refresh.
        lastUpdatedText.setVisibility(time == null ? View.GONE : View.VISIBLE);
        if (time != null) {
            lastUpdatedText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
        }
    }

    @Override
    protected void onStateChanged(int state) {
        boolean refreshing = state == STATE_REFRESHING;
        arrowImage.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // Turns the arrow the other way once letting go would start a refresh.
        arrowImage.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                tipsText.setText(R.string.p2refresh_release_refresh);
                break;
            case STATE_REFRESHING:
                tipsText.setText(R.string.p2refresh_doing_head_refresh);
                // Records that a refresh happened, so the next reset stores its time.
                refreshed = true;
                break;
            case STATE_RESET:
                // Reset also follows a pull that was let go too early; only a reset that comes
                // after refreshing stores a new time.
                if (refreshed) {
                    refreshed = false;
                    LAST_REFRESH_TIMES.put(screenKey, System.currentTimeMillis());
                    showLastRefreshTime();
                }
                tipsText.setText(R.string.p2refresh_pull_to_refresh);
                break;
            default:
                tipsText.setText(R.string.p2refresh_pull_to_refresh);
                break;
        }
    }
}
