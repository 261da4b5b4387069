/*
 * Plays a video path with IjkMediaPlayer on a child SurfaceView. openVideo runs only when both a
 * path and a surface exist, so it is tried from setVideoPath and again from surfaceCreated. Until
 * the player is prepared, start, pause and seekTo only record the wanted state, and onPrepared
 * applies it. When the surface is destroyed the player is released, and it is rebuilt when the
 * surface returns.
 */
package com.belnelia.ijkplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.belnelia.util.log.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件：SurfaceView 上显示 IjkMediaPlayer 的画面。Surface 就绪且设置了地址后开始准备，
 * 准备完成前的 start、seekTo 在准备完成后执行
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "IjkVideoView";

    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer mediaPlayer;
    private String videoPath;
    /**
     * True only between onPrepared and the next release. Every call that touches the player's
     * state checks it first.
     */
    private boolean prepared;
    /**
     * The play-or-pause request made by start and pause, applied when preparing completes.
     */
    private boolean playWhenPrepared;
    /**
     * A pending seek in milliseconds. 0 means none, so seekTo(0) before preparing has no effect
     * beyond clearing an earlier request.
     */
    private int seekWhenPrepared;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        // Surface callbacks supply the holder that openVideo waits for.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A new path drops any seek recorded for the previous video.
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // Returns without error when the surface is not yet created; surfaceCreated calls this
        // again later.
        if (videoPath == null || surfaceHolder == null) {
            return;
        }
        // Passes false so that a start() made before the surface or path was ready still plays
        // once prepared.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The order is: mark prepared, tell the caller, apply the pending seek, then
                // start. So the caller's onPrepared sees the player before any seek.
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (playWhenPrepared) {
                    mp.start();
                }
            }
        });
        // These listeners are copied in when the player is built, so setting a listener later
        // reaches only players opened after that.
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "open " + videoPath + " : " + e.getMessage());
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        // Recorded even when not prepared, so a call made before preparing starts playback in
        // onPrepared.
        playWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // False before preparing, so it never touches a player that is null or not ready.
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 before preparing, while getCurrentPosition returns 0 in that state.
        return prepared ? (int) mediaPlayer.getDuration() : -1;
    }

    /**
     * 网络下载速度，字节每秒
     */
    public long getTcpSpeed() {
        // Needs only an existing player, not a prepared one, so it can report speed while the
        // video is still loading.
        return mediaPlayer != null ? mediaPlayer.getTcpSpeed() : 0;
    }

    /**
     * 停止播放并释放播放器，清除播放地址
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Stops the player before release resets it. The path is cleared afterwards, so
            // surfaceCreated will not reopen the video.
            mediaPlayer.stop();
        }
        release(true);
        videoPath = null;
    }

    /**
     * @param clearTargetState 为 true 时不再在准备完成后自动播放
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset whether or not a player existed, so start and seekTo go back to recording the
        // request.
        prepared = false;
        if (clearTargetState) {
            playWhenPrepared = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is opened again here, with seekWhenPrepared, which onPrepared sets back to 0,
        // as its only start point. So the position from before the surface was lost is not kept by
        // this class.
        surfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Releases without clearing playWhenPrepared, so a video that was playing starts again
        // when the surface comes back.
        release(false);
    }
}
