/*
 * Builds its children in code, left to right: a back image, a title that takes all spare width, a
 * line text and a channel-change text. updateScreenMode shows the line text only in full screen.
 * It shows the channel text only in full screen when the last VideoInfo was a live (VOB) item.
 * setVideoInfo resets the title and the live flag and then reapplies the current mode.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;

/**
 * Top bar of the player: back, the name of what plays and, in full screen, the line playing
 * (a tap changes line) and, for live channels, the channel change button.
 */
public class VideoTitleView extends LinearLayout {
    private final TextView titleText;
    private final TextView sourceText;
    private final TextView channelText;
    private final View backButton;
    private boolean fullScreen;
    private boolean live;

    public VideoTitleView(Context context) {
        this(context, null);
    }

    public VideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x80000000);
        ImageView back = new ImageView(context);
        back.setId(R.id.button_back);
        back.setImageResource(R.drawable.top_channel_back_selector);
        backButton = back;
        addView(back);
        titleText = createText(context, 0);
        titleText.setSingleLine(true);
        // Width 0 with weight 1 lets the title fill what the other children leave. A long name
        // stays on one line instead of pushing the buttons off.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sourceText = createText(context, R.id.change_source);
        addView(sourceText);
        channelText = createText(context, R.id.tv_change_channel);
        channelText.setText(R.string.player_change_channel);
        addView(channelText);
        // Starts out of full screen, which hides both the line and channel texts.
        updateScreenMode(false);
    }

    private TextView createText(Context context, int id) {
        TextView text = new TextView(context);
        // 0 means leave the view without an id; only the title is created that way.
        if (id != 0) {
            text.setId(id);
        }
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.WHITE);
        return text;
    }

    public void setClickListener(OnClickListener listener) {
        // One listener serves all three views and tells them apart by id: R.id.button_back,
        // R.id.change_source and R.id.tv_change_channel.
        backButton.setOnClickListener(listener);
        sourceText.setOnClickListener(listener);
        channelText.setOnClickListener(listener);
    }

    public void setVideoInfo(VideoInfo info) {
        // Falls back to the channel name when there is no programme name, as for a live channel.
        titleText.setText(info.getProgramName() != null ? info.getProgramName() : info.getChannelName());
        live = info.getPlayType() == PlayType.VOB;
        updateScreenMode(fullScreen);
    }

    /**
     * Text of the line playing, such as "线路1".
     */
    public void setSourceInfo(String sourceInfo) {
        sourceText.setText(sourceInfo);
    }

    public void updateScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
        sourceText.setVisibility(fullScreen ? VISIBLE : GONE);
        channelText.setVisibility(fullScreen && live ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
