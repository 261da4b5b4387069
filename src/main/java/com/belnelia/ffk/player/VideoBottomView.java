/*
 * Bottom control bar of the player, with a seek bar, played and total time labels, and play, next,
 * screen-mode and look-back buttons. Button clicks are passed unchanged to the listener from
 * setClickListener. Seek gestures go to the Handler from setHandler as MSG_SEEK messages. The
 * dragging flag links the two directions: while the user drags, setLiveProgressInfo and
 * setProgressInfo are ignored so they do not move the thumb. Positions are in milliseconds and are
 * divided by 1000 before TimeUtils.formatSeconds; show and hide slide the bar in from below and
 * back out.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.iepg.dto.ProgramInfo;

public class VideoBottomView extends LinearLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context context;
    private Handler handler;
    private SeekBar progressBar;
    private TextView playedTimeText;
    private TextView durationText;
    private ImageView playButton;
    private ImageButton nextButton;
    private ImageView screenChangeButton;
    private Button lookBackButton;

    /**
     * Set by setPlayType. It decides which widgets are visible and whether setProgressInfo has any
     * effect, since that method only acts for NETWORK_VIDEO.
     */
    private PlayType playType;
    private View.OnClickListener clickListener;

    /**
     * True from the first user-driven progress change until the finger lifts. While true,
     * setLiveProgressInfo and setProgressInfo do nothing.
     */
    private boolean dragging = false;
    /**
     * Both animations are built on first use and then reused.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Last position the user dragged to, in seek-bar units (milliseconds). It is kept after the
     * drag ends so onStopTrackingTouch can send it.
     */
    private int progress;

    public VideoBottomView(Context context) {
        this(context, null);
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.layout_video_bottom, this);
        progressBar = (SeekBar) findViewById(R.id.progress_bar);
        playButton = (ImageView) findViewById(R.id.play_button_portrait);
        nextButton = (ImageButton) findViewById(R.id.next);
        screenChangeButton = (ImageView) findViewById(R.id.im_change_screen);
        playedTimeText = (TextView) findViewById(R.id.played_time);
        durationText = (TextView) findViewById(R.id.movie_duration_new);
        lookBackButton = (Button) findViewById(R.id.btn_look_to_back);
        progressBar.setOnSeekBarChangeListener(this);
        screenChangeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lookBackButton.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void updateScreenMode(boolean isNormal) {
        if (isNormal && playType == PlayType.PLAYBACK) {
            lookBackButton.setVisibility(View.GONE);
        } else {
            lookBackButton.setVisibility(View.GONE);
        }
        screenChangeButton.setImageResource(isNormal ?
                R.mipmap.video_screen_normal : R.mipmap.video_screen_full
        );
    }

    /**
     * PLAYBACK shows the seek bar and both time labels, and VOB hides them. Any other type, or
     * null, is still stored but leaves visibility unchanged.
     */
    public void setPlayType(PlayType type) {
        this.playType = type;
        if (type != null) {
            switch (type) {
            case PLAYBACK:
                progressBar.setVisibility(View.VISIBLE);
                playedTimeText.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                break;
            case VOB:
                progressBar.setVisibility(View.GONE);
                playedTimeText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls also fire this callback, with fromUser false, and are
        // ignored here.
        if (fromUser) {
            // Dragging while the bar is hidden brings it back without the show animation.
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            if (handler != null) {
                // Pending MSG_HIDE_CONTROLS is cancelled for as long as the user keeps dragging.
                handler.removeMessages(VideoFragment.MSG_HIDE_CONTROLS);
            }
            this.progress = progress;
            dragging = true;
            // For example, a drag to 95000 shows formatSeconds(95).
            playedTimeText.setText(TimeUtils.formatSeconds(progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        // MSG_SEEK carries the last dragged position as an Integer in obj. A touch with no
        // movement sends the previous drag value, or 0 if there was none. setHandler must have
        // been called.
        Message msg = new Message();
        msg.what = VideoFragment.MSG_SEEK;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    public int getSeekBarLength() {
        // Width in pixels. It is 0 when the seek bar is missing, and also before the first measure
        // pass.
        return progressBar == null ? 0 : progressBar.getMeasuredWidth();
    }

    public void updatePlayState(boolean playing) {
        playButton.setImageResource(playing ?
                R.mipmap.video_pause :
                R.mipmap.video_play
        );
    }

    /**
     * The seek bar range is the program's end minus begin in milliseconds: a 30-minute program
     * gives max 1800000 and a duration label of formatSeconds(1800). If end is not after begin,
     * the bar is left untouched. The int cast holds spans up to about 24 days.
     */
    public void setLiveProgressInfo(ProgramInfo ppi, int progress) {
        if (!dragging) {
            long endMillis = TimeUtils.parseTime(ppi.getEndTime());
            long beginMillis = TimeUtils.parseTime(ppi.getBeginTime());
            if (endMillis > beginMillis) {
                long totalTime = endMillis - beginMillis;
                progressBar.setMax((int) totalTime);
                progressBar.setProgress(progress);
                durationText.setText(TimeUtils.formatSeconds(totalTime / 1000));
                playedTimeText.setText(TimeUtils.formatSeconds(progress / 1000));
            }
        }
    }

    public void setProgressInfo(int progress, int duration) {
        // A duration of 0 updates only the position and keeps the previous max and duration label.
        if (!dragging && playType == PlayType.NETWORK_VIDEO) {
            progressBar.setProgress(progress);
            playedTimeText.setText(TimeUtils.formatSeconds(progress / 1000));
            if (duration != 0) {
                progressBar.setMax(duration);
                durationText.setText(TimeUtils.formatSeconds(duration / 1000));
            }
        }
    }

    public void setVideoInfo(VideoInfo info) {
        // The type is applied first so widget visibility is settled before values are filled in. A
        // negative duration skips all progress setup, so the bar keeps its previous max and
        // position.
        setPlayType(info.getPlayType());
        int duration = info.getDuration();
        if (duration >= 0) {
            progressBar.setMax(duration);
            setCurProgress(info.getProgress());
            playedTimeText.setText(TimeUtils.formatSeconds(info.getProgress() / 1000));
            durationText.setText(TimeUtils.formatSeconds(duration / 1000));
        }
    }

    /**
     * Unlike setLiveProgressInfo and setProgressInfo, this sets the position whether or not the
     * user is dragging.
     */
    public void setCurProgress(int progress) {
        progressBar.setProgress(progress);
        playedTimeText.setText(TimeUtils.formatSeconds(progress / 1000));
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        // The animation runs only when changing from hidden to visible: it slides up from one
        // own-height below over 500 ms. setVisibility runs in either case.
        if (!isShowing()) {
            if (showAnimation == null) {
                showAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0
                );
                showAnimation.setDuration(500);
            }
            startAnimation(showAnimation);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Mirror of show: only a visible bar animates, sliding down one own-height over 200 ms.
        if (isShowing()) {
            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1
                );
                hideAnimation.setDuration(200);
            }
            startAnimation(hideAnimation);
        }
        setVisibility(View.GONE);
    }
}
