/*
 * Overlay holding a lock toggle and a push button that is hidden. Tapping lock flips the locked
 * flag, swaps the icon and then passes the click to the listener from setClickListener, which can
 * read the new state through isLocked. Taps on the push button are not passed on.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.belnelia.ffk.R;

public class VideoLockView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageButton lockButton;
    private ImageButton playerPushButton;
    private View.OnClickListener clickListener;
    /**
     * Starts unlocked. The first tap sets the lock icon.
     */
    private boolean locked = false;

    public VideoLockView(Context context) {
        this(context, null);
    }

    public VideoLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.layout_video_lock, this);
        lockButton = (ImageButton) findViewById(R.id.lock);
        // 推送按钮默认隐藏,不删除
        playerPushButton = (ImageButton) findViewById(R.id.player_push_btn);
        lockButton.setOnClickListener(this);
        playerPushButton.setOnClickListener(this);

        // The button is hidden after its click listener is attached.
        playerPushButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock) { // 锁屏按钮
            locked = !locked;
            if (locked) {
                lockButton.setImageResource(R.mipmap.lock);
            } else {
                lockButton.setImageResource(R.mipmap.unlock);
            }
            // The flag and icon are updated before the listener runs, so isLocked already returns
            // the new state.
            clickListener.onClick(v);
        } else if (v.getId() == R.id.player_push_btn) {
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public boolean isLocked() {
        return locked;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

}
