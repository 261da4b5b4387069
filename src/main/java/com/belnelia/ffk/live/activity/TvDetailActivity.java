/*
 * Shows one live TV channel with its player, tabs and favourite, share and cast buttons. Startup
 * reads a channel ID, and optionally a program, from the intent, then asks the IEPG service for
 * the full channel. The response callback (onChannelLoaded) builds the tabs, looks up the
 * favourite state, starts live or playback play in the embedded VideoFragment, and requests the
 * day's schedule. The schedule response posts a delayed handler message when the current program
 * ends, which repeats the schedule request. Event-bus messages switch channel, pick a program,
 * share or toggle casting, all working on the shared fields channelInfo, programInfo and playType.
 * BaseApplication.playStartTime marks when play began, and reportPlayTime both reports from it and
 * resets it.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvatro.DeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.live.adapter.ChannelPagerAdapter;
import com.belnelia.ffk.live.panel.CastCheckBox;
import com.belnelia.ffk.live.panel.ChannelOfflineDialog;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.player.PlayerListener;
import com.belnelia.ffk.player.VideoInfo;
import com.belnelia.ffk.player.VideoFragment;
import com.belnelia.ffk.view.ShareDialog;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ChannelDetailRequest;
import com.belnelia.transport.iepg.request.ProgramInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.SharePrefs;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.log.Logger;
import com.belnelia.util.share.FavoriteHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播详情
 */
public class TvDetailActivity extends BaseActivity implements View.OnClickListener, PlayerListener {

    /**
     * Starts out holding only the ID taken from the intent or an event, and is replaced by the
     * server's full object in onChannelLoaded. A null channel code therefore means the detail has
     * not arrived yet, which reloadChannelIfNeeded relies on.
     */
    private ChannelInfo channelInfo;

    /**
     * Program being shown, or null for the live stream. It comes from the intent, from events, or,
     * while in VOB mode, from the current program in the schedule response.
     */
    private ProgramInfo programInfo;
    /**
     * Resume offset: taken from the intent, reset to 0 by playProgram, then read from the history
     * record when a past program is played.
     */
    private int timeShift;

    private TabLayout tabLayout;//icon+标题
    private ViewPager viewPager;

    private CustormImageView posterView;//海报
    private CastCheckBox playTypeCheckBox;
    private ImageView shareButton;//分享节目
    private ImageView collectButton;//收藏节目
    private ChannelPagerAdapter tabAdapter;

    private VideoFragment videoPlayer;

    private LinearLayout programLayout;

    /**
     * Kept so that a newer channel request can cancel one still running, and so onDestroy can
     * cancel it.
     */
    private AsyncTask channelTask;

    /**
     * Kept for the same reason as channelTask, for the daily schedule request.
     */
    private AsyncTask programTask;

    /**
     * 已收藏的直播项
     */
    private VobAndVod collectedVod;

    //直播详情二级标题
    private String[] tabTitles;

    /**
     * Created on the first offline response and reused by later ones.
     */
    private ChannelOfflineDialog offlineDialog;
    private ShareDialog overlay;

    /**
     * The "what" code of the delayed message that refreshes the schedule once the current program
     * has ended.
     */
    private static final int REFRESH_MSG = 123;

    private int savedOrientation;

    /**
     * VOB means live play and PLAYBACK a past program. The mode chooses the report call in
     * reportPlayTime and decides whether the schedule may overwrite programInfo.
     */
    private PlayType playType = PlayType.VOB;
    /**
     * Server time of the last accepted cast tap; any tap within 1000 ms of it is ignored.
     */
    private long lastPlayClickTime = 0;

    /**
     * 是否已投屏到电视播放
     */
    private boolean playingOnTv = false;

