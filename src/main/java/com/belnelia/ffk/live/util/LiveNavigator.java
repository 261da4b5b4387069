/*
 * Gathers the live-TV screen helpers: filling program name and time labels, sorting programs into
 * playback, live or reservation by server time, and opening the detail, info, channel list and
 * device connection screens. playLive sends a live channel to the connected device once one
 * exists. Channel records are read, inserted and toggled through BaseApplication.programDao, with
 * results handed back through HdmiCallback. Current-program lookups scan the shared
 * BaseApplication.programList against BaseApplication.getServerTime, so both must be loaded before
 * those calls mean anything.
 */
package com.belnelia.ffk.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;
import com.belnelia.enums.AlarmCode;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.discover.activity.TopChannelActivity;
import com.belnelia.ffk.live.activity.ProgramInfoActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.live.info.PlaybackInfo;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.ffk.player.VideoInfo;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.request.GetCurrentProgramLogoRequest;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.GetCurrentProgramLogoJson;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.data.DateUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 直播相关的跳转与工具方法
 */

public class LiveNavigator {

    /**
     * 显示节目名称和节目时间段
     */
    public static void showProgramInfo(String startTime, String endTime, String eventName,
                                       TextView tView, TextView tView2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        // 节目名称
        if (!TextUtils.isEmpty(eventName)) {
            tView.setText(eventName);
        } else {
            tView.setText("");
        }
        // 节目时间
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            tView2.setText("");
        } else {
            // Both times must match yyyy-MM-dd HH:mm:ss; only their hour and minute are shown, so
            // a start at 20:00:00 and an end at 21:30:00 display as 20:00-21:30.
            try {
                Date begin = sdf.parse(startTime);
                Date end = sdf.parse(endTime);
                tView2.setText(sdf1.format(begin) + "-" + sdf1.format(end)
                );
            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure blanks the name label as well as the time label, so a program
                // whose times cannot be read shows nothing at all.
                tView.setText("");
                tView2.setText("");
            }
        }
    }

    /**
     * 显示节目名
     */
    public static void showProgramName(String programName, TextView tView) {
        // 节目名
        if (!TextUtils.isEmpty(programName)) {
            tView.setText(programName);
        } else {
            tView.setText("");
        }
    }

    /**
     * 跳到频道列表
     */
    public static void startTopChannel(Context context) {
        Intent intent = new Intent(context, TopChannelActivity.class);
        context.startActivity(intent);
    }

    /**
     * 判断当前时间是否在开始时间和结束时间之间
     */
    public static boolean isPlayingNow(String begin, String end) {
        // A program with a missing start or end is never treated as on air.
        if (TextUtil.isEmpty(begin) || TextUtil.isEmpty(end)) {
            return false;
        }
        long currentShowTime = BaseApplication.getServerTime();
        long beginTime = DateUtil.toMillis(begin);
        long endTime = DateUtil.toMillis(end);
        // Both bounds are inclusive, so at exactly the end time this returns true while
        // getProgramType already reports PLAYBACK.
        if (currentShowTime >= beginTime && currentShowTime <= endTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据开始时间和结束时间判断节目是回放、直播还是预约
     */
    public static ProgramType getProgramType(String begin, String end) {
        ProgramType currentType = ProgramType.LIVE;
        // Missing times fall back to playback rather than live.
        if (TextUtil.isEmpty(begin) || TextUtil.isEmpty(end)) {
            return ProgramType.PLAYBACK;
        }
        long currentShowTime = BaseApplication.getServerTime();
        long beginTime = DateUtil.toMillis(begin);
        long endTime = DateUtil.toMillis(end);
        // The end check runs first and is inclusive. For a 10:00–11:00 program, 11:00 gives
        // PLAYBACK, 10:00 gives LIVE (the start is not after now), and 09:59 gives ORDER.
        if (endTime <= currentShowTime) {
            currentType = ProgramType.PLAYBACK;
        } else if (beginTime > currentShowTime) {
            currentType = ProgramType.ORDER; // 预约
        } else {
            currentType = ProgramType.LIVE;
        }
        return currentType;
    }

    /**
     * 直播跳转：未连接设备时跳到连接设备页，否则投屏播放
     */
    public static boolean playLive(Activity context, VobAndVod vobAndVod,
                                   String path) {
        // With no connected device the caller is sent to the connection screen and false is
        // returned; nothing is played. A null context skips the screen but still returns false.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            if (context != null) {
                Intent intent = new Intent();
                intent.setClass(context, ConnectDeviceActivity.class);
                context.startActivity(intent);
            }
            return false;
        }

        /** 投屏相关 */
        PlayInfo playInfo = new PlayInfo();
        playInfo.setChannelName(vobAndVod.getChannelName());
        playInfo.setResourceCode(vobAndVod.getResourceCode());
        // The shift is converted to seconds, and it is replaced by 0 when the record has no begin
        // time.
        long timeshift = TimeUtils.getTimeShiftMillis(vobAndVod.getBeginTime()) / 1000;
        playInfo.setTimeShift(vobAndVod.getBeginTime() == null ? 0 : timeshift);
        playInfo.setBeginTime(vobAndVod.getBeginTime());
        playInfo.setEndTime(vobAndVod.getEndTime());
        playInfo.setChannelCode(vobAndVod.getChannelCode());

        /*
         * 低版本提示进行更新
         */
        List<APPInfo> appinfoList = DeviceManager.getInstance().getCachedAppList();
        // This check only shows an update toast for that package below version code 110 and then
        // stops scanning; playback still goes ahead afterwards.
        if (!TextUtil.isEmpty(appinfoList)) {
            for (APPInfo appInfo : appinfoList) {
                if (appInfo.getAppFilePackage().equals("com.elinkway.tvlive2")
                        && appInfo.getVersionCode() < 110) {
                    ToastUtils.showLong(context, R.string.dianshijia_app_need_update);
                    break;
                }
            }
        }

        // Plays as PlayType.VOB, the type that reportPlayError labels as Live. The path is empty
        // when called through the two-argument overload.
        return DeviceManager.getInstance().playVideo(null, null, path, null, PlayType.VOB, context,
                playInfo, vobAndVod);
    }

    /**
     * 直播跳转
     */
    public static boolean playLive(Activity context, VobAndVod vobAndVod) {
        // Passes an empty path rather than null to the three-argument form.
        return playLive(context, vobAndVod, "");
    }

    public static void postTipsEvent(PlaybackInfo info) {
        // Wraps the playback info in an EventMessage with code 3016 and posts it on the
        // application event bus, so subscribers must filter on that code.
        EventMessage eventMessage = new EventMessage(3016);
        eventMessage.setPayload(info);
        BaseApplication.eventBus.post(eventMessage);
    }

    /**
     * 从数据库查询频道对应的直播记录
     */
    public static void queryChannelRecord(ChannelInfo channelInfo, HdmiCallback callback) {
        if (null != channelInfo) {
            // 开始查询
            VobAndVod vobAndVod = BaseApplication.programDao.query(new VobAndVod(channelInfo, "1"));
            // The lookup key is a record built from the channel with flag "1". Both outcomes reach
            // the callback, but a null channelInfo returns without calling it at all.
            if (null != vobAndVod) {
                callback.onResult(vobAndVod);
            } else {
                callback.onResult(null);
            }
        }
    }

    /**
     * 将频道记录写入数据库，成功时回调该记录
     */
    public static void insertChannelRecord(ChannelInfo channelInfo, HdmiCallback callback) {
        // An empty channel reports null. A failed insert calls nothing, so the caller receives a
        // callback only when the record was actually stored.
        if (TextUtil.isEmpty(channelInfo)) {// 如果频道实体类为空
            callback.onResult(null);
        } else {
            VobAndVod vobAndVod = new VobAndVod(channelInfo, "1");
            boolean isExist = BaseApplication.programDao.insert(vobAndVod);
            if (isExist) {
                callback.onResult(vobAndVod);
            }

        }
    }

    /**
     * 添加/取消频道到数据中
     */
    public static void toggleChannelRecord(ChannelInfo channelInfo, VobAndVod vobAndVod,
                                           HdmiCallback callback) {
        // 判空操作
        if (TextUtil.isEmpty(channelInfo) || vobAndVod == null) {
            // Either missing argument reports false. The record that is toggled is rebuilt from
            // channelInfo with flag "1", and vobAndVod is only checked for null.
            callback.onResult(false);
            return;
        }
        VobAndVod item = new VobAndVod(channelInfo, "1");
        // The callback receives whatever programDao.toggle returns.
        boolean flag = BaseApplication.programDao.toggle(item);
        callback.onResult(flag);
    }

    /**
     * 根据频道码获取图片
     */
    public static void loadProgramPoster(String channelCode, final Handler handler) {
        // Asks DepgTransport for the channel's current program logo, identified by the channel
        // code.
        GetCurrentProgramLogoRequest request = new GetCurrentProgramLogoRequest();
        request.setLogoChannelId(channelCode);
        DepgTransport.getInstance().getCurrentProgram(request,
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean result) {
                        super.onSuccess(result);
                        // Only a checked result with a non-empty poster produces a message.
                        // Failures and empty posters send nothing, so the handler must not wait
                        // for a reply.
                        if (BaseJsonBean.checkResult(result)) {
                            GetCurrentProgramLogoJson logoJson = (GetCurrentProgramLogoJson) result;
                            if (!TextUtil.isEmpty(logoJson.getResult()
                                    .getPoster())) {
                                Message msg = new Message();
                                // The handler must handle what == 513; the poster string is
                                // carried in obj.
                                msg.what = 513;
                                msg.obj = logoJson.getResult().getPoster();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * 跳节目详情
     */
    public static void startTvDetail(Context context, ProgramInfo programInfo) {
        if (programInfo == null) {
            return;
        }
        Intent intent = new Intent(context, TvDetailActivity.class);
        // The extras keys are shared with startPlaybackDetail, so TvDetailActivity reads both
        // launches the same way. This variant adds no customer types and no time shift.
        intent.putExtra("com.belnelia.ffk.live.resourceCode",
                programInfo.getChannelResourceCode());
        intent.putExtra("channel_code", programInfo.getChannelCode());
        intent.putExtra("com.belnelia.ffk.live.begin_time", programInfo.getBeginTime());
        intent.putExtra("com.belnelia.ffk.live.end_time", programInfo.getEndTime());
        intent.putExtra("com.belnelia.ffk.live.program_id", programInfo.getProgramId());
        intent.putExtra("program_name", programInfo.getEventName());
        context.startActivity(intent);
    }

    /**
     * 回看跳节目详情
     */
    public static void startPlaybackDetail(Context context, VobAndVod vobAndVod) {
        if (vobAndVod == null) {
            return;
        }
        Intent intent = new Intent(context, TvDetailActivity.class);
        intent.putExtra("com.belnelia.ffk.live.resourceCode", vobAndVod.getResourceCode());
        intent.putExtra("channel_code", vobAndVod.getChannelCode());
        // Beyond the keys used by startTvDetail, this variant adds customer types and the stored
        // time shift for playback.
        intent.putExtra("com.belnelia.ffk.live.customer_types", vobAndVod.getCustomTypes());
        intent.putExtra("com.belnelia.ffk.live.begin_time", vobAndVod.getBeginTime());
        intent.putExtra("com.belnelia.ffk.live.end_time", vobAndVod.getEndTime());
        intent.putExtra("com.belnelia.ffk.live.program_id", vobAndVod.getProgramId());
        intent.putExtra("program_name", vobAndVod.getEventName());
        intent.putExtra("timeShift", vobAndVod.getTimeShift());
        context.startActivity(intent);
    }

    /**
     * 跳到节目详情
     */
    public static void startProgramInfo(Context context, ProgramList programList,
                                        String fromType, String fromId) {
        if (null == programList) {
            return;
        }
        Intent intent = new Intent(context, ProgramInfoActivity.class);
        // Only the id and name are copied into the SubProgram, so ProgramInfoActivity must load
        // everything else itself.
        SubProgram program = new SubProgram();
        program.setId(programList.getId());
        program.setEventName(programList.getName());
        intent.putExtra("program_sub", program);
        intent.putExtra("program_from_type", fromType);
        intent.putExtra("program_from_id", fromId);
        context.startActivity(intent);
    }

    /**
     * 跳到回看信息
     */
    public static void startPlaybackInfo(Context context, VobAndVod vobAndVod) {
        if (null == vobAndVod) {
            return;
        }
        Intent intent = new Intent(context, ProgramInfoActivity.class);
        // Unlike startProgramInfo, every field needed for playback is copied from the saved
        // record. The record's program id becomes the SubProgram id, and its sub-program id
        // becomes programId.
        SubProgram program = new SubProgram();
        program.setChannelCode(vobAndVod.getChannelCode());
        program.setChannelName(vobAndVod.getChannelName());
        program.setResourceCode(vobAndVod.getResourceCode());
        program.setId(vobAndVod.getProgramId());
        program.setProgramId(vobAndVod.getSubProgramId());
        program.setEventName(vobAndVod.getEventName());
        program.setBeginTime(vobAndVod.getBeginTime());
        program.setEndTime(vobAndVod.getEndTime());
        program.setSeqNum(vobAndVod.getSeqNum());
        program.setImg(vobAndVod.getLogoUrl());
        intent.putExtra("program_sub", program);
        // The time shift is passed as a separate extra next to program_sub.
        intent.putExtra("timeShift", vobAndVod.getTimeShift());
        context.startActivity(intent);
    }

    public static ProgramInfo toProgramInfo(SubProgram subProgram) {
        ProgramInfo programInfo = null;
        // Returns null when the program id is missing, even if the other fields are set.
        if ((subProgram != null) && (subProgram.getProgramId() != null)) {
            programInfo = new ProgramInfo();
            programInfo.setProgramId(subProgram.getProgramId());
            programInfo.setBeginTime(subProgram.getBeginTime());
            programInfo.setEndTime(subProgram.getEndTime());
            programInfo.setEventName(subProgram.getEventName());
            programInfo.setChannelResourceCode(subProgram.getResourceCode());
            programInfo.setChannelCode(subProgram.getChannelCode());
        }
        return programInfo;
    }

    public static SubProgram toSubProgram(ProgramInfo programInfo) {
        SubProgram subProgram = null;
        if (programInfo != null) {
            // Copies times, channel code, channel name and program id; event name and resource
            // code are not carried over.
            subProgram = new SubProgram();
            subProgram.setBeginTime(programInfo.getBeginTime());
            subProgram.setEndTime(programInfo.getEndTime());
            subProgram.setChannelCode(programInfo.getChannelCode());
            subProgram.setChannelName(programInfo.getChannelName());
            subProgram.setProgramId(programInfo.getProgramId());
        }
        return subProgram;
    }

    public static ProgramList getProgramList(ProgramInfo programInfo) {
        ProgramList programList = null;
        if (programInfo != null) {
            // Null-safe unwrap that returns null when programInfo is null.
            programList = programInfo.getProgram();
        }
        return programList;
    }

    /**
     * 保存回看
     */
    public static void savePlayback(VobAndVod vobAndVod) {
        if (null != vobAndVod) {
            // The insert result is ignored, so a failed save is silent.
            BaseApplication.programDao.insert(vobAndVod);
        }
    }


    /**
     * 上报播放错误信息
     */
    public static void reportPlayError(VideoInfo videoInfo, String message) {
        // A report is sent only when a channel code exists; optional fields are appended only when
        // they are non-null.
        if (videoInfo == null || videoInfo.getChannelCode() == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ChannelCode = " + videoInfo.getChannelCode() + "\n");
        if (videoInfo.getChannelName() != null) {
            builder.append("ChannelName = " + videoInfo.getChannelName() + "\n");
        }
        if (videoInfo.getProgramId() != null) {
            builder.append("ProgramId = " + videoInfo.getProgramId() + "\n");
        }
        if (videoInfo.getProgramName() != null) {
            builder.append("ProgramName = " + videoInfo.getProgramName() + "\n");
        }
        // Anything that is not VOB is labelled as playback (Back).
        boolean flag = (videoInfo.getPlayType() == PlayType.VOB);
        builder.append(flag ? "type= Live\n" : "type= Back\n");
        // A null message stands for having no stream at all. Otherwise the failing path and the
        // message are reported.
        if (message == null) {
            builder.append(flag ? "ErrorInfo = 该频道没有可直播的串" : "ErrorInfo = 该频道没有可回看的串");
        } else {
            StringBuilder tempBuilder = new StringBuilder();
            if (flag) {
                tempBuilder.append("直播 path= " + videoInfo.getPath() + "\n");
            } else {
                tempBuilder.append("回看 path= " + videoInfo.getPath() + "\n");
            }
            tempBuilder.append("ErrorInfo = " + message);
            builder.append(tempBuilder.toString());
        }
        builder.append("\n");
        // The alarm key is the channel code followed by type=0 for live or type=1 otherwise, so
        // channel 123 live gives 123type=0.
        AppManager.getInstance().reportServiceAlarm("",
                videoInfo.getChannelCode() + "type=" + (flag ? 0 : 1),
                builder.toString(), AlarmCode.CHANNELPLAYERROR.getValue());
    }

    /**
     * 查询当前正在播出的节目，类型不为空时只匹配该类型
     */
    public static ProgramInfo findCurrentProgram(String typeId) {
        // Returns the first entry in list order whose inclusive time window contains server time
        // and whose type matches. An entry with a null type id never matches a non-empty typeId.
        if (!TextUtil.isEmpty(BaseApplication.programList)) {
            long timeNow = BaseApplication.getServerTime();
            for (ProgramInfo info : BaseApplication.programList) {
                long endTime = TimeUtils.getMillis(info.getEndTime());
                // Start and end are read through TimeUtils.getMillis here, not DateUtil.toMillis
                // as in isPlayingNow.
                if (timeNow >= TimeUtils.getMillis(info.getBeginTime())
                        && timeNow <= endTime) {
                    // An empty typeId matches any type.
                    if (TextUtil.isEmpty(typeId)
                            || (info.getTypeId() != null && info.getTypeId()
                            .equals(typeId))) {
                        return info;
                    } else {
                        continue;
                    }

                }
            }
        }
        return null;
    }

    /**
     * 节目是否正在直播
     */
    public static boolean isProgramLive(String Id) {
        // True only when an on-air entry's nested program id equals Id; each entry must have a
        // non-null getProgram().
        if (!TextUtil.isEmpty(BaseApplication.programList)) {
            long serverTime = BaseApplication.getServerTime();
            for (ProgramInfo info : BaseApplication.programList) {
                long endTime = TimeUtils.getMillis(info.getEndTime());
                if (serverTime >= TimeUtils.getMillis(info.getBeginTime())
                        && serverTime <= endTime) {
                    if (Id.equals(info.getProgram().getId())) {
                        return true;
                    } else {
                        continue;
                    }

                }
            }
        }
        return false;
    }

    // 获取刷新间隔（毫秒），配置值以分钟为单位
    public static long getRefreshInterval() {
        // The "duration" preference is in minutes with a default of "5". A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int interval = Integer.parseInt(SharePrefs.getInstance().getString("duration", "5"));
        // The default of 5 gives 5 × 60 × 1000 = 300000 ms.
        long millisecond = interval * 60 * 1000;
        return millisecond;
    }
}
