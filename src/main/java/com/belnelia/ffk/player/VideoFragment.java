/*
 * Plays one video inside an IjkVideoView and drives the overlay views stacked on it: title, bottom
 * bar, lock, state, speed, volume, brightness and source picker. playVideo stores a VideoInfo, and
 * loadVideoInfo resets the player and hands that info to the title, bottom and source views; a
 * stream URL then reaches playUrl, for example through the handler's MSG_SET_SOURCE case. Player
 * callbacks and user actions share the flags prepared, finished, playing, buffering, seeking and
 * detached, and startPlayer, togglePlayPause and updateProgress branch on them. One Handler runs
 * the timed work: hiding controls, one-second progress ticks and ten-second play reports. Touch
 * drags seek horizontally, and change volume on the right third of the screen or brightness on the
 * left third.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.ChannelChangePopView;
import com.belnelia.ffk.live.util.LiveUrlUtils;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.vod.player.VideoBrightView;
import com.belnelia.ijkplayer.media.IjkVideoView;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放公用组件
 */
public class VideoFragment extends BasePlayerFragment implements View.OnClickListener, View.OnTouchListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    private final String logTag = "VideoFragment ";
    /**
     * Set in onCreateView; playVideo uses it to choose between loading now and retrying after 500
     * ms.
     */
    private boolean viewCreated = false;
    /**
     * Set by onPrepared and cleared by loadVideoInfo; startPlayer resumes the current stream only
     * while this is true and otherwise reloads or replays the URL.
     */
    private boolean prepared = false;
    /**
     * While true, the player callbacks and state helpers leave the overlays alone; suspendPlayback
     * sets it, and playVideo and togglePlayPause clear it.
     */
    private boolean detached = false;
    /**
     * Besides real buffering, showPausedState also sets this, which stops the locally counted
     * PLAYBACK progress from advancing while paused.
     */
    private boolean buffering = false;
    /**
     * Set on error, completion or end of a PLAYBACK range; togglePlayPause then reloads a PLAYBACK
     * item from its VideoInfo instead of resuming.
     */
    private boolean finished = false;
    /**
     * Only Wi-Fi counts as available; on mobile data this stays false until the user taps the
     * net-play button.
     */
    private boolean networkAvailable = true;

    /**
     * True while a horizontal drag is in progress; it suppresses the progress ticks until seekTo
     * clears it on finger-up.
     */
    protected boolean seeking = false;
    /**
     * For NETWORK_VIDEO this is read from the player; for PLAYBACK it is counted here, one tick at
     * a time.
     */
    private int progress = 0;
    private int duration;
    /**
     * Read lazily from the bottom bar because it is zero until the bar has been laid out.
     */
    private int seekBarLength;

    private String videoPath;
    /**
     * A number of minutes kept as a string, default "1"; reportPlayData multiplies it by 60.
     */
    private String reportIntervalConfig;
    protected GestureDetector gestureDetector = null;

    private IjkVideoView videoView;
    private PlayerListener playerListener;
    private PlayType playType;
    private VideoInfo videoInfo;
    private boolean playing = false;

    private RelativeLayout contentLayout;
    private VideoLockView lockView;
    private VideoStateView stateView;
    private VideoBottomView bottomView;
    private VideoTitleView titleView;
    private VideoFlowView flowView;
    private VideoVolumeView volumeView;
    private VideoBrightView brightView;
    private VideoSourceView sourceView;

    /**
     * -1 means the next reportPlayData call only starts the count at 0; after that it grows by 10
     * per report tick.
     */
    private int reportElapsed;
    private int reportIntervalSeconds = 10;
    private ChannelChangePopView channelPopView;
    private String customerType;

    /**
     * Thirds of the screen width that decide whether a vertical drag changes brightness (left) or
     * volume (right).
     */
    private int rightThreshold = 0;
    private int leftThreshold = 0;
    private int screenWidth;

    /**
     * The play type and customer type travel in the argument bundle, so they survive fragment
     * re-creation; onCreate reads the play type back.
     */
    public static VideoFragment newInstance(PlayType playType, String customerType) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("playType", playType);
        bundle.putString("com.belnelia.ffk.live.customer_types", customerType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playType = (PlayType) getArguments().getSerializable("playType");

        // Failures while loading the native player libraries are only printed, so the fragment
        // still goes on to create its views.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initScreenSize();
        // The report interval is read once per fragment creation, so changes to the preference
        // apply only to new fragments.
        reportIntervalConfig = SharePrefs.getInstance().getString("intervalOntime", "1");
    }

    /**
     * With a width of 1080 this gives a left threshold of 360 and a right threshold of 720.
     * enterFullScreen calls it again because the width changes with orientation.
     */
    private void initScreenSize(){
        screenWidth = ((WindowManager) BaseApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        leftThreshold = screenWidth / 3;
        rightThreshold = (screenWidth/3)*2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_live, container, false);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content);
        videoView = (IjkVideoView) view.findViewById(R.id.video_view);
        lockView = (VideoLockView) view.findViewById(R.id.view_video_lock);
        stateView = (VideoStateView) view.findViewById(R.id.view_video_state);
        bottomView = (VideoBottomView) view.findViewById(R.id.view_bottom);
        titleView = (VideoTitleView) view.findViewById(R.id.view_title);
        flowView = (VideoFlowView) view.findViewById(R.id.view_flow_net);
        volumeView = (VideoVolumeView) view.findViewById(R.id.view_video_volume);
        brightView = (VideoBrightView) view.findViewById(R.id.view_video_bright);
        brightView.setActivity(activity);
        sourceView = (VideoSourceView) view.findViewById(R.id.video_source_view);
        // Hands the shared handler to the source picker so it can post messages such as
        // MSG_SET_SOURCE back to this fragment.
        sourceView.setHandler(handler);
        viewCreated = true;
        initListeners();
        return view;
    }

    /**
     * Needs the views from onCreateView and the activity, so it runs only once the layout has been
     * inflated.
     */
    private void initListeners() {
        bottomView.setPlayType(playType);
        bottomView.setHandler(handler);

        gestureDetector = new GestureDetector(activity, new PlayerGestureListener());

        videoView.setOnTouchListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);

        titleView.setClickListener(this);
        stateView.setClickListener(this);
        bottomView.setClickListener(this);
        lockView.setClickListener(this);
    }

    /**
     * Only PLAYBACK and NETWORK_VIDEO start the one-second progress loop through
     * updateProgress(-1); a VOB stream shows the playing state but gets no progress ticks.
     */
    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        prepared = true;
        finished = false;
        playing = true;
        if (!detached) {
            showPlayingState();
            sourceView.markSourcePlayable();
            if (playType == PlayType.PLAYBACK) {
                updateProgress(-1);
            } else if (playType == PlayType.NETWORK_VIDEO) {
                updateProgress(-1);
            }
        }
    }

    /**
     * VOB failures go to the source view with 0, and PLAYBACK failures are first reported and then
     * passed with 1. A NETWORK_VIDEO error only resets the play button.
     */
    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        finished = true;
        playing = false;
        if (!detached) {
            bottomView.updatePlayState(false);
            if (playType == PlayType.VOB) {
                sourceView.onSourceFailed("( " + what + "," + extra + " )", 0);
            } else if (playType == PlayType.PLAYBACK) {
                sourceView.reportPlay(videoPath, 0, 1);
                sourceView.onSourceFailed("( " + what + "," + extra + " )", 1);
            }
        }
        return false;
    }

    /**
     * Only buffering start and end change state here, by starting or hiding the speed monitor;
     * every other info code is just logged.
     */
    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                flowView.startSpeedMonitor();
                buffering = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                flowView.hide();
                buffering = false;
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(logTag, "MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                Log.d(logTag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(logTag, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(logTag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(logTag, "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(logTag, "MEDIA_INFO_METADATA_UPDATE:");
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Log.d(logTag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Log.d(logTag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                Logger.debug("XKFFF", "TIme out");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                Log.d(logTag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                Log.d(logTag, "MEDIA_INFO_AUDIO_RENDERING_START:");
                break;
        }
        return false;
    }

    /**
     * 播放器seek操作，数据加载完成后调用的
     */
    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        Logger.debug("onSeekComplete()");
    }

    /**
     * Sets finished so that the next play press reloads a PLAYBACK item rather than resuming a
     * stream that has ended.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Logger.debug("onPlayCompletion()");
        showPausedState();
        finished = true;
    }

    /**
     * Events with code 3021 re-run the network check; other codes and null are ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event != null && event.getCode() == 3021) {
            updateNetworkState();
        }
    }

    /**
     * Registers for bus events only once, then shows the controls, which arms the six-second
     * auto-hide. The network check may start playback by itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (brightView != null) {
            brightView.syncBrightness();
            brightView.startObserving();
        }
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        showControls(true);
        updateNetworkState();
    }

    /**
     * Undoes onResume's observer and bus registration, and pauses so nothing plays while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (brightView != null) {
            brightView.stopObserving();
        }
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        pausePlayer();
    }

    /**
     * No network gives code 0, mobile data gives code 1, and both pause with an error panel; Wi-Fi
     * gives 100 and starts playback. Any other network type leaves networkAvailable at its
     * previous value and code at null.
     */
    private void updateNetworkState() {
        Integer type = DeviceUtils.getActiveNetworkType(BaseApplication.getAppContext());
        Integer code = null;
        if (type == null) {
            networkAvailable = false;
            code = 0;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            networkAvailable = false;
            code = 1;
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            networkAvailable = true;
            code = 100;
        }
        if (!detached) {
            if (networkAvailable) {
                stateView.hide();
                startPlayer();
            } else {
                pausePlayer();
                stateView.showNetError(code);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_button_portrait:
            case R.id.im_pause_state:
                togglePlayPause();
                break;
            case R.id.im_change_screen:
                toggleScreen();
                break;
            case R.id.lock:
                // Reads the lock button's own state into the base-class flag; while locked, the
                // bars are hidden and showControls leaves them untouched.
                locked = lockView.isLocked();
                if (locked) {
                    titleView.hide();
                    bottomView.hide();
                    onLock();
                } else {
                    titleView.show();
                    bottomView.show();
                    onUnlock();
                }
                break;
            // Lets the user play on mobile data anyway by forcing the flag true until the next
            // network check.
            case R.id.btn_net_play:
                stateView.hide();
                networkAvailable = true;
                startPlayer();
                break;
            case R.id.btn_net_set:
                DeviceUtils.openWifiSettings(activity);
                break;
            case R.id.tv_change_device:
                activity.startActivity(new Intent(activity, ConnectDeviceActivity.class));
                break;
            // In full screen, back forces portrait and leaves full screen; otherwise a synthetic
            // back key-down is sent to the activity.
            case R.id.button_back:
                if (isFullScreen()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    toggleScreen();
                } else {
                    KeyEvent key_event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    activity.dispatchKeyEvent(key_event);
                }
                break;
            case R.id.tv_change_channel:
                showChannelPopup();
                break;
            case R.id.change_source:
                toggleSourceView();
                break;
        }
    }

    /**
     * A finger-up after a horizontal drag commits the previewed position through seekTo. The event
     * is always passed on to the gesture detector, even while locked.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!locked){
            if (seekBarLength == 0) {
                seekBarLength = bottomView.getSeekBarLength();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (seeking) {
                    seekTo(progress);
                }
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Only previews the move: position = progress + (offset + 4) / 4, clamped to 0..duration. For
     * progress 60000 and offset 400 it gives 60101; offset -10 gives 60000 + (-6)/4 = 59999. It
     * also cancels the pending auto-hide so the bars stay up during the drag.
     */
    private boolean seekBy(int offset) {
        bottomView.show();
        titleView.show();
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
        int position = progress + (offset + 4) / 4;
        if (position > duration) {
            position = duration;
        } else if (position < 0) {
            position = 0;
        }
        updateProgress(position);
        return true;
    }

    /**
     * Direction 1 raises and 2 lowers the volume; any brightness overlay is hidden first so only
     * one overlay shows.
     */
    private void adjustVolume(int direction) {
        if (volumeView != null) {
            if(brightView.isShowing()){
                brightView.setVisibility(View.GONE);
            }
            volumeView.setVisibility(View.VISIBLE);
            if (direction == 1) {
                volumeView.volumeUp();
            } else if (direction == 2) {
                volumeView.volumeDown();
            }
        }
    }

    /**
     * Each step changes brightness by 15 in either direction, and any volume overlay is hidden
     * first.
     */
    private void adjustBrightness(int direction) {
        if (brightView != null) {
            if(volumeView.isShowing()){
                volumeView.setVisibility(View.GONE);
            }
            brightView.setVisibility(View.VISIBLE);
            if (direction == 1) {
                brightView.changeBrightness(15);
            } else if (direction == 2) {
                brightView.changeBrightness(-15);
            }
        }
    }

    /**
     * Opening the source picker hides the bars so they do not overlap it.
     */
    private void toggleSourceView() {
        if (sourceView.isShowing()) {
            sourceView.hide();
        } else {
            sourceView.show();
            if (bottomView.isShowing()) {
                showControls(false);
            }
        }
    }

    /**
     * The lock icon appears only in full screen. Each call cancels any pending auto-hide, and
     * showing re-arms it for 6000 ms, so repeated taps keep the controls up.
     */
    public void showControls(boolean show) {
        if (!detached) {
            lockView.setVisibility((show && isFullScreen()) ? View.VISIBLE : View.GONE);
            if (!locked) {
                if (show) {
                    bottomView.show();
                    titleView.show();
                } else {
                    bottomView.hide();
                    titleView.hide();
                }
            }
            if (handler != null) {
                if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                }
                if (show) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 6000);
                }
            }
        }
    }

    /**
     * Used when a PLAYBACK range reaches its end. It clears videoPath so that the next startPlayer
     * goes through loadVideoInfo, and resets the source offset to 0.
     */
    private void resetPlayback() {
        showPausedState();
        finished = true;
        sourceView.updatePlaybackOffset(0);
        videoView.stopPlayback();
        videoView.release(true);
        videoPath = null;
    }

    /**
     * Also sets buffering, which freezes the PLAYBACK progress counter while paused.
     */
    public void showPausedState() {
        buffering = true;
        flowView.hide();
        bottomView.updatePlayState(false);
        stateView.showPaused();
    }

    public void showPlayingState() {
        buffering = false;
        flowView.hide();
        stateView.hide();
        bottomView.updatePlayState(true);
    }

    private void showLoadingState() {
        if (!detached) {
            buffering = true;
            stateView.showLoading();
            flowView.hide();
        }
    }

    /**
     * Ends a drag and schedules the controls to hide after 2000 ms. PLAYBACK stops the stream and
     * asks the source view to restart at the new offset; NETWORK_VIDEO seeks inside the player. A
     * negative position changes nothing but the UI.
     */
    public void seekTo(int position) {
        seeking = false;
        stateView.hide();
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 2000);
        if (position >= 0) {
            if (playType == PlayType.PLAYBACK) {
                videoView.stopPlayback();
                flowView.startSpeedMonitor();
                sourceView.seekToOffset(position);
            } else if (playType == PlayType.NETWORK_VIDEO) {
                videoView.seekTo(position);
            }
            updateProgress(position);
        }
    }

    /**
     * Passing -1 means a timer tick; any other value is an explicit position. For PLAYBACK,
     * progress grows by 1000 per one-second tick unless buffering, so with duration 5000 and
     * progress 3000 the ticks give 4000, then 5000, and then resetPlayback. Ticks are re-armed
     * only while not seeking, and VOB is not handled.
     */
    private void updateProgress(int pos) {
        if (videoView != null) {
            Logger.debug("XKF", " progress="+videoView.getCurrentPosition());
            if (playType == PlayType.NETWORK_VIDEO) {
                progress = (pos == -1 ? videoView.getCurrentPosition() : pos);
                duration = videoView.getDuration();
                bottomView.setProgressInfo(progress, duration);
                if (handler != null && !seeking) {
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS,1000);
                }
            }else if(playType == PlayType.PLAYBACK){
                duration = videoInfo == null ? 0 : videoInfo.getDuration();
                progress = (pos == -1 ? (buffering ? progress : progress + 1000) : pos);
                bottomView.setCurProgress(progress);
                sourceView.updatePlaybackOffset(progress);
                if (progress >= duration) {
                    resetPlayback();
                } else if (handler != null && !seeking) {
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                }
            }
        }
    }

    /**
     * Clears detached so that the play button also brings playback back from the push-device
     * state.
     */
    public void togglePlayPause() {
        if (videoView.isPlaying()) {
            pausePlayer();
        } else if (!videoView.isPlaying()) {
            detached = false;
            if (finished && playType == PlayType.PLAYBACK) {
                loadVideoInfo();
            } else {
                startPlayer();
            }
        }
    }

    /**
     * Does nothing unless the view is actually playing.
     */
    private void pausePlayer() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            showPausedState();
            playing = false;
        }
    }

    /**
     * If not yet prepared, it reloads the info when no URL is known or replays the stored URL. A
     * prepared stream resumes only while the network counts as available.
     */
    private void startPlayer() {
        playing = true;
        if (!prepared) {
            if (videoPath == null) {
                loadVideoInfo();
            } else {
                playUrl(videoPath);
            }
        } else if (videoView != null && networkAvailable) {
            videoView.start();
            showPlayingState();
        }
    }

    /**
     * Thresholds are recomputed because the screen width is different in full screen.
     */
    @Override
    protected void enterFullScreen() {
        UIUtils.setFullScreen(activity);
        if (playerListener != null) {
            playerListener.onFullScreenChanged(true);
        }
        initScreenSize();
        titleView.updateScreenMode(true);
        bottomView.updateScreenMode(true);
    }

    /**
     * Ignored while locked, so a locked screen stays in full screen.
     */
    @Override
    protected void exitFullScreen() {
        if ( !locked ) {
            UIUtils.quitFullScreen(activity);
            if (playerListener != null) {
                playerListener.onFullScreenChanged(false);
            }
            bottomView.updateScreenMode(false);
            titleView.updateScreenMode(false);
            lockView.hide();
            dismissChannelPopup();
        }
    }

    /**
     * reportElapsed = -1 makes the immediate reportPlayData call only start the counter and
     * schedule the ten-second report loop. If the views do not exist yet, loading is retried once
     * after 500 ms on the handler.
     */
    public void playVideo(VideoInfo videoInfo, String customerType) {
        if (videoInfo != null) {
            this.customerType = customerType;
            detached = false;
            this.videoInfo = videoInfo;
            reportElapsed = -1;
            playing = true;
            reportPlayData();//第一次时触发
            if (viewCreated) {
                loadVideoInfo();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoInfo();
                    }
                }, 500);
            }
        } else {
            ToastUtils.showShort(activity, "播放信息异常...");
        }
    }

    /**
     * 更新节目名
     */
    public void setProgramInfo(ProgramInfo programInfo){
        // A null event name is stored as an empty string; the name is what play reports send.
        if(programInfo != null && videoInfo != null){
            videoInfo.setProgramName(programInfo.getEventName() == null ? "": programInfo.getEventName());
        }
    }

    /**
     * Clears the stored URL and the prepared flag so startPlayer cannot resume the previous
     * stream. It takes the play type and start position from the info and then gives the info to
     * the views; the URL arrives later through playUrl.
     */
    private void loadVideoInfo() {
        if (videoInfo != null) {
            videoPath = null;
            prepared = false;
            playType = videoInfo.getPlayType();
            progress = videoInfo.getProgress();
            resetPlayer();
            titleView.setVideoInfo(videoInfo);
            bottomView.setVideoInfo(videoInfo);
            sourceView.setVideoInfo(videoInfo);
        }
    }

    /**
     * Asks LiveUrlUtils for the URL at the given index and plays the response, which is cast to
     * String, on success.
     */
    private void fetchVideoPath(int index) {
        LiveUrlUtils.getInstance().getVideoPath(videoInfo, index, new HdmiCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                playUrl((String) response);
            }
        });
    }

    /**
     * Stops the progress ticks before releasing the player; the loading panel is shown only when
     * the network is available.
     */
    private void resetPlayer() {
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        videoView.stopPlayback();
        videoView.release(true);
        if (networkAvailable) {
            showLoadingState();
        }
    }

    /**
     * The path is stored even when playback cannot start now (empty path, no network or no view),
     * so a later startPlayer replays it.
     */
    public void playUrl(String videoPath) {
        this.videoPath = videoPath;
        if (!TextUtil.isEmpty(videoPath) && networkAvailable && videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.setVideoPath(videoPath);
            videoView.start();
            Logger.debug("播放串="+videoPath);
        }
    }

    /**
     * The popup is created once and reused. The current channel is marked using the resource code
     * as its channel code.
     */
    public void showChannelPopup() {
        if (videoInfo != null) {
            showControls(false);
            if (channelPopView == null) {
                channelPopView = new ChannelChangePopView(activity);
            }
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setChannelName(videoInfo.getChannelName());
            channelInfo.setChannelCode(videoInfo.getResourceCode());
            channelPopView.setPlayingChannel(channelInfo);
            channelPopView.showAtLocation(contentLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
    }

    public void dismissChannelPopup() {
        if (channelPopView != null && channelPopView.isShowing()) {
            channelPopView.dismiss();
        }
    }

    /**
     * Sets detached before pausing so that later player callbacks leave the push-device panel on
     * screen.
     */
    public void suspendPlayback() {
        detached = true;
        bottomView.hide();
        titleView.hide();
        pausePlayer();
        stateView.showPushDevice();
    }

    /**
     * Plays on the phone again after suspendPlayback, as the play button does.
     */
    public void switchToPhone() {
        if (!videoView.isPlaying()) {
            togglePlayPause();
        }
    }

    /**
     * With the default interval of 1 minute, reportInterval is 60, so the counter goes 10, 20 … 60
     * and the report fires on every sixth ten-second tick while playing. The loop always re-arms
     * itself, even when paused.
     */
    private void reportPlayData() {
        if (reportElapsed >= 0) {
            if (playing && videoInfo != null) {
                reportElapsed += 10;
                int reportInterval = Integer.parseInt(reportIntervalConfig) * 60;
                String programName = (videoInfo.getProgramName() == null ? "" : videoInfo.getProgramName());
                if (reportElapsed % reportInterval == 0) {
                    DataReportManager.getInstance().reportPlayOnTime(videoInfo.getPlayType(), videoInfo.getResourceCode(), customerType, "1", videoInfo.getChannelCode(), programName, reportElapsed);
                }
            }
        } else {
            reportElapsed = 0;
        }
        if (handler != null) {
            handler.removeMessages(MSG_REPORT_PLAY);
            handler.sendEmptyMessageDelayed(MSG_REPORT_PLAY, reportIntervalSeconds * 1000);
        }
    }

    /**
     * Releases the player and the native profile, then drops all queued messages and nulls the
     * handler; most callers check the handler for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView = null;
        }
        IjkMediaPlayer.native_profileEnd();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        channelPopView = null;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Turns touches on the video into control toggling, seeking, volume and brightness. It keeps
     * the last touch point between scroll events.
     */
    class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int lastX;
        private int lastY;
        private int scrollCount;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps on visible bars are ignored so that their buttons work. Otherwise a tap closes
            // the source picker if it is open, or else toggles the bars.
            if (!isTapOnControls(e)) {
                if (sourceView.isShowing()) {
                    sourceView.hide();
                } else if (bottomView.getVisibility() == View.VISIBLE) {
                    showControls(false);
                } else {
                    showControls(true);
                }
            }
            return true;
        }

        /**
         * Uses raw screen Y: with a screen height of 1920 and a bar height of 150, only touches
         * below 1770 count while the bottom bar shows.
         */
        private boolean isTapOnControls(MotionEvent e) {
            int bottom = UIUtils.getScreenHeight() - bottomView.getHeight();
            float etop = e.getRawY();
            return (bottom < etop && bottomView.isShowing())
                    || (etop < titleView.getHeight() && titleView.isShowing());
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * Records the starting point and resets the step counter, except while locked or while the
         * state panel covers the video.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if(!locked && !stateView.isShowing()){
                lastX = (int) e.getX();
                lastY = (int) e.getY();
                scrollCount = 0;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.debug("---onFling");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        /**
         * A drag counts as horizontal when the total |dx| - |dy| from its start exceeds 10 px.
         * Horizontal drags seek, except for VOB. Otherwise a drag that starts in the right third
         * changes volume and one that starts in the left third changes brightness.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(!locked && !stateView.isShowing()){
                if (e1 != null && e2 != null) {
                    Logger.debug("XKF","onScroll  " + e1.getX());
                    if (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY()) > 10) {
                        if (playType == PlayType.VOB) {
                            return true;
                        }
                        //左右滑动
                        seeking = true;
                        if (seekBarLength == 0 && bottomView != null) {
                            seekBarLength = bottomView.getSeekBarLength();
                            // Until the seek bar has a length, only the touch point is recorded,
                            // which avoids dividing by zero.
                            if (seekBarLength == 0) {
                                lastX = (int) e2.getX();
                                lastY = (int) e2.getY();
                                return true;
                            }
                        }
                        // duration / seekBarLength is integer division. With 600000 and 1000 that
                        // is 600 per pixel, so a 5 px move gives an offset of 3000 and seekBy adds
                        // 751.
                        int offset = (int) ((e2.getX() - lastX) * (duration / seekBarLength));
                        seekBy(offset);
                    } else if (e1.getX() > rightThreshold && !seeking) {
                        // Only every third scroll event is checked, and the move must exceed 10 px
                        // since the last checked point, which keeps volume and brightness from
                        // changing too fast.
                        if (scrollCount % 3 == 0) {
                            if ((lastY > e2.getY()) && (lastY - e2.getY() > 10)) {
                                adjustVolume(1);
                            } else if (e2.getY() - lastY > 10) {
                                adjustVolume(2);
                            }
                            lastX = (int) e2.getX();
                            lastY = (int) e2.getY();
                        }
                        scrollCount++;
                    } else if (e1.getX() < leftThreshold && !seeking) {
                        if (scrollCount % 3 == 0) {
                            if ((lastY > e2.getY()) && (lastY - e2.getY() > 10)) {
                                adjustBrightness(1);
                            } else if (e2.getY() - lastY > 10) {
                                adjustBrightness(2);
                            }
                            lastX = (int) e2.getX();
                            lastY = (int) e2.getY();
                        }
                        scrollCount++;
                    }
                    // Updated on every event so each seek step uses only the distance moved since
                    // the previous event.
                    lastX = (int) e2.getX();
                }
            }
            return true;
        }

    }

    /**
     * Message codes for the handler below; the handler is shared with the bottom and source views,
     * so they can post these too.
     */
    public static final int MSG_HIDE_CONTROLS = 100;
    public static final int MSG_UPDATE_NET_SPEED = 200;
    public static final int MSG_UPDATE_PROGRESS = 300;
    public static final int MSG_PLAY_ERROR_STOP = 400;
    public static final int MSG_PLAY_ERROR = 500;
    public static final int MSG_SEEK = 600;
    public static final int MSG_SEEK_TO_PROGRESS = 700;
    public static final int MSG_SET_SOURCE = 800;
    public static final int MSG_PLAYBACK_ERROR = 564;
    public static final int MSG_REPORT_PLAY = 292;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment. Every state change it makes runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    showControls(false);
                    break;
                case MSG_UPDATE_NET_SPEED:
                    if (videoView != null) {
                        long speed = videoView.getTcpSpeed();
                        flowView.updateSpeed(speed);
                    }
                    break;
                case MSG_UPDATE_PROGRESS:
                    if (!seeking) {
                        updateProgress(-1);
                    }
                    break;
                case MSG_REPORT_PLAY:
                    reportPlayData();
                    break;
                case MSG_PLAY_ERROR_STOP:
                    flowView.hide();
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                    stateView.showPlayError(1);
                    break;
                case MSG_PLAY_ERROR:
                    flowView.hide();
                    stateView.showPlayError(0);
                    break;
                case MSG_PLAYBACK_ERROR:
                    stateView.showPlaybackError();
                    break;
                case MSG_SEEK:
                    // msg.obj must hold an Integer here; it is unboxed to an int.
                    int progress = (int) msg.obj;
                    seekTo(progress);
                    break;
                case MSG_SEEK_TO_PROGRESS:
                    int pr = (int) msg.obj;
                    updateProgress(pr);
                    break;
                case MSG_SET_SOURCE:
                    showControls(true);
                    // The list must hold the stream URL first and the source label second; the
                    // controls are shown so the new label is visible.
                    List<String> infos = (List<String>) msg.obj;
                    if (infos != null) {
                        String path = infos.get(0);
                        playUrl(path);
                        titleView.setSourceInfo(infos.get(1));
                    }
            }
        }
    };
}