    /**
     * 详情页是否被切换页面的标志
     */
    private boolean wasPaused = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate too, since initView looks its views up during
        // that call.
        setContentView(R.layout.activity_tv_detail);
        // Having no network only shows a warning; loading still goes ahead.
        if (NetworkUtil.getNetworkType(this) == null) {
            SKToast.makeTextLong(this, getString(R.string.net_state_disable));
        }
        // The intent is read before super.onCreate because initView and initData both read
        // channelInfo, so it must be set by the time they run.
        handleIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // A new intent reuses this activity: the channel is fetched again, and setupPlayer keeps
        // any existing player fragment.
        requestChannelDetail();
        // "livePlayOff" defaults to true, which plays inside the page; false shows a poster
        // instead and leaves videoPlayer null, so playVideo does nothing.
        boolean isPlayOff = SharePrefs.getInstance().getBoolean("livePlayOff", true);
        if (isPlayOff) {
            posterView.setVisibility(View.GONE);
            setupPlayer();
        } else {
            posterView.setVisibility(View.VISIBLE);
            if (channelInfo != null) {
                LiveUtils.loadPoster(channelInfo.getChannelID(), messageHandler);
            }
        }
    }

    private void handleIntent(Intent intent) {
        // Clearing the start time means reportPlayTime reports nothing for the play that came
        // before this intent.
        BaseApplication.playStartTime = 0;
        if (!CollectionUtil.isEmpty(intent)) {
            // A serialized program takes priority over the separate resource-code extras.
            programInfo = (ProgramInfo) intent.getSerializableExtra("program_info");
            if (programInfo != null) {
                // This channel carries only the ID taken from the program; requestChannelDetail
                // fills in the rest.
                channelInfo = new ChannelInfo();
                channelInfo.setChannelID(programInfo.getChannelResourceCode());
                timeShift = programInfo.getTimeShift();
            } else if (intent.getStringExtra("com.belnelia.ffk.live.resourceCode") != null) {
                // Channel lists, search, history and reminders hand on the channel's resource code,
                // and a program by its times.
                channelInfo = new ChannelInfo();
                channelInfo.setChannelID(intent.getStringExtra("com.belnelia.ffk.live.resourceCode"));
                timeShift = intent.getIntExtra("timeShift", 0);
                // A program is built only when an end time is present; its begin time, ID and name
                // may still be null.
                if (intent.getStringExtra("com.belnelia.ffk.live.end_time") != null) {
                    programInfo = new ProgramInfo();
                    programInfo.setBeginTime(intent.getStringExtra("com.belnelia.ffk.live.begin_time"));
                    programInfo.setEndTime(intent.getStringExtra("com.belnelia.ffk.live.end_time"));
                    programInfo.setProgramId(intent.getStringExtra("com.belnelia.ffk.live.program_id"));
                    programInfo.setEventName(intent.getStringExtra("program_name"));
                }
            }
        }
    }

    @Override
    protected void initView() throws Exception {
        shareButton = (ImageView) findViewById(R.id.im_share);
        // The share button is shown only when the "IS_THIRD" preference is set.
        boolean isThird = SharePrefs.getInstance().getBoolean("IS_THIRD", false);
        if (isThird) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        programLayout = (LinearLayout) findViewById(R.id.layout_program);
        posterView = (CustormImageView) findViewById(R.id.im_poster);
        playTypeCheckBox = (CastCheckBox) findViewById(R.id.cb_play_type);
        collectButton = (ImageView) findViewById(R.id.im_collect);
        tabLayout = (TabLayout) findViewById(R.id.live_detail_tab);

        viewPager = (ViewPager) findViewById(R.id.view_live_page);
        boolean isPlayOff = SharePrefs.getInstance().getBoolean("livePlayOff", true);

        if (isPlayOff) {
            posterView.setVisibility(View.GONE);
            setupPlayer();
        } else {
            posterView.setVisibility(View.VISIBLE);
            if (channelInfo != null) {
                LiveUtils.loadPoster(channelInfo.getChannelID(), messageHandler);
            }
        }
    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    protected void initData() throws Exception {
        // The request is asynchronous, and setupTabs reads tabTitles only from its callback.
        requestChannelDetail();
        tabTitles = getResources().getStringArray(R.array.channel_sub_column);
    }

    @Override
    protected void initListener() throws Exception {
        playTypeCheckBox.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation is skipped. After returning from another page, play
        // timing restarts and a channel that failed to load is requested again.
        if (wasPaused) {
            BaseApplication.playStartTime = BaseApplication.getServerTime();
            reloadChannelIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        // Reports the time played so far when leaving the page; this also clears playStartTime.
        reportPlayTime();
    }

    private void setupTabs() {
        // The array must hold at least two titles; index 0 is the recommended tab and index 1 the
        // program tab.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]).setTag("推荐"));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]).setTag("节目"));
        // Posted so that the indicator is adjusted after the tab layout has been measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                UIUtils.setIndicator(tabLayout);
            }
        });
        tabAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabAdapter.setData(tabTitles, channelInfo, programInfo);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the second tab, the program list.
        viewPager.setCurrentItem(1);
    }


    private void setupPlayer() {

        // The fragment is created only once. The listener is set on every call so this activity
        // always gets the full-screen callbacks.
        if (videoPlayer == null) {
            videoPlayer = VideoFragment.newInstance(playType, "5");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.rv_live_details_video, videoPlayer, "videoPlayer");
            fragmentTransaction.commit();
        }
        videoPlayer.setPlayerListener(this);

    }

    /**
     * 获取频道详情
     */
    private void requestChannelDetail() {
        // Without a channel there is no ID to ask for, so no request is made.
        if (CollectionUtil.isEmpty(channelInfo)) {
            return;
        }
        // An unfinished earlier request is cancelled so that its late reply cannot overwrite the
        // newer channel.
        if (channelTask != null && channelTask.getStatus() != AsyncTask.Status.FINISHED) {
            channelTask.cancel(true);
        }
        ChannelDetailRequest params = new ChannelDetailRequest();
        params.setChannelID(channelInfo.getChannelID());
        channelTask = IepgRequestManager.getInstance().requestChannelDetail(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                if (!CollectionUtil.isEmpty(result)) {
                    if (BaseJsonBean.checkResult(result)) {
                        ChannelDetailJson channelDetailJson = (ChannelDetailJson) result;
                        if (channelDetailJson.getChannelInfo() == null) {
                            Logger.error("ChannelInfo is null");
                        } else {
                            ChannelInfo channelInfo = channelDetailJson.getChannelInfo();
                            onChannelLoaded(channelInfo);
                        }
                    } else {
                        // Result code 2103 is handled as "channel offline". The app-wide bind
                        // object is cleared if this channel is the current one, then a dialog is
                        // shown that cannot be closed by touching outside it.
                        if (result.getRet() == 2103) {
                            boolean isLastChannel = AppHelper.isCurrentChannelCode(channelInfo.getChannelID());
                            if (isLastChannel) {
                                BaseApplication.getInstance().setBindObject(null);
                            }
                            if (offlineDialog == null) {
                                offlineDialog = new ChannelOfflineDialog(TvDetailActivity.this, getString(R.string.channel_offline_title),
                                        getString(R.string.offline_confirm_txt));
                            }
                            offlineDialog.setCanceledOnTouchOutside(false);
                            offlineDialog.setCallback(new ChannelOfflineDialog.OnConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    // Confirming closes the page and removes this channel's
                                    // bookings, its history record (type "4") and its favourite
                                    // record (type "1"), then posts event 8006.
                                    offlineDialog.dismiss();
                                    finish();
                                    BookItem book = new BookItem();
                                    book.setResourceCode(channelInfo.getChannelID());
                                    BookListManager.removeBook(book);

                                    //删除直播历史
                                    VobAndVod vodH = new VobAndVod(channelInfo, programInfo, "4");
                                    BaseApplication.vodRecordDao.delete(vodH);
                                    //删除直播收藏
                                    VobAndVod vod = new VobAndVod(channelInfo, programInfo, "1");
                                    BaseApplication.vodRecordDao.delete(vod);
                                    BaseApplication.eventBus.post(new EventMessage(8006));
                                }
                            });
                            offlineDialog.show();
                        }
                    }
                }
            }
        });
    }

    private void onChannelLoaded(ChannelInfo ci) {
        if (ci != null) {
            // The partial channel from the intent is replaced by the complete one from the server.
            this.channelInfo = ci;
            setupTabs();
            // Looks up whether this channel and program are already favourited, and sets
            // collectedVod and the icon from the answer.
            LiveUtils.queryCollect(channelInfo, programInfo, new ChangeListener() {
                @Override
                public void onChange(Object result) {
                    super.onChange(result);
                    collectedVod = (VobAndVod) result;
                    updateCollectIcon(collectedVod);
                }
            });
            // A program whose end time is already past is played back. For example, with an end
            // time of 20:00 and a server time of 20:30 it plays as PLAYBACK. A current or future
            // program, or none, plays live.
            if (programInfo != null && !CollectionUtil.isEmpty(programInfo.getEndTime())
                    && BaseApplication.getServerTime() > TimeUtils.toMillis(programInfo.getEndTime())) {
                playType = PlayType.PLAYBACK;
                playProgram(programInfo);
            } else {
                playType = PlayType.VOB;
                playProgram((ProgramInfo) null);
            }
            // The schedule is requested only here, after channelInfo has been set, because the
            // request uses its ID.
            requestPrograms();
        }
    }

    // ****************************************
    // Button events
    // ****************************************

    @Override
    public void onClick(View v) {
        // The favourite button toggles: it removes the favourite when collectedVod exists and adds
        // one otherwise.
        switch (v.getId()) {
            case R.id.im_collect:
                if (collectedVod != null) {
                    uncollectChannel();
                } else {
                    collectChannel();
                }
                return;
            case R.id.im_share:
                shareChannel();
                return;
            case R.id.cb_play_type:
                togglePlayOnTv();
                return;
            default:
        }
    }

    @Override
    public void onFullScreenChanged(boolean hidden) {
        // Full-screen mode hides the program area under the player.
        if (hidden) {
            programLayout.setVisibility(View.GONE);
        } else {
            programLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Codes handled: 3018 shares; 3011 switches channel; 10002 plays the given program back;
        // 10003 records the program but plays live; 3021 reloads a missing channel; 3025 toggles
        // casting.
        super.onEventMainThread(event);
        if (event == null) {
            return;
        }
        int type = event.getCode();
        if (type == 3018) {
            shareChannel();
        } else if (type == 3011) {
            ChannelInfo channel = (ChannelInfo) event.getPayload();
            if (channel == null) {
                return;
            }
            // The time on the old channel is reported before switching. Clearing programInfo makes
            // onChannelLoaded start the new channel live.
            reportPlayTime();
            channelInfo = channel;
            programInfo = null;
            requestChannelDetail();
        } else if (type == 10002) {
            ProgramInfo pi = (ProgramInfo) event.getPayload();
            // A null payload here falls through to live play, because playProgram treats null as
            // live.
            playProgram(pi);
            BaseApplication.currentProgram = pi;
        } else if (type == 10003) {
            // The chosen program is remembered, for example for the player and the global current
            // program, but the live stream plays.
            programInfo = (ProgramInfo) event.getPayload();
            BaseApplication.currentProgram = programInfo;
            playProgram((ProgramInfo) null);
        } else if (type == 3021) {
            reloadChannelIfNeeded();
        } else if (type == 3025) {
            togglePlayOnTv();
        }

    }

    /**
     * 频道信息缺失且网络可用时重新加载数据
     */
    private void reloadChannelIfNeeded() {
        // Reloads only when a network exists and the channel code is missing, because only the
        // server detail supplies that code.
        if (NetworkUtil.getNetworkType(BaseApplication.getAppContext()) != null && (channelInfo == null || channelInfo.getChannelCode() == null)) {
            requestChannelDetail();
        }
    }

    /**
     * 分享当前直播频道
     */
    private void shareChannel() {
        if (channelInfo != null) {
            // Sharing needs a configured share icon. The share URL may be empty and is passed on
            // as it is.
            String shareImg = SharePrefs.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
            if (CollectionUtil.isEmpty(shareImg)) {
                SKToast.makeTextShort(this, R.string.share_icon_is_not_null);
                return;
            }

            String title = getString(R.string.third_share_des_small);
            String shareContent = String.format(getString(R.string.third_share_des), channelInfo.getChannelName());
            String url = SharePrefs.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");

            FavoriteHelper.getInstance().share(this, title, shareContent, url, shareImg);
        }
    }

    /**
     * 收藏当前直播
     */
    private void collectChannel() {
        if (NetworkUtil.getNetworkType(this) == null) {
            SKToast.makeTextShort(this, getString(R.string.net_state_disable));
            Logger.warn(getString(R.string.net_state_disable));
            return;
        }
        // Nothing happens when the channel has no logo URL.
        if (channelInfo.getChannelLogUrl() != null) {
            LiveUtils.collect(channelInfo, programInfo, new ChangeListener() {
                @Override
                public void onChange(Object result) {
                    super.onChange(result);
                    collectedVod = (VobAndVod) result;
                    updateCollectIcon(collectedVod);
                    // A null result from LiveUtils.collect means the favourite was not saved.
                    if (collectedVod == null) {
                        SKToast.makeTextShort(TvDetailActivity.this, getString(R.string.tv_details_activity_collect_failed));
                    } else {
                        DataReportManager.getInstance().reportFavoriteLive(TvDetailActivity.this, null, channelInfo.getResourceCode());
                        SKToast.makeTextShort(TvDetailActivity.this, getString(R.string.vod_details_collected_tip));
                    }
                }
            });
        }
    }

    /**
     * 取消收藏当前直播
     */
    private void uncollectChannel() {
        LiveUtils.uncollect(channelInfo, programInfo, collectedVod, new ChangeListener() {
            @Override
            public void onChange(Object result) {
                super.onChange(result);
                // The callback result is a Boolean success flag; only on success is the favourite
                // state cleared.
                boolean success = (Boolean) result;
                if (success) {
                    collectedVod = null;
                    updateCollectIcon(collectedVod);
                    SKToast.makeTextShort(TvDetailActivity.this, getString(R.string.tv_details_activity_uncollected_tip));
                } else {
                    SKToast.makeTextShort(TvDetailActivity.this, getString(R.string.tv_details_activity_uncollect_failed));
                }
            }
        });
    }

    /**
     * 更新已收藏直播
     */
    private void updateCollectIcon(VobAndVod vod) {
        collectButton.setOnClickListener(null);
        // The selected state shows whether a favourite record exists.
        if (CollectionUtil.isEmpty(vod)) {
            collectButton.setSelected(false);
        } else {
            collectButton.setSelected(true);
        }
        collectButton.setOnClickListener(this);
    }

    //获取当日节目表
    private void requestPrograms() {
        // Cancels any schedule request still running before starting a new one.
        if (programTask != null) {
            if (programTask.getStatus() != AsyncTask.Status.FINISHED)
                programTask.cancel(true);
        }
        // Server time is in milliseconds, so it is divided down to seconds for formatting. The
        // request then covers that whole day, from 00:00:00 to 23:59:59.
        String ymd = TimeUtils.formatDate(BaseApplication.getServerTime() / 1000L);
        String beginTime = ymd + " 00:00:00";
        String endTime = ymd + " 23:59:59";
        Logger.debug("============getChannelProgram===============getChannelProgramList");
        ProgramInfoListRequest parameters = new ProgramInfoListRequest();
        parameters.setChannelResourceCode(channelInfo.getChannelID());
        parameters.setBeginTime(beginTime);
        parameters.setEndTime(endTime);
        programTask = IepgRequestManager.getInstance().requestChannelProgram(parameters, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                if (!CollectionUtil.isEmpty(result)) {
                    if (BaseJsonBean.checkResult(result)) {
                        ProgramInfoListJson json = (ProgramInfoListJson) result;
                        if (json != null && json.getCurrentProgram() != null) {
                            // Only live mode adopts the current program; in playback the program
                            // the user chose stays in place.
                            if (playType == PlayType.VOB) {
                                programInfo = json.getCurrentProgram();
                                if (videoPlayer != null) {
                                    videoPlayer.setProgramInfo(programInfo);
                                }
                            }
                            // Waits until the current program ends, plus 10 s. For example, with 5
                            // minutes left the delay is 300000 + 10000 = 310000 ms. A program that
                            // has already ended gives a negative delay, which Handler sends at
                            // once.
                            long delay = TimeUtils.toMillis(json.getCurrentProgram().getEndTime()) - BaseApplication.getServerTime();
                            if (messageHandler != null) {
                                messageHandler.removeMessages(REFRESH_MSG);
                                messageHandler.sendEmptyMessageDelayed(REFRESH_MSG, delay + 1000 * 10);// 在当前节目结束时间再延迟10秒运行
                            }
                            // Caches the programInfo field under the channel ID. In PLAYBACK mode
                            // this is still the program being played.
                            BaseApplication.programCache.put(channelInfo.getChannelID(), programInfo);
                        }
                    }
                }
            }
        });

    }

    /**
     * 点击投屏操作
     */
    public void togglePlayOnTv() {
        // Taps are measured on server time. For example, taps at 10000 ms and 10600 ms are 600 ms
        // apart, so the second one returns here.
        if (BaseApplication.getServerTime() - lastPlayClickTime >= 1000) {
            lastPlayClickTime = BaseApplication.getServerTime();
        } else {
            return;
        }
        // playingOnTv is true while output has been switched to TV; it is set only after
        // switchToTv below.
        if (playingOnTv) {
            if (videoPlayer != null) {
                playingOnTv = false;
                videoPlayer.switchToPhone();
                playTypeCheckBox.setText(getString(R.string.video_play_on_tv));
            }
        } else {
            // With no connected device, a connection prompt is shown and nothing is cast.
            if (DeviceManager.getInstance().getCurrentDevice() == null) {
                AppHelper.ensureDeviceConnected(this, null, false);
            } else {
                VobAndVod vob = new VobAndVod(channelInfo, programInfo, "4");
                boolean ok = LiveUtils.playOnTv(this, vob, "");
                // The cast attempt is reported whether or not playOnTv succeeded.
                DataReportManager.getInstance().reportLive(this, "4", "2", channelInfo == null || channelInfo.getResourceCode() == null ? "" : channelInfo.getResourceCode(),
                        channelInfo == null ? null : channelInfo.getChannelCode(), programInfo == null ? null : programInfo.getEventName(), 0L);
                // The player switches to TV only when playOnTv succeeded.
                if (ok) {
                    AppHelper.ensureDeviceConnected(this, null, false, false);
                    if (videoPlayer != null) {
                        playingOnTv = true;
                        playTypeCheckBox.setText(getString(R.string.video_play_on_phone));
                        videoPlayer.suspendPlayback();
                    }
                }
            }
        }
    }

    /**
     * 播放节目
     */
    private void playProgram(ProgramInfo info) {
        if (channelInfo != null) {
            // The play that is ending is reported before the new video starts.
            timeShift = 0;
            reportPlayTime();
            VideoInfo vod = null;
            if (info == null) {
                playType = PlayType.VOB;
                vod = new VideoInfo(channelInfo);
            } else {
                programInfo = info;
                // Copies the channel's code, name, resource code, logo and poster onto the
                // program, so the playback item carries its channel.
                programInfo.setChannelCode(channelInfo.getChannelCode());
                programInfo.setChannelName(channelInfo.getChannelName());
                programInfo.setChannelResourceCode(channelInfo.getResourceCode());
                programInfo.setChannelLogo(channelInfo.getChannelLogUrl());
                programInfo.setProgramLogo(channelInfo.getPosterUrl());
                playType = PlayType.PLAYBACK;
                vod = new VideoInfo(programInfo);
                // The resume offset comes from this program's history record (type "4"); without a
                // record play starts at 0.
                VobAndVod vobAndVod = BaseApplication.vodRecordDao.find(new VobAndVod(channelInfo, programInfo, "4"));
                if (vobAndVod != null) {
                    timeShift = vobAndVod.getTimeShift();
                } else {
                    timeShift = 0;
                }
                vod.setProgress(timeShift);
            }
            playVideo(vod);

        }
    }

    private void playVideo(VideoInfo vod) {
        if (videoPlayer != null && vod != null) {
            // Every new video restarts play timing and returns output to the phone, so the cast
            // button reads "play on TV" again.
            BaseApplication.playStartTime = BaseApplication.getServerTime();
            playingOnTv = false;
            playTypeCheckBox.setText(getString(R.string.video_play_on_tv));
            videoPlayer.playVideo(vod, "5");
        }
    }

    /**
     * 播放时间上报
     */
    private void reportPlayTime() {
        // Reports only when a start time is set and at least the minimum interval has passed. The
        // start is cleared either way, so the same stretch is never reported twice.
        if (BaseApplication.playStartTime > 0
                && (BaseApplication.getServerTime() - BaseApplication.playStartTime >= LiveUtils.getMinReportInterval())) {
            if (playType == PlayType.VOB) {
                DataReportManager.getInstance().reportLive(this, "4", "1", channelInfo == null ? null : channelInfo.getChannelID(),
                        channelInfo == null ? null : channelInfo.getChannelCode(), programInfo == null ? "" : programInfo.getEventName(), BaseApplication.playStartTime);
            } else {
                DataReportManager.getInstance().reportTimeshift("4", "1", channelInfo == null ? null : channelInfo.getChannelID(),
                        channelInfo == null ? null : channelInfo.getChannelCode(), programInfo == null ? "" : programInfo.getEventName(), BaseApplication.playStartTime);
            }
        }
        BaseApplication.playStartTime = 0;
    }

    /**
     * Handles two messages: the schedule refresh and, as 513, a poster URL to show on posterView.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_MSG:
                    // 当节目过期时刷新数据
                    BaseApplication.eventBus.post(new EventMessage(10001));
                    requestPrograms();
                    break;
                case 513:
                    String poster = (String) msg.obj;
                    posterView.setImageHttpUrl(TvDetailActivity.this, poster, R.mipmap.default_program_bg);
                    break;
                default:
                    break;
            }
        }
    };

    //按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player is locked, every key is swallowed and a toast is shown.
        if (videoPlayer != null && videoPlayer.locked) {
            SKToast.makeTextShort(this, getString(R.string.isLock));
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
        }
        // The back key still returns false after handleBack has run; its result is not used.
        return false;
    }

    private boolean handleBack() {
        boolean handled = true;
        // In portrait, back destroys the player and closes the page; in landscape it only turns
        // the screen back to portrait.
        if (!isLandscape()) {
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
                videoPlayer = null;
            }
            finish();
        } else {
            messageHandler.post(new Runnable() {

                @Override
                public void run() {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
        return handled;
    }

    /**
     * 当前是否为横屏模式
     */
    protected boolean isLandscape() {
        boolean isLandscape = false;
        // Any failure while reading the configuration counts as portrait.
        try {
            Configuration conf = getResources().getConfiguration();
            if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
        } catch (Exception e) {
        }
        return isLandscape;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app-wide current program and cancels both requests.
        BaseApplication.currentProgram = null;
        if (channelTask != null) {
            channelTask.cancel(true);
        }
        if (programTask != null) {
            programTask.cancel(true);
        }
        if (messageHandler != null) {
            // The pending refresh is removed and the handler is set to null; the schedule callback
            // checks for null before posting.
            messageHandler.removeMessages(REFRESH_MSG);
            messageHandler = null;
        }
    }
}
