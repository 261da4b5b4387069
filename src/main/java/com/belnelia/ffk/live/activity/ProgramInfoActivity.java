/*
 * Drives a phone screen showing details of one on-demand program: it loads the program's info,
 * same-source recommendations and a hot list, fills the header and episode strip, and plays the
 * chosen episode in an embedded player. loadDetail is the hub; onCreate, onNewIntent,
 * reloadProgram and the recommendation clicks all set programId and the source fields and then
 * call it. When the info request succeeds, showProgram stores the episode list,
 * findCurrentSubProgram picks the episode and resume offset, and playSubProgram starts it. Shared
 * fields (subProgram, currentIndex, timeShift, collected, playingOnTv) carry that state between
 * click handlers, bus events and lifecycle callbacks. Start and exit reports are sent around each
 * episode switch, pause and resume.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.adapter.EpisodeAdapter;
import com.belnelia.ffk.live.adapter.HotProgramAdapter;
import com.belnelia.ffk.live.panel.ProgramPopupWindow;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.player.PlayerListener;
import com.belnelia.ffk.player.VideoInfo;
import com.belnelia.ffk.player.VideoFragment;
import com.belnelia.ffk.view.ShareDialog;
import com.belnelia.ffk.view.recycleview.FullyGridLayoutManager;
import com.belnelia.ffk.view.ItemSpacingDecoration;
import com.belnelia.ffk.view.recycleview.EdgeItemDecoration;
import com.belnelia.ffk.view.recycleview.ItemClickListener;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.depg.dto.Program;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.depg.request.ProgramListPageRequest;
import com.belnelia.transport.depg.request.ProgramInfoRequest;
import com.belnelia.transport.depg.request.ProgramListByProgramRequest;
import com.belnelia.transport.depg.response.ProgramInfoJson;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.SharePrefs;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.umeng.socialize.UmengTool;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:点播详情页面
 */

public class ProgramInfoActivity extends BaseActivity implements View.OnClickListener, PlayerListener {
    /**
     * Index into subPrograms of the episode now selected; -1 when findCurrentSubProgram found
     * nothing playable. previousSubProgram moves it down by one.
     */
    private int currentIndex = 0;
    private boolean inFullScreen = false; // 全屏标志
    private boolean needReload = true;  // 根据网络判断是否需要重新加载
    /**
     * Mirrors whether a record tagged "0" exists for the current subProgram; it is set by
     * updateCollectState and changed by toggleCollect only when the database call succeeds.
     */
    private boolean collected = false;
    /**
     * True while playback has been handed to a TV by togglePlayOnTv; playSubProgram resets it to
     * false, because a new episode always starts on the phone.
     */
    private boolean playingOnTv = false;
    /**
     * Set in onPause so that onResume re-reports and refreshes only after a real pause, not on the
     * first resume after creation.
     */
    private boolean paused = false;
    /**
     * Server time of the last accepted TV toggle, used to drop repeat taps within 1000 ms.
     */
    private long lastClickTime = 0;

    private String programId;
    /**
     * Resume offset in the episode, passed to VideoInfo.setProgress; it is reset to 0 before each
     * lookup of a saved record.
     */
    private int timeShift;
    /**
     * Source fields sent with every report; a tap on a related or hot item sets fromType to
     * "relate" and fromId to "".
     */
    private String fromType;
    private String fromId;
    /**
     * Last program shown by showProgram; the details popup is given this object.
     */
    private Program program;
    /**
     * Episodes of the shown program; every click position and currentIndex index into this list.
     */
    private List<SubProgram> subPrograms;
    private SubProgram subProgram;
    /**
     * Rebuilt on each call to findCurrentSubProgram and read by showProgram to build the premiere
     * tip.
     */
    private SubProgram upcomingSubProgram; //下次播放的节目
    /**
     * Kept so that the click callbacks can turn an adapter position back into a program id.
     */
    private List<ProgramList> samePrograms;
    private List<ProgramList> hotPrograms;

