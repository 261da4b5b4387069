/*
 * Runs the live-TV tab screen: a blurred banner header, a horizontal row of hot channels, a list
 * of recommendation blocks, a scrolling rolling-news strip and a scrolling search hint. refreshAll
 * fires the banner, hot-channel, recommendation and rolling-info requests plus the account
 * manager's hot-info load, and each response callback fills its own views; the last ones arrive
 * through messageHandler. Pull-to-refresh reruns the same path. Several fields are written by one
 * callback and read by another: bannerPrograms by the banner page listener, rollingPrograms by the
 * rolling strip listener, hotChannels by the channel row click and hotType by the "more" click.
 * Other taps open other activities, and the top bar fades from translucent to solid blue as the
 * page scrolls.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.account.AccountActionManager;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.discover.adapter.DepthPageTransformer;
import com.belnelia.ffk.live.adapter.LiveHotAdapter;
import com.belnelia.ffk.live.adapter.LiveTabAdapter;
import com.belnelia.ffk.live.panel.BannerItemHolder;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.panel.SearchScrollTextView;
import com.belnelia.ffk.usercenter.activity.SystemMsgActivity;
import com.belnelia.ffk.usercenter.util.AppUpdater;
import com.belnelia.ffk.videorequest.activity.VideoRequestListActivity;
import com.belnelia.ffk.view.FullyLinearLayoutManager;
import com.belnelia.ffk.view.banner.CBViewHolderCreator;
import com.belnelia.ffk.view.banner.ConvenientBanner;
import com.belnelia.ffk.view.recycleview.EdgeItemDecoration;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.ffk.view.recycleview.VerticalEdgeItemDecoration;
import com.belnelia.ffk.vod.activity.HotClassifyActivity;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.ffk.vod.activity.SubHotClassifyActivity;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.NewsRequestManager;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.dto.RecommendBit;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.depg.request.ProgramListRequest;
import com.belnelia.transport.depg.request.RecommendBitRequest;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.depg.response.RecommendBitJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.transport.iepg.dto.SearchHot;
import com.belnelia.transport.iepg.request.ChannelVersionListRequest;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.news.request.InformationListRequest;
import com.belnelia.transport.news.response.InformationListJson;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.SharePrefs;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：直播tab
 */
