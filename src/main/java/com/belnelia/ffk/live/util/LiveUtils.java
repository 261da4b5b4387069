/*
 * Static helpers for the live pages. The two play methods start a detail activity with the item as
 * an extra, and the TV, poster and favourite methods pass straight to LiveNavigator. The favourite
 * calls wrap the caller's ChangeListener in an HdmiCallback, so whatever object LiveNavigator
 * reports reaches onChange unchanged. getMinReportInterval turns a stored minute count into
 * milliseconds.
 */
package com.belnelia.ffk.live.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.belnelia.ffk.live.activity.ProgramInfoActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.SharePrefs;

/**
 * 直播页面用到的播放、投屏、收藏入口，具体工作交给 LiveNavigator
 */
public class LiveUtils {

    /**
     * 打开频道直播详情
     */
    public static void play(Activity activity, ProgramInfo programInfo) {
        Intent intent = new Intent(activity, TvDetailActivity.class);
        // The receiving activity reads this under the key "program_info"; a SubProgram goes to a
        // different activity under "program_sub".
        intent.putExtra("program_info", programInfo);
        activity.startActivity(intent);
    }

    /**
     * 打开节目详情
     */
    public static void play(Activity activity, SubProgram subProgram) {
        Intent intent = new Intent(activity, ProgramInfoActivity.class);
        intent.putExtra("program_sub", subProgram);
        activity.startActivity(intent);
    }

    /**
     * 打开订阅的节目
     */
    public static void subscribe(Activity activity, SubProgram subProgram) {
        play(activity, subProgram);
    }

    /**
     * 投屏到电视，未连接设备时打开连接页并返回 false
     */
    public static boolean playOnTv(Activity activity, VobAndVod vobAndVod, String path) {
        return LiveNavigator.playLive(activity, vobAndVod, path);
    }

    public static boolean pushToTv(Activity activity, VobAndVod vobAndVod, String path) {
        return playOnTv(activity, vobAndVod, path);
    }

    /**
     * 海报地址以 what=513 发给 handler
     */
    public static void loadPoster(String channelCode, Handler handler) {
        LiveNavigator.loadProgramPoster(channelCode, handler);
    }

    /**
     * 查询频道收藏记录，回调记录或 null
     */
    public static void queryCollect(ChannelInfo channelInfo, ProgramInfo programInfo, ChangeListener listener) {
        LiveNavigator.queryChannelRecord(channelInfo, toCallback(listener));
    }

    /**
     * 收藏频道，成功时回调记录，频道为空时回调 null
     */
    public static void collect(ChannelInfo channelInfo, ProgramInfo programInfo, ChangeListener listener) {
        LiveNavigator.insertChannelRecord(channelInfo, toCallback(listener));
    }

    /**
     * 取消收藏，回调 Boolean 结果
     */
    public static void uncollect(ChannelInfo channelInfo, ProgramInfo programInfo, VobAndVod collected,
                                 ChangeListener listener) {
        LiveNavigator.toggleChannelRecord(channelInfo, collected, toCallback(listener));
    }

    /**
     * 播放时长达到此值（毫秒）才上报，配置 intervalOntime 以分钟为单位
     */
    public static long getMinReportInterval() {
        // Example: stored "5" gives 5 × 60 × 1000 = 300,000 ms, and with nothing stored the
        // default "1" gives 60,000. A stored value that is not a whole number makes parseInt throw
        // NumberFormatException. The L on 1000 makes the last multiply long.
        return Integer.parseInt(SharePrefs.getInstance().getString(SharePrefs.KEY_INTERVAL_ON_TIME, "1")) * 60 * 1000L;
    }

    /**
     * Makes one new wrapper per call. listener must be non-null when the result arrives, because
     * onResult calls it directly.
     */
    private static HdmiCallback toCallback(final ChangeListener listener) {
        return new HdmiCallback() {
            @Override
            public void onResult(Object object) {
                listener.onChange(object);
            }
        };
    }
}
