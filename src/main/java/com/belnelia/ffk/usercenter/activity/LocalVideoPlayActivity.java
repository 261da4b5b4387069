/*
 * Plays a selected local video either on screen in a VideoView or by casting it to a DLNA
 * renderer, and switches the screen between the two modes. initData points the VideoView at the
 * video's path and starts a one-second Timer that copies local playback progress into the seek
 * bar. It then either warns that the video is already being cast, opens the device selector when
 * no device is current, or starts casting through DlnaPlayHelper. An event-bus message with code
 * 5001 makes the handler read the DlnaPlayer status and show either the local player or the cast
 * panel. A successful cast start launches ProgressThread, which posts MSG_PROGRESS every second so
 * updateProgress mirrors the remote position. Every handler checks the visibility of videoView to
 * tell which mode is active.
 */
package com.belnelia.ffk.usercenter.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.usercenter.panel.LocalBottomView;
import com.belnelia.ffk.usercenter.util.DlnaPlayHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.view.DeviceSelector;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class LocalVideoPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Parcelable extra "local_selected_video"; its title is used as the local file path for
     * VideoView and DlnaDeviceFactory.fromPath, while getVideoUrl is what the device selector
     * hands to the renderer.
     */
    private VideoThumbnailBean video;


    private VideoView videoView;
    /**
     * Millisecond position captured in onPause only while local playback was running; onResume
     * seeks both the VideoView and the seek bar back to it, so it stays 0 until the first such
     * pause.
     */
    private int savedPosition;

    private RelativeLayout dlnaLayout;
    //投屏状态文本
    private TextView dlnaStatusText;
    //设备名文本
    private TextView deviceNameText;
    //重连文本
    private TextView retryText;

    //进度条
    private SeekBar seekBar;
    //暂停/播放按钮
    private ImageButton playButton;
    //当前播放时间
    private TextView playedTimeText;
    //总时间
    private TextView totalTimeText;
    //更多视图
    private LocalBottomView bottomView;


    /**
     * Loop condition of ProgressThread: startPollThread sets it true before starting a thread, and
     * stopPollThread clears it so the loop ends at its next check.
     */
    private boolean polling;
    /**
     * Last seek bar value in milliseconds as reported by onProgressChanged; onStopTrackingTouch
     * uses it as the seek target.
     */
    private int progress;
    private ProgressThread pollThread;
    private final String title = "【本地视频】";

    /**
     * PLAY_TAG marks the button as playing and shows the pause icon; PAUSE_TAG marks it as paused
     * and shows the play icon, so the icon always offers the opposite action.
     */
    private final String PLAY_TAG = "play";
    private final String PAUSE_TAG = "pause";
    /**
     * Created on first use in showDeviceSelector and reused afterwards; while it is showing,
     * onKeyDown closes it instead of passing the key on.
     */
    private DeviceSelector castPanel = null;

    //跳过的DLNA进度刷新次数
    private int ignoredTicks = 0;

    /**
     * What codes dispatched by handler: a DLNA status refresh and a progress tick.
     */
    private final int MSG_DLNA_STATUS = 345;
    private final int MSG_PROGRESS = 456;


    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_video);
        video = getIntent().getParcelableExtra("local_selected_video");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        videoView = (VideoView) findViewById(R.id.video_view);

        dlnaLayout = (RelativeLayout) findViewById(R.id.layout_dlan_play);
        dlnaStatusText = (TextView) findViewById(R.id.tv_dlan_status);
        deviceNameText = (TextView) findViewById(R.id.tv_device_name);
        retryText = (TextView) findViewById(R.id.tv_retry);

        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        playButton = (ImageButton) findViewById(R.id.iv_video_play_status);
        playedTimeText = (TextView) findViewById(R.id.tv_played_time);
        totalTimeText = (TextView) findViewById(R.id.tv_play_total_time);
        bottomView = (LocalBottomView) findViewById(R.id.layout_local_bottom);

    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.video_show_tv));
    }

    @Override
    protected void initData() throws Exception {
        // Guarded so that a repeated initData call cannot register twice; onDestroy unregisters
        // with the same guard.
        if (!BaseApplication.eventBus.isRegistered(LocalVideoPlayActivity.this)) {
            BaseApplication.eventBus.register(LocalVideoPlayActivity.this);
        }

        videoView.setVideoPath(video.getTitle());
        // Runs progressTask at once and then every 1000 ms for the activity's lifetime; onDestroy
        // cancels it.
        timer.schedule(progressTask, 0, 1000);
        bottomView.setVideoBean(video);

        //显示投屏
        if (DlnaPlayHelper.getInstance().isCurrentVideo(video)) {
            // Three-way choice: if this video is already being cast, only a toast is shown; if
            // there is no current device, the user picks one; otherwise casting starts straight
            // away.
            ToastUtils.showShort(this, "该视频正在投屏");
        } else if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
            showDeviceSelector();
        } else {
            //已经连接上产品及device，开始投屏
            DlnaPlayHelper.getInstance().play(this, video);
        }
    }

    @Override
    protected void initListener() throws Exception {
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        retryText.setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The bar's maximum is the duration in milliseconds, so bar values map one-to-one
                // onto getCurrentPosition and seekTo.
                seekBar.setMax(videoView.getDuration());
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // At the end of playback the button returns to the paused state and the bar
                // returns to 0.
                setPlayButtonState(PAUSE_TAG);
                seekBar.setProgress(0);
                ToastUtils.showShort(LocalVideoPlayActivity.this, "视频播放结束");
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A GONE VideoView means cast mode; posting 5001 makes onEventMainThread re-read the DLNA
        // status on return. Otherwise the saved local position is restored.
        if (videoView.getVisibility() == View.GONE) {
            BaseApplication.eventBus.post(new EventMessage(5001));
        } else {
            seekBar.setProgress(savedPosition);
            videoView.seekTo(savedPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only if local playback is actually running, so a video the user
        // already paused keeps the previously saved value.
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
            setPlayButtonState(PAUSE_TAG);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry repeats the device-or-cast decision from initData, without the already-casting
            // check.
            case R.id.tv_retry:
                if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
                    showDeviceSelector();
                } else {
                    //已经连接上产品及device，开始投屏
                    DlnaPlayHelper.getInstance().play(this, video);
                }
                break;
            case R.id.iv_video_play_status:
                // The tag is flipped first and the code below acts on the new tag. For example,
                // PAUSE_TAG becomes PLAY_TAG, which leads to videoView.start() in local mode.
                if (playButton.getTag() == PAUSE_TAG) {
                    //设置属性为播放，图标为暂停
                    setPlayButtonState(PLAY_TAG);
                } else if (playButton.getTag() == PLAY_TAG) {
                    //设置属性为暂停，图标为播放
                    setPlayButtonState(PAUSE_TAG);
                }

                if (videoView.getVisibility() == View.VISIBLE) {
                    if (PLAY_TAG.equals(playButton.getTag())) {
                        videoView.start();
                    } else if (PAUSE_TAG.equals(playButton.getTag())) {
                        videoView.pause();
                    }
                } else {
                    // In cast mode the remote player is paused and progress refreshes are held off
                    // for three ticks, so that stale remote state does not overwrite the button or
                    // the bar.
                    ignoredTicks = 3;
                    if (DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_SUCCESS")) {
                        DlnaPlayer.getInstance().pause();
                    } else {
                        DlnaPlayer.getInstance().pause();
                    }
                }
                break;
        }
    }


    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        int eventCode = event.getCode();
        // Code 3015 opens the device selector, 5001 refreshes the DLNA status and the bottom view,
        // and 5004 closes the screen only when the video's play type is NETWORK_VIDEO.
        if (eventCode == 3015) {
            showDeviceSelector();
        } else if (eventCode == 5001) {
            handler.sendEmptyMessage(MSG_DLNA_STATUS);
            bottomView.refresh();
        } else if (eventCode == 5004) {
            if (video != null && PlayType.NETWORK_VIDEO.getValue() == video.getPlayType()) {
                finish();
            }
        }
    }


    /**
     * PLAY_TAG shows the pause icon; any other tag leaves the button in the paused state with the
     * play icon.
     */
    private void setPlayButtonState(String tag) {
        if (tag.equals(PLAY_TAG)) {
            playButton.setImageResource(R.mipmap.pause);
            playButton.setTag(PLAY_TAG);
        } else if (PAUSE_TAG.equals(PAUSE_TAG)) {
            playButton.setImageResource(R.mipmap.play);
            playButton.setTag(PAUSE_TAG);
        }
    }

    /**
     * The selector is attached to layout_content once and reused. Each call shows it with the UPnP
     * video item class, the video URL and a device object derived from the local path.
     */
    private void showDeviceSelector() {
        if (castPanel == null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_content);
            //设备选择器
            castPanel = new DeviceSelector(this, layout);
        }
        castPanel.show("object.item.videoItem", video.getVideoUrl(), DlnaDeviceFactory.fromPath(video.getTitle()));
    }

    /**
     * Called on the main thread for each MSG_PROGRESS. It does nothing while the user holds the
     * bar and counts down ignoredTicks before it resumes. Progress is copied only in the
     * START_SUCCESS status, and a paused status only flips the button.
     */
    private void updateProgress() {
        if (seekBar.isPressed()) {

        } else if (ignoredTicks > 0) {
            ignoredTicks--;
        } else {
            Logger.debug(title + " DLNA状态下的进度值 =" + DlnaPlayer.getInstance().getDuration());
            if ("DLNA_STATUS_START_SUCCESS".equals(DlnaPlayer.getInstance().getStatus())) {
                //进度更新
                //进度条最大值
                if (seekBar.getMax() != DlnaPlayer.getInstance().getDuration()) {
                    seekBar.setMax(DlnaPlayer.getInstance().getDuration());
                }
                seekBar.setProgress(DlnaPlayer.getInstance().getPosition());

                //总播放时间更新
                if (DlnaPlayer.getInstance().getDuration() / 1000 != 0) {
                    String total = TimeUtils.formatTime(DlnaPlayer.getInstance().getDuration() / 1000);
                    totalTimeText.setText(total);
                }

                // The elapsed time is shown only while the position does not exceed the duration.
                if (DlnaPlayer.getInstance().getPosition() <= DlnaPlayer.getInstance().getDuration()) {
                    playedTimeText.setText(TimeUtils.formatTime(DlnaPlayer.getInstance().getPosition() / 1000));
                }
            } else if ("DLNA_STATUS_PAUSE".equals(DlnaPlayer.getInstance().getStatus())) {
                setPlayButtonState(PAUSE_TAG);
            }
        }
    }

    /**
     * Created on the main thread, so messages posted from ProgressThread or from events are
     * handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DLNA_STATUS:
                    String status = DlnaPlayer.getInstance().getStatus();
                    Logger.debug(title, "DLNA状态返回值=" + status);
                    // STOP returns to local playback. Every other status switches to the cast
                    // panel and then updates the texts according to the status.
                    if (status.equals("DLNA_STATUS_STOP")) {
                        showLocalPlayer();
                    } else {
                        showDlnaView();
                        if (status.equals("DLNA_STATUS_START_CONNECTING")) {              //连接中

                            retryText.setVisibility(View.GONE);
                            deviceNameText.setVisibility(View.VISIBLE);

                            dlnaStatusText.setText(R.string.on_connecting);
                            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                                deviceNameText.setText(DeviceManager.getInstance().getCurrentDevice().getName());
                            }
                        } else if (status.equals("DLNA_STATUS_START_SUCCESS")) {           //连接成功
                            // Safe to call on every success report, because startPollThread starts
                            // a thread only when none is alive.
                            startPollThread();
                            retryText.setVisibility(View.GONE);
                            deviceNameText.setVisibility(View.VISIBLE);
                            dlnaStatusText.setText(R.string.mmk_has_opend_ontv_str);
                            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                                deviceNameText.setText(DeviceManager.getInstance().getCurrentDevice().getName());
                            }
                            setPlayButtonState(PLAY_TAG);
                        } else if (status.equals("DLNA_STATUS_START_FAILURE")) {          //连接失败
                            retryText.setVisibility(View.VISIBLE);
                            deviceNameText.setVisibility(View.GONE);
                            dlnaStatusText.setText(R.string.connection_failed);
                        } else if (status.equals("DLNA_STATUS_PAUSE")) {                  //暂停
                            setPlayButtonState(PAUSE_TAG);
                            dlnaStatusText.setText(R.string.connection_paused);
                        } else if (status.equals("DLNA_STATUS_INTERRUPT")) {              //中断
                            retryText.setVisibility(View.VISIBLE);
                            deviceNameText.setVisibility(View.GONE);
                            dlnaStatusText.setText(R.string.connection_interrupt);
                        } else if (status.equals("DLNA_STATUS_COMPLITE")) {               //播放完成
                            retryText.setVisibility(View.GONE);
                            deviceNameText.setVisibility(View.VISIBLE);
                            dlnaStatusText.setText(R.string.dlna_play_complite);
                            // Polling stops once the remote playback has completed.
                            stopPollThread();
                        }
                    }
                    break;
                case MSG_PROGRESS:
                    updateProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic updates. The total time text is rewritten only
        // when the formatted maximum differs from what is shown.
        this.progress = progress;
        String played = TimeUtils.formatTime(progress / 1000);
        playedTimeText.setText(played);
        if (!totalTimeText.getText().toString().equals(TimeUtils.formatTime(seekBar.getMax() / 1000))) {
            totalTimeText.setText(TimeUtils.formatTime(seekBar.getMax() / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // In cast mode the millisecond value is turned into HH:MM:SS for the renderer. For
        // example, 3725000 becomes 3725 s, which gives hour 1, minute 62 - 60 = 2 and second 5, so
        // "01:02:05". This overwrites progress with seconds until the next onProgressChanged.
        if (videoView.getVisibility() == View.GONE) {
            if (!DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_STOP")) {
                progress = progress / 1000;
                int hour = progress / 3600;
                int minute = progress / 60 - (hour * 60);
                int second = progress % 60;
                DlnaPlayer.getInstance().seek(String.format("%02d:%02d:%02d", hour, minute, second));
            }
            // Refreshes are held off even when the status is STOP and no seek was sent.
            ignoredTicks = 3;
        } else {
            // In local mode the bar value is already in milliseconds and can be passed straight to
            // seekTo.
            videoView.seekTo(progress);
        }
    }

    /**
     * Leaving cast mode stops polling and resumes local playback with the button in the playing
     * state.
     */
    private void showLocalPlayer() {
        Logger.debug(title, "显示本地播放器,关闭DLNA投屏视图");
        videoView.setVisibility(View.VISIBLE);
        dlnaLayout.setVisibility(View.GONE);
        stopPollThread();

        videoView.start();
        setPlayButtonState(PLAY_TAG);
    }

    private void showDlnaView() {
        Logger.debug(title, "关闭本地播放器,显示DLNA投屏视图");
        if (videoView != null) {
            // Local playback is stopped before the view is hidden, so that audio does not keep
            // playing under the cast panel.
            videoView.stopPlayback();
        }

        videoView.setVisibility(View.GONE);
        dlnaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Synchronized, and a new thread is started only if none is alive, so repeated calls never run
     * two pollers.
     */
    private synchronized void startPollThread() {
        if (pollThread == null || !pollThread.isAlive()) {
            polling = true;
            pollThread = new ProgressThread();
            pollThread.start();
        }
    }

    private void stopPollThread() {
        polling = false;
        if (pollThread != null && pollThread.isAlive()) {
            // The interrupt wakes the thread from its sleep, and because polling is already false
            // the loop exits at once.
            pollThread.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(BaseApplication.eventBus.isRegistered(LocalVideoPlayActivity.this)){
            BaseApplication.eventBus.unregister(LocalVideoPlayActivity.this);
        }
        
        // Polling and the timer are both stopped here so that no tick runs after the views are
        // torn down; any exception during cancellation is only logged.
        stopPollThread();
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (castPanel != null && castPanel.isShowing()) {
            castPanel.hide();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Posts one MSG_PROGRESS per second while polling is true. An interrupt only cuts the sleep
     * short, and the loop then re-checks the flag.
     */
    class ProgressThread extends Thread {
        public void run() {
            while (polling) {
                handler.sendEmptyMessage(MSG_PROGRESS);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Initialized when the activity is constructed, so it already exists when initData schedules
     * progressTask.
     */
    private Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread. Only local playback moves the bar here, since cast progress
     * comes from updateProgress. Exceptions are caught because an uncaught one would end the Timer
     * thread and every later tick.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            try {
                if (seekBar.isPressed()) {

                } else if (videoView != null && videoView.isPlaying()) {
                    seekBar.setProgress(videoView.getCurrentPosition());
                } else if (dlnaLayout != null && dlnaLayout.getVisibility() == View.VISIBLE) {

                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    };
}