public class LiveTabActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any setup the base class runs from there can
        // already look the views up.
        setContentView(R.layout.activity_live_tab);
        super.onCreate(savedInstanceState);
    }

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout layoutTop;
    private LinearLayout layoutSearch;
    private RelativeLayout rollingContainer;
    private SearchScrollTextView searchHint, rollingInfos;
    private ImageView historyIcon, msgIcon, headBg;
    private ConvenientBanner headBanner;
    private TextView nameText, descText, viewCountText,rollingMore;
    private LinearLayout layoutLiveHot, layoutLiveCctv, layoutLiveWeishi, layoutLiveSpecialty, layoutLiveType;
    private RecyclerView channelRecycler;
    private RecyclerView liveTabList;
    private NestedScrollView scrollView;
    private TextView channelTitle;
    private View channelDivider;
    private LiveHotAdapter channelAdapter;
    private LiveTabAdapter programAdapter;
    /**
     * Stays null until messageHandler gets a program-type list with an entry named like the hot
     * string; until then the rolling "more" tap does nothing.
     */
    private ProgramType hotType;
    /**
     * Replaced only when a hot-channel response holds at least one channel, so an empty response
     * keeps the earlier list.
     */
    private List<ChannelInfo> hotChannels;

    @Override
    protected void initView() throws Exception {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        // The spinner rests 400 px from the top and does not scale while it is pulled down.
        refreshLayout.setProgressViewEndTarget(false, 400);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        layoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        rollingContainer = (RelativeLayout) findViewById(R.id.rolling_container);
        rollingMore = (TextView)findViewById(R.id.rolling_more);
        rollingInfos = (SearchScrollTextView) findViewById(R.id.rolling_infos);
        // Both scrolling text views switch entries with a 300 ms animation.
        rollingInfos.setAnimTime(300);
        searchHint = (SearchScrollTextView) findViewById(R.id.search_hint);
        searchHint.setAnimTime(300);
        historyIcon = (ImageView) findViewById(R.id.tv_history);
        msgIcon = (ImageView) findViewById(R.id.tv_msg);
        headBanner = (ConvenientBanner) findViewById(R.id.live_head);
        headBg = (ImageView) findViewById(R.id.im_head_bg);
        nameText = (TextView) findViewById(R.id.tv_name);
        descText = (TextView) findViewById(R.id.tv_desc);

        viewCountText = (TextView) findViewById(R.id.view_count);
        layoutLiveHot = (LinearLayout) findViewById(R.id.layout_live_hot);
        layoutLiveCctv = (LinearLayout) findViewById(R.id.layout_live_cctv);
        layoutLiveWeishi = (LinearLayout) findViewById(R.id.layout_live_weishi);
        layoutLiveSpecialty = (LinearLayout) findViewById(R.id.layout_live_specialty);
        layoutLiveType = (LinearLayout) findViewById(R.id.layout_live_type);
        channelTitle = (TextView) findViewById(R.id.tv_channel);
        channelDivider = findViewById(R.id.view_channel);
        channelRecycler = (RecyclerView) findViewById(R.id.recycle_channel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecycler.setLayoutManager(linearLayoutManager);
        channelRecycler.addItemDecoration(new EdgeItemDecoration(4, 12, 12));
        channelAdapter = new LiveHotAdapter(this);
        channelRecycler.setAdapter(channelAdapter);



        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        liveTabList = (RecyclerView) findViewById(R.id.live_tab_list);
        // A zero change duration keeps item updates from cross-fading when the adapter gets new
        // recommendation or news data.
        liveTabList.getItemAnimator().setChangeDuration(0);
        liveTabList.addItemDecoration(new VerticalEdgeItemDecoration(20, 0, 0));
        // The list sits inside the NestedScrollView, so it lays out all of its rows and leaves
        // scrolling to the outer view.
        liveTabList.setLayoutManager(new FullyLinearLayoutManager(this));
        liveTabList.setNestedScrollingEnabled(false);

    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    protected void initData() throws Exception {

        // bannerPrograms must exist before refreshAll, because the banner response and the page
        // listener both write and read this list.
        bannerPrograms = new ArrayList<>();
        programAdapter = new LiveTabAdapter(this);
        liveTabList.setAdapter(programAdapter);

        // The first load uses the same path as pull-to-refresh.
        refreshAll();

        Intent intent = this.getIntent();
        if (intent != null) {
            // The update check runs only when the launching intent carries the string "true" under
            // this key; a missing extra or any other value skips it, and the channel id comes from
            // the manifest meta-data.
            String check = intent.getStringExtra("checkVersionUpdate");
            if ("true".equals(check)) {
                String channelId = ChannelUtil.getMetaData(this, "UMENG_CHANNEL");
                new AppUpdater(this).checkUpdate(false, channelId);
            }
        }
    }

    @Override
    protected void initListener() throws Exception {
        // The activity itself handles these taps in onClick, dispatching on view id.
        rollingMore.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        layoutLiveHot.setOnClickListener(this);
        layoutLiveCctv.setOnClickListener(this);
        layoutLiveWeishi.setOnClickListener(this);
        layoutLiveSpecialty.setOnClickListener(this);
        layoutLiveType.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
        // A hot channel opens its live detail.
        channelAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                Intent intent = new Intent(LiveTabActivity.this, TvDetailActivity.class);
                // position indexes hotChannels, which holds the same list handed to the adapter
                // when a response had channels.
                intent.putExtra("com.belnelia.ffk.live.resourceCode", hotChannels.get(position).getResourceCode());
                startActivity(intent);
            }
        });

        rollingInfos.setChangeListener(new ChangeListener() {
            @Override
            public void onChange(Object data) {
                // data is the text the strip is showing; null or empty text returns at once, and
                // so does a missing rolling list.
                if (data != null) {
                    String text = (String) data;
                    if (CollectionUtil.isEmpty(text)) {
                        return;
                    }

                    if (CollectionUtil.isEmpty(rollingPrograms)) {
                        return;
                    }
                    // Programs are matched by summary text, so if two programs share a summary,
                    // each of them is reported and may be subscribed.
                    for (ProgramList program : rollingPrograms) {
                        if (CollectionUtil.isEmpty(program)) {
                            continue;
                        }
                        if (text.equals(program.getSummary())) {

                            SubProgram subProgram = program.getSubscribe();

                            // The report uses empty strings for a missing id or name and tags the
                            // event as a rolling-message tap.
                            Content content=new Content();
                            content.setId(program.getId()==null?"":program.getId());
                            content.setName(program.getName()==null?"":program.getName());
                            content.setUserTag("rollingMsg");
                            DataReportManager.getInstance().sendCustomEvent(content);

                            // With no subscription the program is subscribed; with one, it is
                            // subscribed again only once its begin time has passed on the server
                            // clock.
                            if (CollectionUtil.isEmpty(subProgram)) {
                                LiveUtils.subscribe(LiveTabActivity.this, new SubProgram(program));
                            } else {
                                long begin = TimeUtils.parseTime(subProgram.getBeginTime());
                                long end = TimeUtils.parseTime(subProgram.getEndTime());
                                // Example: a subscription beginning at 20:00 is acted on at 20:00
                                // server time or later; before that the tap does nothing.
                                if (begin <= BaseApplication.getServerTime()) {
                                    LiveUtils.subscribe(LiveTabActivity.this, new SubProgram(program));
                                }
                            }
                        }
                    }


                }
            }
        });

        searchHint.setChangeListener(new ChangeListener() {
            @Override
            public void onChange(Object data) {
                // A change event from the search hint opens the search screen, whatever data it
                // carries.
                Intent intent = new Intent(LiveTabActivity.this, SearchMainActivity.class);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns every loader; loadRecommendBits then ends the spinner.
                refreshAll();
            }
        });

        // Setting a new listener here replaces the activity as this view's click listener; both
        // open the search screen.
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiveTabActivity.this, SearchMainActivity.class);
                startActivity(intent);
            }
        });

        //设置滑动监听器
        headBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page position indexes bannerPrograms directly to refresh the header
                // text and blurred background.
                if (!CollectionUtil.isEmpty(bannerPrograms)) {
                    ProgramList program = bannerPrograms.get(position);
                    showBannerProgram(program);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fade range is 260 dp in pixels. Example at 520 px: scrollY 130 gives scale
                // 130*255/520 = 63, so blue at alpha 63; below about 65 px the scale is under 32
                // and the bar stays translucent black at alpha 32; past 520 px it is solid blue.
                int alphaWid = UIUtils.dip2px(260);
                if (scrollY <= alphaWid) {
                    int scale = (scrollY * 255) / alphaWid;
                    if (scale < 32) {
                        layoutTop.setBackgroundColor(Color.argb(32, 0, 0, 0));
                    } else {
                        layoutTop.setBackgroundColor(Color.argb(scale, 16, 152, 247));
                    }
                } else {
                    layoutTop.setBackgroundColor(Color.argb(255, 16, 152, 247));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each view id opens its own screen; the CCTV, satellite and specialty entries share
        // openChannelList with a type id and a title from string resources.
        switch (v.getId()) {
            case R.id.layout_live_hot:
                Intent videoRequestIntent = new Intent(this, VideoRequestListActivity.class);
                startActivity(videoRequestIntent);
                break;
            case R.id.layout_live_cctv:
                openChannelList(getResources().getString(R.string.channel_CCTV_typeId), getResources().getString(R.string.channel_type_CCTV));
                break;
            case R.id.layout_live_weishi:
                openChannelList(getResources().getString(R.string.channel_WS_typeId), getResources().getString(R.string.channel_type_WS));
                break;
            case R.id.layout_live_specialty:
                openChannelList(getResources().getString(R.string.channel_specialty_typeId), getResources().getString(R.string.channel_type_specialty));
                break;
            case R.id.layout_live_type:
                Intent intent = new Intent(LiveTabActivity.this, HotClassifyActivity.class);
                startActivity(intent);
                break;
            case R.id.rolling_more:
                // Without a hot type there is no id or name to pass, so the tap is ignored.
                if (hotType!=null){
                Intent subLiveIntent=new Intent(LiveTabActivity.this, SubHotClassifyActivity.class);
                subLiveIntent.putExtra("typeId",hotType.getId());
                subLiveIntent.putExtra("name",hotType.getName());
                startActivity(subLiveIntent);}
                break;
            case R.id.layout_search:
                Intent searchIntent = new Intent(LiveTabActivity.this, SearchMainActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.tv_history:
                Intent historyIntent = new Intent(LiveTabActivity.this, HistoryRecordActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.tv_msg:
                Intent msgIntent = new Intent(LiveTabActivity.this, SystemMsgActivity.class);
                startActivity(msgIntent);
                break;
        }
    }



    private void refreshAll() {
        // messageHandler stays registered until onDestroy, so the hot words and the hot type
        // that loadHotInfos sends reach it.
        AccountActionManager.getInstance().register(messageHandler);
        // The loaders run independently, and each callback updates only its own section, so one
        // failed request leaves the others intact.
        loadBannerPrograms();
        loadHotChannels();
        loadRecommendBits();
        loadRollingInfos();
        AccountActionManager.getInstance().loadHotInfos();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner advances every 5 s while visible; onPause stops it so it does not turn in the
        // background.
        if (!headBanner.isTurning()) {
            headBanner.startTurning(5000);
        }

        // A positive stored count of new system messages shows the unread icon; a missing key
        // reads as 0.
        int count = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        if (count > 0) {
            msgIcon.setImageResource(R.mipmap.self_msg_info);
        } else {
            msgIcon.setImageResource(R.mipmap.self_msg_normal);
        }

        // The text views are restarted here and stopped in onPause, pairing their scrolling with
        // the screen being in front.
        if (searchHint != null) {
            searchHint.startScroll();
        }

        if (rollingInfos != null) {
            rollingInfos.startScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turning, hint scroll and rolling scroll are stopped together, mirroring onResume.
        if (headBanner.isTurning()) {
            headBanner.stopTurning();
        }

        if (searchHint != null) {
            searchHint.stopScroll();
        }

        if (rollingInfos != null) {
            rollingInfos.stopScroll();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // The base class handles the event first; this screen reacts only to code 6001.
        super.onEventMainThread(event);
        if (event != null) {
            switch (event.getCode()) {
                case 10010:
                    break;
                // Code 6001 switches the message icon to its unread image, the same image onResume
                // picks for a positive count.
                case 6001:
                    msgIcon.setImageResource(R.mipmap.self_msg_info);
                    break;
            }
        }
    }

    private AsyncTask bannerTask;
    private List<ProgramList> bannerPrograms;

    /**
     * Any earlier banner request is cancelled first, so repeated refreshes do not leave several
     * banner loads running at once.
     */
    private void loadBannerPrograms() {
        if (bannerTask != null) {
            bannerTask.cancel(true);
        }
        ProgramListRequest params = new ProgramListRequest();
        bannerTask = DepgTransport.getInstance().getBannerPrograms(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                ProgramListJson programListJson = (ProgramListJson) baseJsonBean;
                List<ProgramList> programLists = programListJson.getResult();
                // An empty or missing result keeps the current pages; otherwise the list is
                // replaced in place, the banner gets new pages with a depth transform and turns
                // every 5 s.
                if (!CollectionUtil.isEmpty(programLists)) {
                    bannerPrograms.clear();
                    bannerPrograms.addAll(programLists);
                    headBanner.setPages(new CBViewHolderCreator() {
                        @Override
                        public BannerItemHolder createHolder() {
                            return new BannerItemHolder();
                        }
                    }, bannerPrograms).setPageTransformer(new DepthPageTransformer()).startTurning(5000);
                    // The header is filled for the first page right away; later pages update it
                    // through onPageSelected.
                    showBannerProgram(bannerPrograms.get(0));
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    private void showBannerProgram(ProgramList program) {
        // Loading images into a finishing or destroyed activity is avoided; a null program also
        // leaves the header as it is.
        if (program != null && !mActivity.isFinishing()) {
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mActivity.isDestroyed()) {
                try {
                    // The big horizontal image is blurred with radius 14 and sampling 3 as the
                    // header background; missing summary or name shows as empty text.
                    Glide.with(this).load(program.getImgHBig()).bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(this, 14, 3)).into(headBg);
                    descText.setText(program.getSummary() == null ? "" : program.getSummary());
                    nameText.setText(program.getName() == null ? "" : program.getName());
                    String viewCount = CollectionUtil.formatCount(mActivity, program.getViewCount());
                    viewCountText.setText(viewCount);
                    // When the formatted view count is empty the label is hidden rather than
                    // showing blank space.
                    if (CollectionUtil.isEmpty(viewCount)) {
                        viewCountText.setVisibility(View.GONE);
                    } else {
                        viewCountText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e("", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
            }
        }
    }

    private void showDefaultSearchHint() {
        // Fallback text used when hot search words are missing or fail to load.
        searchHint.setText(getString(R.string.search_channel_app_vod_txt));
    }

    private void loadHotChannels() {

        ChannelVersionListRequest params = new ChannelVersionListRequest();
        // Asks for the first page of up to 10 hot channels, with channel version 0 and user code
        // "1".
        params.setChannelVersion(0);
        params.setPageSize(10);
        params.setCurPage(1);
        params.setUserCode("1");
        IepgRequestManager.getInstance().requestHotChannels(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    ChannelInfoListJson infoListJson = (ChannelInfoListJson) baseJsonBean;
                    // An empty channel list hides the section title and divider; a non-empty one
                    // shows them and keeps the list for clicks.
                    if (CollectionUtil.isEmpty(infoListJson.getChannelInfo())) {

                        channelTitle.setVisibility(View.GONE);
                        channelDivider.setVisibility(View.GONE);

                    } else {

                        channelTitle.setVisibility(View.VISIBLE);
                        channelDivider.setVisibility(View.VISIBLE);
                        hotChannels = infoListJson.getChannelInfo();

                    }

                    // The adapter always gets the response list, so an empty response clears the
                    // row.
                    channelAdapter.setChannels(infoListJson.getChannelInfo());

                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    private AsyncTask infoListTask;

    /**
     * Cancels any running request, then asks for the first page of up to four news videos and
     * passes the whole response to programAdapter.
     */
    private void loadInfoList() {
        if (infoListTask != null) {
            infoListTask.cancel(true);
        }
        InformationListRequest parameters = new InformationListRequest();
        parameters.setPageSize(4);
        parameters.setCurPage(1);
        infoListTask = NewsRequestManager.getInstance().requestNewsVideo(parameters, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    InformationListJson listJson = (InformationListJson) baseJsonBean;
                    programAdapter.setInformationJson(listJson);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    private AsyncTask recommendTask;

    private void loadRecommendBits() {
        if (recommendTask != null) {
            recommendTask.cancel(true);
        }
        RecommendBitRequest parameters = new RecommendBitRequest();
        recommendTask = DepgTransport.getInstance().getRecommendBit(parameters, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                // This loader ends the pull-to-refresh spinner on both success and error, whatever
                // the other requests are doing.
                refreshLayout.setRefreshing(false);
                RecommendBitJson recommendBitJson = (RecommendBitJson) baseJsonBean;
                // Only a non-empty result replaces the recommendation blocks; an empty one leaves
                // the list unchanged.
                if (recommendBitJson != null && !CollectionUtil.isEmpty(recommendBitJson.getResult())) {
                        List<RecommendBit> temp = recommendBitJson.getResult();

                        programAdapter.setRecommendBits(temp);

                }

            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private AsyncTask rollingTask;
    private List<ProgramList> rollingPrograms;

    /**
     * Loads the rolling-news programs, cancelling any previous request; a failed check, empty
     * response, empty list or error hides the strip.
     */
    private void loadRollingInfos() {
        if (rollingTask != null) {
            rollingTask.cancel(true);
        }
        ProgramListRequest parameters = new ProgramListRequest();
        rollingTask = SKDepgAgent.getInstance().getRollingInfos(parameters, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    ProgramListJson programListJson = (ProgramListJson) baseJsonBean;
                    if (!CollectionUtil.isEmpty(programListJson)) {
                        // rollingPrograms is stored before the emptiness checks, so the strip's
                        // tap listener always matches against the latest response.
                        rollingPrograms = programListJson.getResult();
                        if (!CollectionUtil.isEmpty(rollingPrograms)) {
                            // When the first program is empty the visibility is left as it was and
                            // the old texts keep scrolling.
                            if (!CollectionUtil.isEmpty(rollingPrograms.get(0))) {
                                List<String> rollingTexts = new ArrayList<>();
                                for (ProgramList tempPro : rollingPrograms) {
                                    // Each program's summary becomes one line, and a tap matches
                                    // that text back to its program.
                                    rollingTexts.add(tempPro.getSummary());
                                }
                                rollingContainer.setVisibility(View.VISIBLE);
                                rollingInfos.setTextList(rollingTexts);
                                rollingInfos.startScroll();
                            }
                        } else {
                            rollingContainer.setVisibility(View.GONE);
                        }
                    } else {
                        rollingContainer.setVisibility(View.GONE);
                    }
                } else {
                    rollingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                Logger.e(error);
                rollingContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created on the main thread, so messages from AccountActionManager are handled there and may
     * touch views directly.
     */
    private Handler messageHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AccountActionManager.MSG_PROGRAM_TYPES:
                    if (msg.obj != null) {
                        List<ProgramType> programTypes = (List<ProgramType>) msg.obj;
                        if (!CollectionUtil.isEmpty(programTypes)) {
                            // When several types carry the hot name, the last one in the list
                            // wins.
                            for (ProgramType type : programTypes) {
                                if (getString(R.string.hot).equals(type.getName())) {
                                    hotType = type;
                                }
                            }
                        }

                    }
                    break;
                // MSG_SEARCH_HOTS fills the scrolling search hint from the first hot-search entry.
                case AccountActionManager.MSG_SEARCH_HOTS:
                    if (msg.obj != null) {
                        List<SearchHot> refreshHot = (List<SearchHot>) msg.obj;
                        // A non-empty list whose first entry or hot list is empty leaves the hint
                        // unchanged; only a null or empty list falls back to the default text.
                        if (!CollectionUtil.isEmpty(refreshHot)) {
                            if (!CollectionUtil.isEmpty(refreshHot.get(0))) {
                                if (!CollectionUtil.isEmpty(refreshHot.get(0).getHotList())) {
                                    searchHint.setTextList(refreshHot.get(0).getHotList());
                                    searchHint.startScroll();
                                }
                            }
                        } else {
                            showDefaultSearchHint();
                        }
                    } else {
                        showDefaultSearchHint();
                    }
                    break;
                // MSG_SEARCH_HOTS_FAILED always falls back to the default hint.
                case AccountActionManager.MSG_SEARCH_HOTS_FAILED:
                    showDefaultSearchHint();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as unhandled without reaching the superclass, so Activity's own
        // back handling is not started from this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in refreshAll, so no account messages reach a destroyed
        // screen.
        AccountActionManager.getInstance().unregister(messageHandler);
    }

    /**
     * Opens the channel list for one channel type, passing its type id and display title as
     * extras.
     */
    private void openChannelList(String typeId, String name) {
        Intent intent = new Intent(this, ChannelListActivity.class);
        intent.putExtra("videoTypeId", typeId);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    private boolean loaded = true;
}
