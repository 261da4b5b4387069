/*
 * Loading overlay with a spinning image and a speed label, driven in two separate ways.
 * startSpeedMonitor starts a background thread that once a second samples this app's received
 * bytes through TrafficStats, keeps the difference in speedKb and posts to speedHandler.
 * speedHandler then writes the label on the thread that created the view, and hide ends that loop.
 * showLoading and updateSpeed instead reschedule MSG_UPDATE_NET_SPEED on the outside handler one
 * second ahead on every call, and hideLoading cancels it.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.log.Logger;

import java.math.BigDecimal;
import java.util.Locale;

public class VideoFlowView extends RelativeLayout {
    private Context context;
    private TextView waitFlowText;//流量值显示
    private Handler loadHandler;
    private ImageView progressImage;
    private Animation loadingAnimation;
    private double totalKb;
    private double lastTotalKb;
    private long speedKb;
    /**
     * Written on the UI thread and read by the sampling thread, hence volatile. Setting it true
     * ends the loop at its next check, up to one second later.
     */
    private volatile boolean stopped = true;
    /**
     * Set false before a thread starts and true only after that thread has left its loop, so
     * startSpeedMonitor never has two sampling threads running at once.
     */
    private volatile boolean monitorFinished = true;
    /**
     * Total kilobytes at the previous sample. A value of 0 means no sample yet, which suppresses
     * the first message; it is reset by hide and when the loop ends.
     */
    private double prevTotalKb = 0;

    public VideoFlowView(Context context) {
        this(context, null);
    }

    public VideoFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.layout_video_flow, this);
        waitFlowText = (TextView) findViewById(R.id.wait_flow);
        progressImage = (ImageView) findViewById(R.id.wait_dialog_progress);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setHandler(Handler handler) {
        if (handler != null) {
            this.loadHandler = handler;
        }
    }

    public void startSpeedMonitor() {
        // The label is cleared and the view shown on every call. The animation and the thread
        // start only when no earlier thread is still running.
        waitFlowText.setText("");
        setVisibility(View.VISIBLE);
        if (monitorFinished) {
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
            }
            progressImage.startAnimation(loadingAnimation);
            stopped = false;
            monitorFinished = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stopped) {
                        // 上次总接受的字节
                        lastTotalKb = prevTotalKb;
                        // 通过TrafficStats.getUidRxBytes()得到本应用通过网络接口下载的字节总数
                        totalKb = TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024;
                        // 每秒的流量值
                        speedKb = (long) (totalKb - prevTotalKb);
                        // 记录此次get的总流量
                        prevTotalKb = totalKb;
                        // 避免第一次取的值非常大
                        if (lastTotalKb != 0) {
                            // speedKb is kilobytes received during the last one-second sleep:
                            // totals of 5000 then 5600 KB give 600.
                            speedHandler.sendEmptyMessage(speedMsgWhat);
                        }
                        try {
                            Thread.sleep(1000); //延迟1秒钟
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Resetting here makes the next monitor run skip its first sample again.
                    prevTotalKb = 0;
                    monitorFinished = true;
                }
            }).start();
        }
    }


    /**
     * Reuses loadingAnimation as built by startSpeedMonitor or showLoading. It does not restart
     * the sampling thread.
     */
    public void show() {
        // 重新开启这个view
        setVisibility(View.VISIBLE);
        waitFlowText.setText("");
        // 清空流量,动画
        progressImage.startAnimation(loadingAnimation);
    }

    public void hide() {
        // Only signals the thread, which exits after its current sleep.
        stopped = true;
        // 清空流量,动画(clear)
        progressImage.clearAnimation();
        // 清空流量值,对上次更新流量计算
        prevTotalKb = 0;
        // 隐藏控件
        setVisibility(View.GONE);
    }

    /**
     * Message code shared by the sampling thread and speedHandler.
     */
    private final int speedMsgWhat = 0x123;

    // 创建Handler对象
    Handler speedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case speedMsgWhat:
                    // 修饰显示值
                    updateSpeedText();
                    break;
            }
        }
    };

    private void updateSpeedText() {
        // 修饰显示值
        if (speedKb > 1024) {
            float speedKbMB = speedKb / 1024f;
            //保留两位小数
            BigDecimal bigDecimal = new BigDecimal(speedKbMB);
            float speedKbMB2u = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            waitFlowText.setText(speedKbMB2u + "M/s");

        } else {
            waitFlowText.setText(speedKb + "K/s");
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // 重新开启这个view
        setVisibility(View.VISIBLE);
        waitFlowText.setText("");
        // 动画
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
            LinearInterpolator lin = new LinearInterpolator();
            loadingAnimation.setInterpolator(lin);
        }
        progressImage.startAnimation(loadingAnimation);
        // MSG_UPDATE_NET_SPEED is sent again 1 second later, replacing any pending one.
        if (loadHandler != null) {
            loadHandler.removeMessages(VideoFragment.MSG_UPDATE_NET_SPEED);
            loadHandler.sendEmptyMessageDelayed(VideoFragment.MSG_UPDATE_NET_SPEED, 1000);
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // Removing the pending MSG_UPDATE_NET_SPEED stops the showLoading/updateSpeed cycle.
        setVisibility(View.GONE);
        progressImage.clearAnimation();
        if (loadHandler != null) {
            loadHandler.removeMessages(VideoFragment.MSG_UPDATE_NET_SPEED);
        }
    }

    /**
     * 刷新流量
     *
     * @param speed:网络速度
     */
    public void updateSpeed(long speed) {
        // speed is formatted as bytes over 1000 ms. Each call pushes MSG_UPDATE_NET_SPEED back by another
        // second.
        Logger.log("XXX","speed="+String.format(Locale.US, "%s", formatSpeed(speed, 1000)));
        waitFlowText.setText(String.format(Locale.US, "%s", formatSpeed(speed, 1000)));
        if (loadHandler != null) {
            loadHandler.removeMessages(VideoFragment.MSG_UPDATE_NET_SPEED);
            loadHandler.sendEmptyMessageDelayed(VideoFragment.MSG_UPDATE_NET_SPEED, 1000);
        }
    }

    /**
     * 格式化
     */
    private static String formatSpeed(long count, long elapsedTime) {
        // Uses 1000-based units, unlike updateSpeedText's 1024. For example, 1500000 bytes over
        // 1000 ms gives 1.50 MB/s, 2500 gives 2.5 KB/s and 999 gives 999 B/s.
        if (elapsedTime <= 0) {
            return "0 B/s";
        }
        if (count <= 0) {
            return "0 B/s";
        }
        float bytesPerSecond = count * 1000.f / elapsedTime;
        return bytesPerSecond >= 1000 * 1000 ? String.format(Locale.US, "%.2f MB/s", bytesPerSecond / 1000 / 1000) :
                bytesPerSecond >= 1000 ? String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1000) :
                        String.format(Locale.US, "%d B/s", (long) bytesPerSecond);

    }

}