    private EpisodeAdapter episodeAdapter;
    private HotProgramAdapter hotAdapter;
    private HotProgramAdapter sameAdapter;

    private TextView nameText;
    private TextView typeText;
    private TextView viewCountText;
    private TextView descText;
    private TextView descTagText;
    private TextView episodesTipText;
    private TextView orderTipText;
    private ImageView collectImage;

    private ScrollView scrollView;
    private TextView pushText;  //推送到TV
    private ImageView shareImage;
    private CustormImageView posterImage;
    private RecyclerView episodesRecycler;  //选集
    private RecyclerView sameRecycler;
    private RecyclerView hotRecycler;

    private TextView errorTipText; //反馈提示
    private ShareDialog sharePanel; //分享面板
    private ProgramPopupWindow programPopup; // 节目详情面板

    private VideoFragment playerFragment;     //播放器

    /**
     * Handles of the three in-flight requests, kept so that a reload can cancel the earlier one of
     * each kind first.
     */
    private AsyncTask hotBroadcastTask;
    private AsyncTask programItemsTask;
    private AsyncTask programInfoTask;

    /**
     * Message code the handler treats as "redraw the episode list"; bus event 10100 posts it.
     */
    private final int refreshWhat = 2000;
    /**
     * Created on the activity's thread, so messages it handles run there and the adapter is
     * updated on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case refreshWhat:
                    episodeAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Reads the launch extras before super.onCreate, so programId, fromType, fromId and timeShift
     * are already set when the base class goes on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_program_detail);
        // The serialized SubProgram supplies the first values of fromType, fromId, timeShift and
        // programId.
        subProgram = (SubProgram) getIntent().getSerializableExtra("program_sub");
        if (subProgram != null) {
            fromType = subProgram.getFromType();
            fromId = subProgram.getFromID();
            timeShift = subProgram.getTimeShift();
        }
        // LiveNavigator.startProgramInfo hands the source on as extras of their own.
        if (getIntent().hasExtra("program_from_type")) {
            fromType = getIntent().getStringExtra("program_from_type");
            fromId = getIntent().getStringExtra("program_from_id");
        }
        // When the extra is missing or has no id, programId stays null and loadDetail later does
        // nothing.
        if (subProgram != null && subProgram.getId() != null) {
            programId = subProgram.getId();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * A new intent that reuses this activity takes the same extras as onCreate, but keeps the old
     * timeShift, and then reloads the detail at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        subProgram = (SubProgram) intent.getSerializableExtra("program_sub");
        if (subProgram != null) {
            fromType = subProgram.getFromType();
            fromId = subProgram.getFromID();
        }
        if (intent.hasExtra("program_from_type")) {
            fromType = intent.getStringExtra("program_from_type");
            fromId = intent.getStringExtra("program_from_id");
        }
        if (subProgram != null && subProgram.getId() != null) {
            programId = subProgram.getId();
        }
        loadDetail();
    }

    /**
     * Binds the views and sets up three lists: a horizontal episode strip, a horizontal strip of
     * same-source programs, and a two-column hot grid.
     */
    @Override
    protected void initView() throws Exception {
        scrollView = (ScrollView) findViewById(R.id.layout_program);
        collectImage = (ImageView) findViewById(R.id.im_collect);
        posterImage = (CustormImageView) findViewById(R.id.im_poster);
        pushText = (TextView) findViewById(R.id.tv_push);
        shareImage = (ImageView) findViewById(R.id.im_share);
        nameText = (TextView) findViewById(R.id.tv_program_name);
        typeText = (TextView) findViewById(R.id.tv_type);
        descText = (TextView) findViewById(R.id.tv_program_desc);
        descTagText = (TextView) findViewById(R.id.tv_desc_tag);
        viewCountText = (TextView) findViewById(R.id.tv_count);
        episodesTipText = (TextView) findViewById(R.id.tv_episodes_tip);
        orderTipText = (TextView) findViewById(R.id.tv_order_tip);
        errorTipText = (TextView) findViewById(R.id.tv_error_tip);
        episodesRecycler = (RecyclerView) findViewById(R.id.recycle_program_episodes);
        sameRecycler = (RecyclerView) findViewById(R.id.recycle_program_same);
        hotRecycler = (RecyclerView) findViewById(R.id.recycle_program_hot);

        //可以左右滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        episodesRecycler.setLayoutManager(layoutManager);
        // Episode and same-source strips scroll sideways; edge decorations add the spacing around
        // their items.
        episodesRecycler.addItemDecoration(new EdgeItemDecoration(10, 20, 20));
        episodeAdapter = new EpisodeAdapter(this);
        episodesRecycler.setAdapter(episodeAdapter);

        LinearLayoutManager sameManager = new LinearLayoutManager(this);
        sameManager.setOrientation(LinearLayout.HORIZONTAL);
        sameRecycler.setLayoutManager(sameManager);
        sameRecycler.addItemDecoration(new EdgeItemDecoration(4,12,12));
        sameAdapter = new HotProgramAdapter(this);
        sameRecycler.setAdapter(sameAdapter);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2);
        // Nested scrolling is turned off so the hot grid scrolls with the outer ScrollView instead
        // of on its own.
        hotRecycler.setNestedScrollingEnabled(false);
        hotRecycler.setLayoutManager(manager);
        hotRecycler.addItemDecoration(new ItemSpacingDecoration(2, 4, false));
        hotAdapter = new HotProgramAdapter(this);
        hotRecycler.setAdapter(hotAdapter);

        collectImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        pushText.setOnClickListener(this);

        errorTipText.setOnClickListener(this);
        descTagText.setOnClickListener(this);
    }

    @Override
    protected void initLogic() throws Exception {

    }

    /**
     * Reads the settings, then starts loading. With "livePlayOff" false the poster shows and no
     * player fragment is made, so playSubProgram later plays nothing.
     */
    @Override
    protected void initData() throws Exception {
        boolean playOffMobileNet = SharePrefs.getInstance().getBoolean("livePlayOff", true);
        if (playOffMobileNet) {
            posterImage.setVisibility(View.GONE);
            initPlayer(); // 初始化播放器
        } else {
            posterImage.setVisibility(View.VISIBLE);
        }
        // Share button shows only when "IS_THIRD" is set; it defaults to hidden.
        if (SharePrefs.getInstance().getBoolean("IS_THIRD", false)) {
            shareImage.setVisibility(View.VISIBLE);
        } else {
            shareImage.setVisibility(View.GONE);
        }
        loadDetail();//加载详情
    }

    /**
     * Wires the three adapters' item taps. Related and hot taps switch to another program; episode
     * taps either book an upcoming episode or play another one.
     */
    @Override
    protected void initListener() throws Exception {
        sameAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                // Clearing subProgram before reloading means findCurrentSubProgram looks up the
                // resume record for no episode, so it picks by begin time alone.
                if (samePrograms != null && samePrograms.get(position) != null) {
                    exitProgramReport();
                    subProgram = null;
                    programId = samePrograms.get(position).getId();
                    fromId = "";
                    fromType = "relate";
                    reloadProgram();
                }
            }
        });
        //单击事件监听
        episodeAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                //选中操作
                if (CollectionUtil.isEmpty(subPrograms)) {
                    return;
                }
                SubProgram clicked = subPrograms.get(position);
                // Items that can be booked toggle their booking instead of playing; the list is
                // redrawn so the booked mark changes at once.
                if (clicked.isCanOrder()) {
                    //预约操作
                    saveBook(!clicked.isOrdered(), clicked);
                    episodeAdapter.notifyDataSetChanged();
                } else {
                    // Nothing happens if the tapped episode has the same seqNum as the one
                    // playing, so a tap on the current episode does not restart it.
                    if (subProgram == null || CollectionUtil.isEmpty(subPrograms) || CollectionUtil.isEmpty(subProgram.getSeqNum()) || subPrograms.get(position) == null || subProgram.getSeqNum().equals(subPrograms.get(position).getSeqNum())) {
                        return;
                    }
                    // Exit is reported for the old episode before subProgram is replaced, as the
                    // report reads subProgram's resource code.
                    exitProgramReport();
                    currentIndex = position;
                    subProgram = subPrograms.get(currentIndex);
                    episodeAdapter.setSelectedProgram(subProgram);
                    playSubProgram(subProgram);
                }
            }
        });

        hotAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                if (hotPrograms != null && hotPrograms.get(position) != null) {
                    exitProgramReport();
                    subProgram = null;
                    programId = hotPrograms.get(position).getId();
                    fromId = "";
                    fromType = "relate";
                    reloadProgram();
                }
            }
        });
    }

    /**
     * Runs after a pause, including leaving full screen; it reports a start for the current
     * episode and reloads if the episode lacks a channel code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //对于全屏取消会回调onResume
        if (paused) {
            paused = false;
            DataReportManager.getInstance().reportStartProgram(subProgram == null ? null : subProgram.getResourceCode(), programId, fromType, fromId, "phone");
            refreshIfNeeded();
        }
    }

    /**
     * Every pause reports exit for the current episode and sets the flag that onResume checks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //对于全屏取消会回调onResume
        paused = true;
        exitProgramReport();
    }

    /**
     * Reacts to bus events on the main thread: a network switch, a refresh of the episode list,
     * auto-advance at the end of an episode, and a TV toggle.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (event != null) {
            //更新状态
            int type = event.getCode();
            if (type == 3021) {
                //手机网络跟 wifi 切换
                refreshIfNeeded();
            } else if (type == 10100) {
                //刷新分集列表
                handler.sendEmptyMessage(refreshWhat);
            } else if (type == 3022) {
                //自动切换下一集
                SubProgram next = previousSubProgram();
                // Plays the episode picked by previousSubProgram only when one is returned;
                // currentIndex has already moved by then.
                if (!CollectionUtil.isEmpty(next)) {
                    subProgram = next;
                    episodeAdapter.setSelectedProgram(subProgram);
                    playSubProgram(subProgram);
                }
            } else if (type == 3025) {
                togglePlayOnTv();
            }
        }
    }

    // 预约保存
    private boolean saveBook(boolean isBook, SubProgram clicked) {
        // Adds or removes a booking for the episode, built from a BookItem, and returns the
        // manager's success flag.
        boolean result;
        if (isBook) {
            //预约
            result = BookListManager.addBook(new BookItem(clicked), false);
        } else {
            //取消预约
            result = BookListManager.removeBook(new BookItem(clicked));
        }
        return result;
    }

    //手机网络刷新
    private void refreshIfNeeded() {
        // Reloads only when a network is present and there is no current episode, or it lacks a
        // channel code.
        if (NetworkUtil.getNetworkType(BaseApplication.getAppContext()) != null) {
            if (subProgram == null || subProgram.getChannelCode() == null) {
                reloadProgram();
            }
        }
    }

    //重新加载正在播放的
    private void reloadProgram() {
        // Kept as a named step so the related and hot taps, network changes and resume share one
        // reload path.
        needReload = true;
        loadDetail();
    }

    //全屏回调
    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // In full screen the detail ScrollView is hidden and an open details popup is closed, so
        // only the player stays in view.
        inFullScreen = isFullScreen;
        if (isFullScreen) {
            scrollView.setVisibility(View.GONE);
            if (programPopup != null && programPopup.isShowing()) {
                programPopup.dismiss();
            }
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches taps on the TV push, collect, share, description tag and error-tip views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_push:
                //邀请推送
                togglePlayOnTv();
                break;
            case R.id.im_collect:
                //收藏
                toggleCollect();
                break;
            case R.id.im_share:
                shareProgram();
                UmengTool.checkWxBySelf(this);
                break;
            case R.id.tv_desc_tag:
                //节目详情
                if (programPopup == null) {
                    // The popup is built once, with the program known at that time; later
                    // showProgram calls update it.
                    programPopup = new ProgramPopupWindow(this);
                    programPopup.setProgram(program);
                }
                programPopup.showAtLocation(findViewById(R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_error_tip: {
                Intent intent = new Intent(this, HelpTweetActivity.class);
                intent.putExtra("program_sub", subProgram);
                startActivity(intent);
            }
            break;
        }
    }

    //初始化播放器
    private void initPlayer() {
        // Creates the player fragment once and puts it in its container; the listener is set on
        // every call so that full-screen changes reach this activity.
        if (playerFragment == null) {
            playerFragment = VideoFragment.newInstance(PlayType.PLAYBACK, "6");

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.rv_live_details_video, playerFragment, "videoPlayer");
            ft.commit();
        }
        playerFragment.setPlayerListener(this);
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        // With no programId nothing is reported or requested. Otherwise a detail view is reported
        // and three requests start; they may finish in any order.
        if (programId != null) {
            DataReportManager.getInstance().reportDetailProgram(programId, fromType, fromId);
            requestProgramInfo();
            requestProgramItems();
            requestHotBroadcast();
        }
    }

    //节目详情
    private void requestProgramInfo() {
        // Cancels the previous info request, then asks for the program's details; on success
        // showProgram renders them, and errors get only the base handling.
        if (programInfoTask != null) {
            programInfoTask.cancel(true);
        }
        ProgramInfoRequest params = new ProgramInfoRequest();
        params.setProgramId(programId);
        programInfoTask = DepgTransport.getInstance().getProgramInfo(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                ProgramInfoJson json = (ProgramInfoJson) result;
                Program program = json.getResult();
                showProgram(program);
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    //同频道的其他节目
    private void requestProgramItems() {
        // Fetches the same-source list for programId; the old list stays in place when the result
        // is null.
        if (programItemsTask != null) {
            programItemsTask.cancel(true);
        }
        ProgramListByProgramRequest params = new ProgramListByProgramRequest();
        params.setId(programId);
        programItemsTask = DepgTransport.getInstance().getProgramItems(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                ProgramListJson json = (ProgramListJson) result;
                if (json != null && json.getResult() != null) {
                    samePrograms = json.getResult();
                    sameAdapter.setPrograms(samePrograms);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    //热播节目
    private void requestHotBroadcast() {
        if (hotBroadcastTask != null) {
            hotBroadcastTask.cancel(true);
        }
        // The hot list is asked for with a default page request; it does not depend on programId.
        ProgramListPageRequest params = new ProgramListPageRequest();
        hotBroadcastTask = DepgTransport.getInstance().getHotBroadcast(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                ProgramListJson json = (ProgramListJson) result;
                if (json != null && json.getResult() != null) {
                    hotPrograms = json.getResult();
                    hotAdapter.setPrograms(hotPrograms);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    //显示节目
    private void showProgram(Program program) {
        // Fills the header from the program, then the episode strip, and picks and starts the
        // episode to play. A null program leaves the screen as it was.
        if (program == null) {
            return;
        }
        this.program = program;

        // Poster uses the large image URL, with a bundled default when it fails to load.
        posterImage.setImageHttpUrl(this, this.program.getImgHBig(), R.mipmap.default_program_bg);

        nameText.setText(this.program.getName() == null ? "" : this.program.getName().trim());
        this.descText.setText(this.program.getDesc() == null ? "" : this.program.getDesc().trim());
        typeText.setText(this.program.getAssetTypes() == null ? ""
                : this.program.getAssetTypes().replace(",", " · "));
        viewCountText.setVisibility(View.VISIBLE);
        // Counts of 10000 or more are divided by 10000 with two decimals; for example, 123456
        // becomes " · 12.35万次播放". Counts from 1 to 9999 are shown as is, and zero or below hides
        // the view.
        if (this.program.getViewCount() >= 1000 * 10) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String visitor = decimalFormat.format(this.program.getViewCount() / (1000f * 10));
            viewCountText.setText(" · " + visitor + "万次播放");
        } else {
            if (program.getViewCount() <= 0) {
                viewCountText.setVisibility(View.GONE);
            } else {
                viewCountText.setText(" · " + program.getViewCount() + "次播放");
            }
        }

        if (programPopup != null) {
            programPopup.setProgram(this.program);
        }

        // Strip and label show only with two or more episodes; with exactly one, it still gets
        // picked and played but the strip stays hidden.
        subPrograms = program.getSubs();
        if (CollectionUtil.isEmpty(subPrograms)) {
            //没有分集 隐藏选集
            episodesRecycler.setVisibility(View.GONE);
            episodesTipText.setVisibility(View.GONE);
            orderTipText.setVisibility(View.GONE);
        } else {
            //只有一集和多集显示
            if (subPrograms.size() > 1) {
                episodesRecycler.setVisibility(View.VISIBLE);
                episodesTipText.setVisibility(View.VISIBLE);
            } else {
                episodesRecycler.setVisibility(View.GONE);
                episodesTipText.setVisibility(View.GONE);
            }
            // Each episode gets the program's image and id, so later record lookups and reports
            // carry the program id.
            for (SubProgram bean : subPrograms) {
                bean.setImg(program.getImgH());
                bean.setId(program.getId());
            }
            // Episode labels longer than four chars (such as "12345") use the "show" mode; shorter
            // ones like "1" use "other".
            if (subPrograms.get(0).getSeqNum() != null && subPrograms.get(0).getSeqNum().length() > 4) {
                episodeAdapter.setDisplayMode("show"); // 设置节目集数的长度
            } else {
                episodeAdapter.setDisplayMode("other");
            }
            episodeAdapter.setEpisodes(subPrograms);
            // Pick the episode and offset before playing; the strip is then scrolled to the
            // adapter's selected index.
            subProgram = findCurrentSubProgram();

            playSubProgram(subProgram);
            episodeAdapter.setSelectedProgram(subProgram);
            episodesRecycler.smoothScrollToPosition(episodeAdapter.getSelectedIndex());

            orderTipText.setVisibility(View.GONE);
            // Premiere tip shows only if some episode begins in the future: "今天 " when TimeUtils
            // says it is today, otherwise "明天 ".
            if (upcomingSubProgram != null) {
                String start = TimeUtils.isToday(upcomingSubProgram.getBeginTime()) ? "今天 " : "明天 ";
                orderTipText.setVisibility(View.VISIBLE);
                // Chars 11 to 15 of the begin-time string are used as the start time; the string
                // must be at least 16 chars long.
                orderTipText.setText(start + upcomingSubProgram.getBeginTime().substring(11, 16) + "第" + upcomingSubProgram.getSeqNum() + "集同步首播");
            }
            updateCollectState();
        }
    }

    //收藏
    private void updateCollectState() {
        // Looks up the record tagged "0" for the current episode and sets the collected flag and
        // the icon to match.
        VobAndVod vav = new VobAndVod(this.subProgram, "0");
        if (BaseApplication.vodRecordDao.find(vav) == null) {
            collected = false;
        } else {
            collected = true;
        }
        if (collected) {
            collectImage.setImageResource(R.mipmap.collect_yes);
        } else {
            collectImage.setImageResource(R.mipmap.collect_no);
        }
    }

    //播放点播节目
    private void playSubProgram(SubProgram subProgram) {
        // Does nothing without a player fragment. It returns playback to the phone and resets
        // timeShift, then plays with the saved offset if a record tagged "3" exists.
        if (playerFragment != null) {
            playingOnTv = false;
            pushText.setText(getString(R.string.video_play_on_tv));
            timeShift = 0;
            // With no episode the player is told to play null, which clears what was playing.
            if (subProgram == null) {
                playerFragment.playVideo(null, "6");
            } else {
                DataReportManager.getInstance().reportStartProgram(subProgram.getResourceCode(), programId, fromType, fromId, "phone");
                //续播点
                VobAndVod old = BaseApplication.vodRecordDao.find(new VobAndVod(subProgram, "3"));
                // A saved record overrides the offset that findCurrentSubProgram set, as timeShift
                // was zeroed just above.
                if (old != null) {
                    timeShift = old.getTimeShift();
                }
                VideoInfo videoInfo = new VideoInfo(subProgram);
                videoInfo.setProgress(timeShift);
                playerFragment.playVideo(videoInfo, "6");
            }
        }
    }

    //收藏
    private void toggleCollect() {
        // Episodes without a channel code cannot be collected, so the tap is ignored.
        if (subProgram == null || subProgram.getChannelCode() == null) {
            return;
        }

        // Removing a favorite needs no network; the flag is cleared only if the delete succeeds,
        // and a failure leaves it as it was.
        if (collected) {
            boolean result = BaseApplication.vodRecordDao.delete(new VobAndVod(subProgram, "0"));
            if (result) {
                SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollected_tip));
            } else {
                SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollect_failed));
            }
            collected = (result ? false : collected);
        } else {
            boolean result;
            // Adding a favorite needs a network; without one a toast shows and the flag stays
            // false.
            if (NetworkUtil.getNetworkType(this) == null) {
                SKToast.makeTextShort(this, getString(R.string.net_state_disable));

            } else {
                result = BaseApplication.vodRecordDao.save(new VobAndVod(subProgram, "0"));
                if (result) {
                    DataReportManager.getInstance().reportFavoriteProgram(subProgram.getResourceCode(), programId, fromType, fromId);
                    SKToast.makeTextShort(this, getString(R.string.vod_details_collected_tip));
                } else {
                    SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
                }
                collected = (result ? true : collected);
            }
        }
        // Icon is refreshed on every path, including the no-network one, so it always matches the
        // flag.
        if (collected) {
            collectImage.setImageResource(R.mipmap.collect_yes);
        } else {
            collectImage.setImageResource(R.mipmap.collect_no);
        }
    }

    //分享节目
    private void shareProgram() {
        // Sharing needs a current episode and a share icon in the settings; with no icon a toast
        // shows and nothing is shared.
        if (subProgram == null) {
            return;
        }
        // Dialog is built once on first use and reused.
        if (sharePanel == null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.content);
            sharePanel = new ShareDialog(this, layout);
        }
        String imageUri = SharePrefs.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
        if (CollectionUtil.isEmpty(imageUri)) {
            SKToast.makeTextShort(this, "分享的图标不能为空");
        } else {
            String shareTitle = getString(R.string.third_share_des_small);
            String shareContent = String.format(getString(R.string.third_share_des), subProgram.getEventName());
            String url = SharePrefs.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
            sharePanel.share(this, shareTitle, shareContent, url, imageUri);
        }
    }

    /**
     * 推送到电视播放，或切回手机播放
     */
    private void togglePlayOnTv() {
        // Taps less than 1000 ms of server time apart are dropped, so a double tap can't push and
        // pull back at once.
        if (BaseApplication.getServerTime() - lastClickTime >= 1000) {
            lastClickTime = BaseApplication.getServerTime();
            // Switching back to the phone needs the player fragment; without it the flag stays
            // true.
            if (playingOnTv) {
                if (playerFragment != null) {
                    playingOnTv = false;
                    playerFragment.switchToPhone();
                    pushText.setText(getString(R.string.video_play_on_tv));
                }

            } else {
                // With no TV device the user is asked to connect, and nothing is pushed.
                if (DeviceManager.getInstance().getCurrentDevice() == null) {
                    AppHelper.ensureDeviceConnected(this, null, false);
                } else if (subProgram != null && subProgram.getChannelCode() != null) {
                    // Only when pushToTv reports success is a "tv" start sent, the flag set and
                    // phone playback suspended.
                    if (LiveUtils.pushToTv(this, new VobAndVod(subProgram, "3"), "")) {
                        DataReportManager.getInstance().reportStartProgram(subProgram.getResourceCode(), programId, fromType, fromId, "tv");
                        AppHelper.ensureDeviceConnected(this, null, false, false);
                        if (playerFragment != null) {
                            playingOnTv = true;
                            pushText.setText(getString(R.string.video_play_on_phone));
                            playerFragment.suspendPlayback();
                        }
                    }
                }
            }
        }
    }

    //找到需要播放的节目
    private SubProgram findCurrentSubProgram() {
        // Picks the episode to play: the one named in the saved record tagged "3" if it is still
        // listed, or else the first one (in list order) whose begin time has passed.
        VobAndVod old = BaseApplication.vodRecordDao.find(new VobAndVod(subProgram, "3"));

        int index = -1;
        int playIndex = -1;
        // Found again each call; it ends as the last future-dated episode in list order.
        upcomingSubProgram = null;

        for (int i = 0; i < subPrograms.size(); i++) {
            long beginTimeMsec = TimeUtils.toMillis(subPrograms.get(i).getBeginTime());
            if (beginTimeMsec > BaseApplication.getServerTime()) {
                upcomingSubProgram = subPrograms.get(i);
            }

            // A match with the saved record wins over time order and also supplies the resume
            // offset.
            if (old != null && old.getSubProgramId() != null && subPrograms.get(i).getProgramId().equals(old.getSubProgramId())) {
                playIndex = i;
            } else {
                // The first started episode is kept; e.g. for [future A, past B, past C] with no
                // record, index stays 1 and B plays.
                if (beginTimeMsec <= BaseApplication.getServerTime()) {
                    index = (index == -1 ? i : index);
                }
            }
        }

        // Offset is 0 unless the saved episode was found.
        timeShift = 0;
        if (playIndex != -1) {
            index = playIndex;
            timeShift = old.getTimeShift();
        }

        // If every episode is in the future, index stays -1 and null is returned, so
        // playSubProgram plays nothing.
        currentIndex = index;
        SubProgram current = (currentIndex == -1) ? null : subPrograms.get(currentIndex);
        return current;
    }

    //播放下一集
    private SubProgram previousSubProgram() {
        // Steps currentIndex back by one if the item before it has begun by server time. At index
        // 0 or below, or when that item is still in the future, it returns null and currentIndex
        // does not change.
        SubProgram next = null;
        if (currentIndex <= 0) {
            //开始节目
        } else {
            long previousBegTime = TimeUtils.toMillis(subPrograms.get(currentIndex - 1).getBeginTime());
            if (previousBegTime <= BaseApplication.getServerTime()) {
                currentIndex--;
                next = subPrograms.get(currentIndex);
            }
        }
        return next;
    }

    //上报 退出播放状态
    private void exitProgramReport() {
        // Reports exit only when an episode is set, using the current source fields.
        if (subProgram != null) {
            DataReportManager.getInstance().reportExitProgram(subProgram.getResourceCode(), programId, fromType, fromId, "phone");
        }
    }

    /**
     * An open share dialog is closed first, and a locked player shows a toast; both consume the
     * key. Otherwise Back goes to handleBack, and the method returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        if (sharePanel != null && sharePanel.isShowing()) {
            sharePanel.dismiss();
        } else if (playerFragment != null && playerFragment.locked) {
            SKToast.makeTextShort(this, getString(R.string.isLock));
        } else {
            consume = false;
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                handleBack();
            }
        }
        return consume;
    }

    /**
     * 处理返回事件
     *
     * @return true:已处理返回事件
     */
    private boolean handleBack() {
        // Outside full screen the player fragment is destroyed and the activity finishes. In full
        // screen, portrait orientation is requested on the handler's next turn instead. Both paths
        // return true.
        boolean isHandlerBack = true;
        if (!inFullScreen) {
            if (playerFragment != null) {
                playerFragment.onDestroy();
                playerFragment = null;
            }
            finish();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
        return isHandlerBack;
    }

    /**
     * Pending handler messages are cleared and the handler dropped before teardown, so no queued
     * episode refresh runs after destroy; the player fragment is destroyed before the base class.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (playerFragment != null) {
            playerFragment.onDestroy();
            playerFragment = null;
        }
        super.onDestroy();
    }
}
