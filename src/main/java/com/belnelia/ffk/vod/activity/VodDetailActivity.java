/*
 * Shows the detail page for one on-demand video, keyed by resourceCode, which comes either from a
 * VIEW intent's URI query or from the extras of an in-app launch. Separate requests load the
 * detail, web (phone) sources, TV sources, favourite state and related items; comments, and cloud
 * resources for the WKL version type, reload on every resume. Each loader cancels its previous
 * AsyncTask and writes shared fields such as assetInfo, tvSources, tvSource, phoneSources and
 * phoneSource before binding views, so callbacks may finish in any order; loadEpisodes is called
 * from both the detail and TV-source callbacks and acts only once both are set. A single onClick
 * switch routes playback on the phone or a TV, collecting, sharing, reporting and the comment
 * screens, while a Handler collapses the source row and reloads comments after a delete.
 */
package com.belnelia.ffk.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.live.panel.ChannelOfflineDialog;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.BitmapUtils;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.CommentMenuPopup;
import com.belnelia.ffk.view.FullyLinearLayoutManager;
import com.belnelia.ffk.view.MyScrollView;
import com.belnelia.ffk.view.NoScrollGridView;
import com.belnelia.ffk.view.RoundImageView;
import com.belnelia.ffk.view.ShareDialog;
import com.belnelia.ffk.view.SpaceItemDecoration;
import com.belnelia.ffk.vod.adapter.CommentAdapter;
import com.belnelia.ffk.vod.adapter.EpisodeAdapter;
import com.belnelia.ffk.vod.adapter.ItemActionListener;
import com.belnelia.ffk.vod.adapter.RecommendVideoGridAdapter;
import com.belnelia.ffk.vod.adapter.SourceAdapter;
import com.belnelia.ffk.vod.adapter.YunpanAdapter;
import com.belnelia.ffk.vod.panel.YunpanPopup;
import com.belnelia.ffk.vod.ui.VodManager;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.AssetDetailRequest;
import com.belnelia.transport.iepg.request.AssetListVoRequest;
import com.belnelia.transport.iepg.request.AssetSourceRequest;
import com.belnelia.transport.iepg.response.AssetDetailJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.request.CommentListRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.transport.usercenter.request.IdTicketRequest2;
import com.belnelia.transport.usercenter.request.ReportRequest2;
import com.belnelia.transport.usercenter.request.ResourceListRequest;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.transport.usercenter.response.ResourceListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.dialog.DialogCallback;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.log.Logger;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播介绍界面
 */
public class VodDetailActivity extends BaseActivity implements View.OnClickListener,
        MyScrollView.MyScrollListener, ItemActionListener {

    /**
     * Its scroll callback drives the title bar's look in onScrollChanged, and bindDetail turns on
     * header zoom only when two or more posters exist.
     */
    private MyScrollView scrollView;
    private LinearLayout titleLayout;
    private TextView nameText;
    private TextView yearText;
    private TextView typeText;
    private TextView publishDateText;
    private TextView playTimeText;
    private TextView directorText;
    private TextView originText;
    private TextView castText;
    private TextView descText;
    private FrameLayout headView;
    private CustormImageView bigIcon;
    private View bigIconView;
    private RoundImageView smallIcon;
    private CheckBox attentionCheck;
    private ImageView shareButton;
    private ImageView backButton;
    private ImageView remoteButton;
    private TextView doubanText;
    private TextView doubanNameText;
    private TextView baotuanTitleText;
    /**
     * Set only when a VIEW intent carries a non-null URI; the back button and back key then open
     * MainActivity before finishing.
     */
    private boolean fromExternalLink = false;//是否从外链进入
    /**
     * Key for every request on this page; a tap on a recommended item replaces it and reruns all
     * loaders.
     */
    private String resourceCode;
    /**
     * Filled only from extras, so both category ids stay null on the external-link path; they are
     * passed unchanged to data reports and to PlayInfo.
     */
    private String firstCategoryId;
    private String secondCategoryId;
    private String resourceName;
    /**
     * Only page 1 is ever requested, with 5 comments sorted by mode 1; a total above
     * commentPageSize is what sets hasMoreComments.
     */
    private int commentPageNo = 1;
    private int commentPageSize = 5;
    private int commentType = 1;
    //报料来源tiele栏下的内容
    private LinearLayout sourceListLayout;
    private View sourceBg;
    private TextView sourceReportText;//报料来源
    private TextView sourceTipText;//来源tip
    private ListView sourceList;
    private View sourceView;
    private RelativeLayout tvSourceLayout;//tv来源
    private RelativeLayout phoneSourceLayout;//手机端来源
    private TextView playPhoneText;
    private TextView phoneSourceText;
    private CustormImageView phoneSourceImage;
    private TextView playTvText;
    private TextView tvSourceText;
    private CustormImageView tvSourceImage;
    private RelativeLayout episodesLayout;
    private TextView episodesAllText;
    private EpisodeAdapter episodesAdapter;
    private RecyclerView episodesRecycler;
    private List<AssetListVo> recommendList;
    private Favorite favorite;
    private ChannelOfflineDialog offlineDialog;
    private ShareDialog sharePanel;

    private CommentMenuPopup commentMenu;
    private String selectedCommentId;
    private String selectedCommentUserId;
    private boolean descExpanded = false;//视频描述是否展开
    private boolean descOverflow = false;//简介超出时打开"展开"
    private boolean hasMoreComments = false;
    /**
     * 1 when the first option of the report dialog is chosen, 2 for any other option;
     * showReportDialog resets it to 1 each time it opens.
     */
    private int reportType = 1;

    private SourceAdapter phoneSourceAdapter;
    private SourceAdapter tvSourceAdapter;
    /**
     * Request code for the episodes screen, checked in onActivityResult together with
     * VodEpisodesActivity.RESULT_CODE_EPISODES.
     */
    private final int requestEpisodes = 123;//选集
    private final int requestAddSource = 234;//添加来源
    /**
     * typePhone and typeTv each serve three roles: the kind given to a SourceAdapter, the value
     * kept in sourceType, and a Handler message code.
     */
    private final int typePhone = 291;
    private final int typeTv = 564;
    private int sourceType;//291.手机来源 564.tv来源

    /**
     * Each request's task is kept so a reload can cancel the one before it and onDestroy can
     * cancel any that are still running.
     */
    private AsyncTask reportTask;
    private AsyncTask detailTask;
    private AsyncTask phoneSourceTask;
    private AsyncTask posterTask;
    private AsyncTask recommendTask;
    private AsyncTask tvSourceTask;

    /**
     * Set in onPause while a web playback report is pending and reused in onResume, so start and
     * end reports share one timestamp.
     */
    private Long pauseTime;
    /**
     * Path of the last poster bound in bindDetail, passed as the share image; it stays null when
     * the asset has no poster.
     */
    private String posterUrl;
    private boolean resumeReport = false;//从网页播放返回时是否需要上报

    /**
     * Created on the first non-empty cloud resource load and then reused, getting a fresh adapter
     * list on each later load.
     */
    private YunpanPopup yunpanPopup;
    private LinearLayout yunpanLayout;
    private TextView addSourceText;//添加来源
    private TextView yunpanText;//网盘播放
    private RecyclerView commentRecycler;//评论列表
    private RelativeLayout addCommentLayout;
    private TextView addCommentText;//发表评论
    private TextView allCommentsText;//查看全部评论
    private FullyLinearLayoutManager commentLayoutManager;
    private CommentAdapter commentAdapter;
    private List<Comment> comments;
    private AsyncTask commentTask;
    private AsyncTask resourceTask;

    /**
     * Total comment count from the response pager, shown in the "view all" entry.
     */
    private int commentTotal;

    /**
     * Null while the detail request is in flight; collecting, cancelling and loadEpisodes all do
     * nothing useful until it is set.
     */
    private AssetInfo assetInfo;
    private List<AssetSource> tvSources;
    private AssetSource tvSource;
    /**
     * Reset whenever loadEpisodes rebuilds the row; set by tapping an episode or by the result of
     * the episodes screen.
     */
    private AssetSourceEpisodesPushInfo selectedEpisode;
    private List<Resource> yunpanResources;
    private List<AssetSource> phoneSources;
    private AssetSource phoneSource;
    private TextView recommendText;
    private View recommendView;
    private NoScrollGridView recommendGrid;
    private RecommendVideoGridAdapter recommendAdapter;
    private YunpanAdapter yunpanAdapter;

    // Handler
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both source codes are sent by the loader of the other kind: the TV loader sends
            // typePhone and the web loader sends typeTv when their list is empty or the request
            // fails. Each case hides the layout that matches its sender.
            switch (msg.what) {
                case VodManager.MSG_DELETE_COMMENT:
                    loadComments();
                    break;

                // Hides the TV layout; when the phone layout is already gone too, the whole source
                // block and its tip are hidden.
                case typePhone://来源不可播放
                    tvSourceLayout.setVisibility(View.GONE);
                    if (phoneSourceLayout.getVisibility() == View.GONE) {
                        sourceView.setVisibility(View.GONE);
                        sourceTipText.setVisibility(View.GONE);
                    }
                    break;
                // Hides the phone layout; when the TV layout is already gone too, the whole source
                // block and its tip are hidden.
                case typeTv:
                    phoneSourceLayout.setVisibility(View.GONE);
                    if (tvSourceLayout.getVisibility() == View.GONE) {
                        sourceView.setVisibility(View.GONE);
                        sourceTipText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the intent fields are set before super.onCreate runs, so they are already
        // in place for anything the base class does during creation.
        setContentView(R.layout.activity_vod_info);
        Intent intent = getIntent();
        String action = intent.getAction();
        // An external link supplies resourceCode and resourceName as URI query parameters; a VIEW
        // intent without data leaves both null, and the category ids stay null.
        if (Intent.ACTION_VIEW.equals(action)) {//外链进入
            Uri uri = intent.getData();
            if (uri != null) {
                fromExternalLink = true;
                resourceCode = uri.getQueryParameter("resourceCode");
                resourceName = uri.getQueryParameter("resourceName");
            }
        } else {
            // An in-app launch passes all four values as extras; any missing extra is read as
            // null.
            firstCategoryId = getIntent().getStringExtra("firstCategoryID");
            secondCategoryId = getIntent().getStringExtra("secondCategoryID");
            resourceCode = getIntent().getStringExtra("resourceCode");
            resourceName = getIntent().getStringExtra("resourceName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        scrollView = (MyScrollView) findViewById(R.id.my_scroll_view);
        titleLayout = (LinearLayout) findViewById(R.id.vod_title_layout);
        commentRecycler = (RecyclerView) findViewById(R.id.list_baotuan_comment);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        recommendView = findViewById(R.id.view_recommend);
        recommendGrid = (NoScrollGridView) findViewById(R.id.vod_recommend_grid);
        nameText = (TextView) findViewById(R.id.vod_name);
        typeText = (TextView) findViewById(R.id.vod_type);
        yearText = (TextView) findViewById(R.id.vod_year);
        publishDateText = (TextView) findViewById(R.id.vod_publish_date);
        playTimeText = (TextView) findViewById(R.id.vod_play_time);
        directorText = (TextView) findViewById(R.id.vod_direct);
        originText = (TextView) findViewById(R.id.vod_origin);
        castText = (TextView) findViewById(R.id.vod_cast);
        descText = (TextView) findViewById(R.id.vod_desc);
        headView = (FrameLayout) findViewById(R.id.head_view);
        bigIcon = (CustormImageView) findViewById(R.id.vod_icon_big);
        bigIconView = findViewById(R.id.view_big_icon);
        smallIcon = (RoundImageView) findViewById(R.id.vod_icon_small);
        attentionCheck = (CheckBox) findViewById(R.id.vod_attention_check);
        backButton = (ImageView) findViewById(R.id.vod_title_back);
        remoteButton = (ImageView) findViewById(R.id.vod_title_remote);
        shareButton = (ImageView) findViewById(R.id.vod_title_share);
        doubanText = (TextView) findViewById(R.id.vod_douban);
        doubanNameText = (TextView) findViewById(R.id.douban_name);
        baotuanTitleText = (TextView) findViewById(R.id.baotuan_vod_title);
        sourceReportText = (TextView) findViewById(R.id.tv_source_report);
        // setFlags replaces the paint's whole flag set with the underline flag, making the report
        // text look like a link.
        sourceReportText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sourceTipText = (TextView) findViewById(R.id.tv_source_tip);
        sourceView = findViewById(R.id.view_source);
        tvSourceLayout = (RelativeLayout) findViewById(R.id.layout_tv_source);
        phoneSourceLayout = (RelativeLayout) findViewById(R.id.layout_phone_source);
        sourceView = findViewById(R.id.view_source);
        playPhoneText = (TextView) findViewById(R.id.tv_play_phone);
        playTvText = (TextView) findViewById(R.id.tv_play_tv);
        phoneSourceText = (TextView) findViewById(R.id.tv_phone_source);
        tvSourceText = (TextView) findViewById(R.id.tv_tv_source);
        phoneSourceImage = (CustormImageView) findViewById(R.id.im_phone_source);
        tvSourceImage = (CustormImageView) findViewById(R.id.im_tv_source);
        episodesLayout = (RelativeLayout) findViewById(R.id.layout_episodes);
        episodesAllText = (TextView) findViewById(R.id.tv_episodes_all);
        episodesRecycler = (RecyclerView) findViewById(R.id.recycle_episodes);
        allCommentsText = (TextView) findViewById(R.id.vod_all_list);
        // Nested scrolling is turned off so the comment list moves with the outer MyScrollView
        // instead of scrolling inside it.
        commentRecycler.setNestedScrollingEnabled(false);
        sourceList = (ListView) findViewById(R.id.list_source);
        sourceListLayout = (LinearLayout) findViewById(R.id.layout_source_list);
        sourceBg = findViewById(R.id.source_bg);
        addCommentLayout = (RelativeLayout) findViewById(R.id.layout_add_comment);
        addCommentText = (TextView) findViewById(R.id.tv_add_comment);
        // The cloud-play and add-source controls exist only for the WKL version type; in other
        // versions yunpanText and addSourceText stay null, which is why every loadYunpanResources
        // call is guarded by the same version check.
        if (BaseApplication.getVersionType() == VersionType.WKL) {
            yunpanLayout = (LinearLayout) findViewById(R.id.layout_yunpan);
            yunpanLayout.setVisibility(View.VISIBLE);
            addSourceText = (TextView) findViewById(R.id.tv_add_source);
            yunpanText = (TextView) findViewById(R.id.tv_yun_pan);
            addSourceText.setOnClickListener(this);
            yunpanText.setOnClickListener(this);
        }
    }

    @Override
    protected void initListener() throws Exception {
    }

    @Override
    protected void initData() throws Exception {
        commentLayoutManager = new FullyLinearLayoutManager(this);
        commentAdapter = new CommentAdapter(this);
        commentRecycler.setLayoutManager(commentLayoutManager);
        commentRecycler.setAdapter(commentAdapter);
        recommendAdapter = new RecommendVideoGridAdapter(this);
        recommendList = new ArrayList();//推荐列表
        yunpanResources = new ArrayList<Resource>();//云盘列表
        recommendGrid.setAdapter(recommendAdapter);//推荐
        // Both adapters take turns on the single sourceList; onClick attaches whichever matches
        // the tapped source label.
        phoneSourceAdapter = new SourceAdapter(this,
                typePhone);
        tvSourceAdapter = new SourceAdapter(this, typeTv);
        episodesAdapter = new EpisodeAdapter(this);//选集
        // Episodes scroll horizontally, with 16dp converted to pixels as the spacing between
        // items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodesRecycler.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(
                this, 16)));
        episodesRecycler.setLayoutManager(layoutManager);
        episodesRecycler.setAdapter(episodesAdapter);// 选集
        // Loading starts only after all adapters exist, because the response callbacks write
        // straight into them.
        loadAllData();
    }

    @Override
    protected void initLogic() throws Exception {
        scrollView.setScrollViewListener(this);
        sourceReportText.setOnClickListener(this);
        descText.setOnClickListener(this);
        attentionCheck.setOnClickListener(this);
        // The comment adapter reports taps to onItemClick and selections to onItemSelect on this
        // activity.
        commentAdapter.setCommentListener(this);
        allCommentsText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        remoteButton.setOnClickListener(this);
        phoneSourceLayout.setOnClickListener(this);
        tvSourceLayout.setOnClickListener(this);
        phoneSourceText.setOnClickListener(this);
        tvSourceText.setOnClickListener(this);
        playPhoneText.setOnClickListener(this);
        playTvText.setOnClickListener(this);
        sourceBg.setOnClickListener(this);
        episodesAllText.setOnClickListener(this);
        addCommentText.setOnClickListener(this);
        //推荐
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A recommendation reuses this page: the code and name are swapped while the
                // category ids from the first launch are kept, every loader reruns, and comments
                // and cloud resources are reloaded here because otherwise they only reload in
                // onResume.
                resourceCode = recommendList.get(position).getResourceCode();
                resourceName = recommendList.get(position).getAssetName();
                loadAllData();
                loadComments();
                if (BaseApplication.getVersionType() == VersionType.WKL) {
                    loadYunpanResources();
                }
                // The jump back to the top is posted 100 ms later rather than run at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }, 100);
            }
        });
        //报料来源
        sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // sourceType records which list opened the popup, and position indexes that same
                // list, matching the adapter attached in onClick. A phone pick plays at once; a TV
                // pick rebuilds the episode row for the new source and pushes it to the TV.
                if (sourceType == typePhone && !TextUtil.isEmpty(phoneSources)) {
                    phoneSource = phoneSources.get(position);
                    phoneSourceImage.setImageHttpUrl(VodDetailActivity.this, phoneSource.getLogo());
                    sourceListLayout.setVisibility(View.GONE);
                    playPhoneSource();
                } else if (sourceType == typeTv && !TextUtil.isEmpty(tvSources)) {
                    tvSource = tvSources.get(position);
                    loadEpisodes();
                    tvSourceImage.setImageHttpUrl(VodDetailActivity.this, tvSource.getLogo());
                    tvSourceAdapter.notifyDataSetChanged();
                    sourceListLayout.setVisibility(View.GONE);
                    playOnTv(false);
                }
            }
        });
    }

    /*
    加载初始化数据
     */
    private void loadAllData() {
        // Reports the detail visit, then starts five requests whose callbacks may arrive in any
        // order; comments and cloud resources are loaded from onResume instead.
        DataReportManager.getInstance().reportDetailVod(this, firstCategoryId, secondCategoryId, resourceCode);//详情页访问
        loadPhoneSources();
        loadTvSources();
        loadDetail();
        loadFavoriteState();
        loadRecommend();
    }

    @Override
    protected void onResume() {
        // Registered while visible and unregistered in onPause, so download events reach
        // onEventMainThread only while this page is in the foreground.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // resumeReport is set by playPhoneSource; onPause recorded the start and pauseTime when
        // the web player opened, so coming back reports the page end and exit against that time,
        // and clearing the flag stops a later resume from reporting again.
        if (resumeReport) {
            DataReportManager.getInstance().reportPageEnd(this, NetworkVideoActivity.class.getSimpleName(), pauseTime);
            DataReportManager.getInstance().reportExitVod(this, resourceCode, pauseTime, "phone");
            resumeReport = false;
        }
        super.onResume();
        //评论
        loadComments();
        //云盘
        if (BaseApplication.getVersionType() == VersionType.WKL) {
            loadYunpanResources();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        // Runs right after playPhoneSource opened the web player: pauseTime and the start reports
        // are recorded here, to be paired with the end reports in onResume.
        if (resumeReport) {
            pauseTime = System.currentTimeMillis();
            DataReportManager.getInstance().reportPageStart(this, BaseApplication.firstPageName, NetworkVideoActivity.class.getSimpleName());
            DataReportManager.getInstance().reportStartVod(this, firstCategoryId, secondCategoryId, resourceCode, "phone");
        }
    }

    private void loadFavoriteState() {
        Favorite localFavorite = null;
        // A logged-out user's state comes from the local catalog, type "3" for this resource. A
        // found row becomes a Favorite holding only name and objId, which is enough for
        // updateFavoriteButton's emptiness test; the favorite field itself stays unset, so
        // cancelFavoriteOnServer later skips the server.
        if (!UserSession.getInstance().isLoggedIn()) {
            BookMarkAndFavorite bkmk = new BookMarkAndFavorite();
            bkmk.setObjId(resourceCode);
            bkmk.setHistoryType("3");
            BookMarkAndFavorite localBookmark = BaseApplication.catalogDao.query(bkmk);
            if (localBookmark != null) {
                localFavorite = new Favorite();
                localFavorite.setName(localBookmark.getName());
                localFavorite.setObjId(localBookmark.getObjId());
            }
            updateFavoriteButton(localFavorite);
            // A row built from the queried bookmark with types "3" and "vod" is saved back to the
            // catalog.
            bkmk = new BookMarkAndFavorite(localBookmark, "3", "vod");
            BaseApplication.catalogDao.save(bkmk);
        } else {
            // A logged-in user asks the server; a valid result is kept in favorite, whose id a
            // later cancel needs, and is mirrored into the local catalog.
            String ticket = UserSession.getInstance().getUser().getTicket();
            FavoriteRequest request = new FavoriteRequest();
            request.setTicket(ticket);
            request.setObjId(resourceCode);
            request.setType("vod");
            UserCenterTransport.getInstance().isFavorite(null, request, HttpMethod.GET, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonBean) {
                    super.onSuccess(jsonBean);
                    if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                        FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                        favorite = favoriteJson.getResult();
                        updateFavoriteButton(favorite);
                        BookMarkAndFavorite bookmark = new BookMarkAndFavorite(favorite, "", "3", "vod");
                        BaseApplication.catalogDao.save(bookmark);
                    }
                }
            });
        }
    }

    private void updateFavoriteButton(Favorite favorite) {
        attentionCheck.setOnClickListener(null);
        // A null or empty favorite means not collected, so the box is unchecked with the collect
        // text; anything else checks it and shows the collected text.
        if (TextUtil.isEmpty(favorite)) {
            attentionCheck.setChecked(false);
            attentionCheck.setText(R.string.tv_details_activity_collect_false);
        } else {
            attentionCheck.setChecked(true);
            attentionCheck.setText(R.string.tv_details_activity_collect_true);
        }
        attentionCheck.setOnClickListener(this);
    }

    /*
    加载简介
     */
    private void loadDetail() {
        // Cancelling the previous request stops an old detail from landing after a recommendation
        // switch, and clearing assetInfo at once makes every dependent action treat the detail as
        // not loaded until the new response arrives.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        assetInfo = null;
        // With an empty resourceCode no request is sent and the page stays unbound.
        if (!TextUtil.isEmpty(resourceCode)) {
            AssetDetailRequest request = new AssetDetailRequest();
            request.setResourceCode(resourceCode);
            if (UserSession.getInstance().isLoggedIn()) {
                // The logged-in user's ticket is what is sent as the user code.
                request.setUserCode(UserSession.getInstance().getUser().getTicket());
            }
            detailTask = IepgRequestManager.getInstance().requestAssetDetail(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonBean) {
                    super.onSuccess(jsonBean);
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        assetInfo = ((AssetDetailJson) jsonBean).getAssetInfo();
                    } else if (jsonBean.getRet() == 2101) {
                        showOfflineDialog();
                    }
                    if (!TextUtil.isEmpty(assetInfo)) {
                        bindDetail();
                        // loadEpisodes also needs tvSource, so the episode row is really filled by
                        // whichever of this callback and the TV-source callback finishes second.
                        loadEpisodes();
                    }
                }

                @Override
                public void onError(CodeInfo info) {
                    super.onError(info);
                }
            });
        }
    }

    //电视来源
    private void loadTvSources() {
        // The episode row is hidden first and shown again only when loadEpisodes finds episodes.
        episodesLayout.setVisibility(View.GONE);
        if (tvSourceTask != null) {
            tvSourceTask.cancel(true);
        }
        AssetSourceRequest request = new AssetSourceRequest();
        request.setResourceCode(resourceCode);
        if (UserSession.getInstance().isLoggedIn()) {
            request.setTicket(UserSession.getInstance().getUser().getTicket());
        }
        tvSourceTask = IepgRequestManager.getInstance().requestAssetSource(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                if (BaseJsonBean.checkResult(jsonBean)) {
                    if (!TextUtil.isEmpty(tvSources)) {
                        tvSources.clear();
                    }
                    tvSources = ((AssetSourceJson) jsonBean).getSources();
                    // A non-empty list whose first entry is not empty shows the count, the first
                    // logo, and makes that first source the default TV source; an empty or null
                    // list hides the TV layout through the handler.
                    if (!TextUtil.isEmpty(tvSources)
                            && !TextUtil.isEmpty(tvSources.get(0))) {
                        tvSourceText.setText(tvSources.size() + "个来源");
                        tvSourceLayout.setVisibility(View.VISIBLE);
                        tvSourceImage.setImageHttpUrl(VodDetailActivity.this, tvSources.get(0).getLogo());
                        tvSource = tvSources.get(0);
                        loadEpisodes();
                    } else {
                        handler.sendEmptyMessage(typePhone);
                    }
                    // The adapter receives the list even when it is empty or null, so the popup
                    // never shows entries from an earlier asset.
                    tvSourceAdapter.setSources(tvSources);
                }
            }

            @Override
            public void onError(CodeInfo info) {
                super.onError(info);
                // A failed request hides the TV layout the same way an empty list does.
                handler.sendEmptyMessage(typePhone);
            }
        });
    }

    //网页来源
    private void loadPhoneSources() {
        if (phoneSourceTask != null) {
            phoneSourceTask.cancel(true);
        }
        // Cleared at once, so playPhoneSource reports that there is no source until this response
        // arrives.
        phoneSource = null;
        AssetSourceRequest request = new AssetSourceRequest();
        request.setResourceCode(resourceCode);
        if (UserSession.getInstance().isLoggedIn()) {
            request.setTicket(UserSession.getInstance().getUser().getTicket());
        }
        // Same request as the TV sources, sent to the web-player endpoint.
        phoneSourceTask = IepgRequestManager.getInstance().requestAssetWebPlayers(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                if (BaseJsonBean.checkResult(jsonBean)) {

                    if (!TextUtil.isEmpty(phoneSources)) {
                        phoneSources.clear();
                    }
                    phoneSources = ((AssetSourceJson) jsonBean).getSources();

                    if (!TextUtil.isEmpty(phoneSources)
                            && !TextUtil.isEmpty(phoneSources.get(0))) {
                        phoneSourceText.setText(phoneSources.size() + "个来源");
                        phoneSourceLayout.setVisibility(View.VISIBLE);
                        // The last chosen web source is matched by name, defaulting to the first
                        // source's name. If no name matches, the first source is used.
                        String choosedName = SharePrefs.getInstance().getString("CHOICED_ASSET_PHONE", phoneSources.get(0).getName());//获取最后选择的来源
                        phoneSource = phoneSources.get(0);
                        phoneSourceImage.setImageHttpUrl(VodDetailActivity.this, phoneSource.getLogo());
                        // For example, with sources A and B and a saved name of B, B and its logo
                        // are chosen; with a saved name of C, A stays.
                        for (AssetSource as : phoneSources) {
                            if (as.getName().equals(choosedName)) {
                                phoneSource = as;
                                phoneSourceImage.setImageHttpUrl(VodDetailActivity.this, as.getLogo());
                                break;
                            }
                        }
                    } else {
                        // An empty list hides the phone layout through the handler, and onError
                        // below does the same.
                        handler.sendEmptyMessage(typeTv);
                    }
                    phoneSourceAdapter.setSources(phoneSources);
                }
            }

            @Override
            public void onError(CodeInfo info) {
                super.onError(info);
                handler.sendEmptyMessage(typeTv);
            }
        });
    }

    //加载评论
    private void loadComments() {
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        CommentListRequest request = new CommentListRequest();
        request.setPage(commentPageNo);
        request.setPageSize(commentPageSize);
        request.setResourceId(resourceCode);
        request.setSort(commentType);
        commentTask = UserCenterTransport.getInstance().listComment(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                // Only the first page of five is shown; for example, a total of 12 is more than 5,
                // so the entry reads "(12)", while a total of 5 hides it.
                if (BaseJsonBean.checkResult(jsonBean)) {
                    commentTotal = ((CommentListJson) jsonBean).getPager().getTotal();
                    comments = ((CommentListJson) jsonBean).getResult();
                    commentAdapter.setComments(comments);
                    if (commentTotal > commentPageSize) {
                        hasMoreComments = true;
                    } else {
                        hasMoreComments = false;
                    }
                }
                // Runs even when the result check fails, in which case it uses the comments and
                // flag from the previous load.
                updateCommentEntry();
            }

            @Override
            public void onError(CodeInfo info) {
                super.onError(info);
            }
        });
    }

    //加载云盘
    private void loadYunpanResources() {
        if (resourceTask != null) {
            resourceTask.cancel(true);
        }
        ResourceListRequest request = new ResourceListRequest();
        // Up to 50 cloud resources come back in a single page.
        request.setPage(1);
        request.setPageSize(50);
        request.setResourceId(resourceCode);
        resourceTask = UserCenterTransport.getInstance().resourceList(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                if (BaseJsonBean.checkResult(jsonBean)) {
                    yunpanResources = ((ResourceListJson) jsonBean).getResult();
                    // Only a non-empty list updates the label, for example three resources show
                    // 云盘播放(3); the popup and adapter are created once and handed each new list.
                    if (!TextUtil.isEmpty(yunpanResources)) {
                        yunpanText.setText("云盘播放" + "(" + yunpanResources.size() + ")");
                        if (yunpanPopup == null) {
                            yunpanPopup = new YunpanPopup(VodDetailActivity.this);
                        }
                        if (yunpanAdapter == null) {
                            yunpanAdapter = new YunpanAdapter(VodDetailActivity.this);
                        }
                        yunpanAdapter.setResources(yunpanResources);
                        yunpanPopup.setAdapter(yunpanAdapter);
                    }

                }
            }

            @Override
            public void onError(CodeInfo info) {
                super.onError(info);
            }
        });
    }

    //加载推荐
    private void loadRecommend() {
        if (recommendTask != null) {
            recommendTask.cancel(true);
        }
        AssetListVoRequest request = new AssetListVoRequest();
        request.setCurPage(1);
        // Asks for six related items for this resource.
        request.setPageSize(6);
        request.setResourceCode(resourceCode);
        recommendTask = IepgRequestManager.getInstance().requestRelateAsset(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                if (BaseJsonBean.checkResult(jsonBean)) {
                    recommendList = ((AssetListVoJson) jsonBean).getAssetList();
                    recommendAdapter.setItems(recommendList);
                }
                // recommendList starts as an empty list from initData, so the header and divider
                // are hidden until a successful response brings at least one item; an error also
                // hides them.
                if (recommendList.size() == 0) {
                    recommendText.setVisibility(View.GONE);
                    recommendView.setVisibility(View.GONE);
                } else {
                    recommendText.setVisibility(View.VISIBLE);
                    recommendView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(CodeInfo info) {
                super.onError(info);
                recommendText.setVisibility(View.GONE);
                recommendView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 数据初始化
     */
    private void bindDetail() {
        if (!TextUtil.isEmpty(assetInfo)) {
            if (!TextUtil.isEmpty(assetInfo.getPosterInfo())) {//海报
                // With two or more posters the header grows to 145dp and zooms when pulled.
                // Entries 0 and 1 each go to the small round icon when shapeType is 0 and to the
                // big background otherwise, so shapes (1, 0) put entry 0 in the background and
                // entry 1 in the icon, while shapes (0, 0) leave entry 1 in the icon. posterUrl
                // always ends as entry 1's path.
                if (assetInfo.getPosterInfo().size() >= 2) {
                    scrollView.setCanZoom(true);//放大背景
                    scrollView.setZoomView(headView);
                    setPosterHeight(145);
                    if (assetInfo.getPosterInfo().get(0).getShapeType() == 0) {
                        smallIcon.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.search_asset_default);
                        posterUrl = assetInfo.getPosterInfo().get(0).getLocalPath();//分享图
                    } else {
                        bigIcon.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.vod_top_bg);
                        posterUrl = assetInfo.getPosterInfo().get(0).getLocalPath();//分享图
                    }
                    if (assetInfo.getPosterInfo().get(1).getShapeType() == 0) {
                        smallIcon.setImageHttpUrl(this, assetInfo.getPosterInfo().get(1).getLocalPath(), R.mipmap.search_asset_default);
                        posterUrl = assetInfo.getPosterInfo().get(1).getLocalPath();//分享图
                    } else {
                        bigIcon.setImageHttpUrl(this, assetInfo.getPosterInfo().get(1).getLocalPath(), R.mipmap.vod_top_bg);
                        posterUrl = assetInfo.getPosterInfo().get(1).getLocalPath();//分享图
                    }
                } else {
                    // A single poster gives a 100dp header without zoom; that poster fills the
                    // small icon, and PosterTask builds a blurred strip from it for the
                    // background.
                    scrollView.setCanZoom(false);
                    setPosterHeight(100);
                    smallIcon.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.search_asset_default);
                    posterUrl = assetInfo.getPosterInfo().get(0).getLocalPath();//分享图
                    posterTask = new PosterTask(assetInfo.getPosterInfo().get(0).getLocalPath()).execute(new Void[0]);
                }
            } else {
                // With no posters both image views fall back to their default resources, and
                // posterUrl keeps its previous value.
                smallIcon.setImageResource(R.mipmap.search_asset_default);
                bigIcon.setImageResource(R.mipmap.vod_top_bg);
            }

            nameText.setText(TextUtil.isEmpty(assetInfo.getAssetName()) ? getString(R.string.vod_detail_none) : assetInfo.getAssetName());
            yearText.setText(TextUtil.isEmpty(assetInfo.getYear()) ? getString(R.string.vod_detail_none) : assetInfo.getYear());

            // Types are split on ';' and at most three are joined with " /"; for example "A;B;C;D"
            // shows "A /B /C".
            if (!TextUtil.isEmpty(assetInfo.getAssetTypes())) {
                String[] types = assetInfo.getAssetTypes().split(";");
                int len = 3;
                if (types.length > 3) {
                    len = 3;
                } else {
                    len = types.length;
                }
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    result.append(types[i]);
                    if (i < len - 1) {
                        result.append(" /");
                    }
                }
                typeText.setText(result);
            }
            // getPlayTime() is divided by 60 and labelled in minutes; a value of 0 shows the
            // placeholder text.
            playTimeText.setText(getString(R.string.vod_play_time) + (assetInfo.getPlayTime() == 0 ? getString(R.string.vod_detail_none) : (assetInfo.getPlayTime() / 60 + "分钟")));
            publishDateText.setText(getString(R.string.vod_publish_date) + (TextUtil.isEmpty(assetInfo.getPublishDate()) ? getString(R.string.vod_detail_none) : assetInfo.getPublishDate()));
            if (!TextUtil.isEmpty(assetInfo.getLeadingActor())) {
                // At most four actors are shown, so "A;B;C;D;E" becomes "A /B /C /D".
                String[] actors = assetInfo.getLeadingActor().split(";");
                int len = 4;
                if (actors.length > 4) {
                    len = 4;
                } else {
                    len = actors.length;
                }
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    result.append(actors[i]);
                    if (i < len - 1) {
                        result.append(" /");
                    }
                }
                castText.setText(getString(R.string.vod_detail_roles) + (TextUtil.isEmpty(result) ? getString(R.string.vod_detail_none) : result));
            }

            originText.setText(getString(R.string.vod_detail_locality) + (TextUtil.isEmpty(assetInfo.getOriginName()) ? (getString(R.string.vod_detail_none) + " /") : assetInfo.getOriginName()) + " /");
            if (!TextUtil.isEmpty(assetInfo.getDirector())) {
                // Only the first name of a ';'-separated director list is shown.
                String[] drt = assetInfo.getDirector().split(";");
                directorText.setText(getString(R.string.vod_detail_director) + drt[0] + " /");
            }


            // Every bind starts collapsed; ellipsizeSummary sets descOverflow, which decides
            // whether tapping the text toggles it.
            descExpanded = false;
            if (TextUtil.isEmpty(assetInfo.getSummaryLong())) {
                descText.setText(getString(R.string.vod_detail_none));
                descOverflow = false;
            } else {
                String shortDesc = ellipsizeSummary(descText, assetInfo.getSummaryLong(), 2);
                descText.setText(Html.fromHtml(shortDesc));
            }
            // An empty score hides both the score and its label; otherwise the label is shown and
            // the score is set as text.
            if (TextUtil.isEmpty(assetInfo.getDbScore())) {
                doubanText.setVisibility(View.GONE);
                doubanNameText.setVisibility(View.GONE);
            } else {
                doubanNameText.setVisibility(View.VISIBLE);
                doubanText.setText(assetInfo.getDbScore());
            }
        }
    }

    /**
     * 获取省略后的内容
     */
    public String ellipsizeSummary(TextView textView, String longSummary, int maxLine) {
        // Estimates the line count as the one-line pixel width of the whole summary over the
        // screen width minus 40dp, and cuts the text in proportion when that count is above
        // maxLine + 0.3. For example, 2000px over 500px is 4 lines, which is above 2.3, so a
        // 250-character summary keeps (int)(250 / 4 × 2.3) = 143 characters, followed by "..." and
        // an underlined HTML 展开 link. This assumes every character is equally wide, and it sets
        // descOverflow as a side effect.
        float txtWidth = textView.getPaint().measureText(longSummary);
        int windowWith = getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dip2px(this, 40);
        if (txtWidth / windowWith > maxLine + 0.3) {
            descOverflow = true;
            String result = longSummary.substring(0, (int) (longSummary.length() / (txtWidth / windowWith) * (maxLine + 0.3)))
                    + "...  <font color='#6ca87e'>"
                    + "<u>"
                    + "展开"
                    + "</u>"
                    + "</font>";
            return result;
        }
        // Text that fits in about 2.3 lines is returned whole, and the flag is cleared so taps do
        // nothing.
        descOverflow = false;
        return longSummary;
    }

    /**
     * 点播下线提示
     */
    private void showOfflineDialog() {
        // One dialog is created and reused for later offline responses.
        if (offlineDialog == null) {
            offlineDialog = new ChannelOfflineDialog(this,
                    getString(R.string.vod_offline_title), getString(R.string.offline_confirm_txt));
        }
        offlineDialog.setCanceledOnTouchOutside(false);
        offlineDialog.setCallback(new ChannelOfflineDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // finish() does not stop this callback, so the cleanup below still runs after it.
                offlineDialog.dismiss();
                finish();
                // Logged-out users keep their favourite ("3") and history ("2") only in the local
                // catalog, so both rows for this resource are deleted.
                if (!UserSession.getInstance().isLoggedIn()) {//未登录用户需要删除收藏信息
                    AssetInfo info = new AssetInfo();
                    info.setResourceCode(resourceCode);
                    info.setAssetName(resourceName);
                    BookMarkAndFavorite bf = new BookMarkAndFavorite(info, "", "3");//删除收藏
                    BaseApplication.catalogDao.delete(bf);
                    BookMarkAndFavorite bm = new BookMarkAndFavorite(info, "", "2");//删除历史
                    BaseApplication.catalogDao.delete(bm);
                }

                int currentVersion = SharePrefs.getInstance().getInt("CurrentVersion", -1);//版本变了就不删除
                if (BaseApplication.getInstance().getVersionType().getValue() == currentVersion) {
                    // The saved last-watched entries are removed only if they belong to this
                    // resource, compared without regard to case.
                    String lastResourceCode = SharePrefs.getInstance().getString("resourceCode", "");
                    if (lastResourceCode.equalsIgnoreCase(resourceCode)) {
                        SharePrefs.getInstance().remove("LAST_VOD_NAME");
                        SharePrefs.getInstance().remove("LAST_VOD_SET");
                        SharePrefs.getInstance().remove("resourceCode");
                        SharePrefs.getInstance().remove("CurrentVersion");
                    }
                }
            }
        });
        offlineDialog.show();
    }

    //更新评论入口
    private void updateCommentEntry() {
        // The "view all" entry appears only when comments exist and their total is more than one
        // page.
        if (TextUtil.isEmpty(comments)) {
            allCommentsText.setVisibility(View.GONE);
        } else {
            if (hasMoreComments) {
                allCommentsText.setVisibility(View.VISIBLE);
                allCommentsText.setText(getString(R.string.vod_look_all_comment) + "(" + commentTotal + ")");
            } else {
                allCommentsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vod_attention_check:
                // In the WKL version a logged-out tap has already flipped the box, so it is
                // flipped back before the login screen opens and the state stays as it was; other
                // versions let logged-out users collect locally.
                if (BaseApplication.getVersionType() == VersionType.WKL) {
                    if (!UserSession.getInstance().isLoggedIn()) {//未登录
                        attentionCheck.setChecked(attentionCheck.isChecked() ? false : true);
                        AppHelper.startSelfLogin(this);
                        break;
                    }
                }
                // The new checked state, after the tap, decides whether to collect or cancel.
                if (attentionCheck.isChecked()) {
                    collectVod();
                } else {
                    cancelCollect();
                }
                break;

            case R.id.tv_source_report:
                // The selector returns an Integer report type, which is passed with this
                // resource's code and name to VodManager.reportSource.
                DialogManager.getInstance().showSelector(this, new DialogCallback() {
                    @Override
                    public void onResult(Object source) {
                        int type = (Integer) source;
                        VodManager.getInstance().reportSource(VodDetailActivity.this, type, resourceCode, resourceName);
                    }
                });
                break;
            case R.id.tv_play_phone://手机端播放
                playPhoneSource();
                break;
            case R.id.tv_phone_source://手机端来源
                // Opens the shared source popup on the phone list, sized by
                // adjustSourceListHeight; a tap on an entry is handled in the listener set in
                // initLogic.
                if (TextUtil.isEmpty(phoneSources)) {
                    ToastUtils.showShort(this, "没有相关源");
                } else {
                    sourceType = typePhone;
                    sourceListLayout.setVisibility(View.VISIBLE);
                    sourceList.setAdapter(phoneSourceAdapter);
                    adjustSourceListHeight();
                }
                break;
            case R.id.tv_play_tv://电视播放
                playOnTv(false);
                break;
            case R.id.tv_tv_source://电视来源
                if (TextUtil.isEmpty(tvSources)) {
                    ToastUtils.showShort(this, "没有相关源");
                } else {
                    sourceType = typeTv;
                    sourceListLayout.setVisibility(View.VISIBLE);
                    // The TV list is handed to its adapter again before being attached, so
                    // installed flags changed by download events show up.
                    tvSourceAdapter.setSources(tvSources);
                    sourceList.setAdapter(tvSourceAdapter);
                    adjustSourceListHeight();
                }
                break;
            case R.id.tv_episodes_all:
                // The episodes screen receives the detail, the current TV source and the selected
                // episode; its pick comes back through onActivityResult.
                Intent episodesIntent = new Intent(this, VodEpisodesActivity.class);
                episodesIntent.putExtra("assetInfo", assetInfo);
                episodesIntent.putExtra("selTvSource", tvSource);
                episodesIntent.putExtra("selEpisodes", selectedEpisode);
                startActivityForResult(episodesIntent, requestEpisodes);
                break;
            case R.id.tv_yun_pan:
                // The popup is created only by a non-empty load, so the non-empty check also makes
                // sure it exists.
                if (!TextUtil.isEmpty(yunpanResources)) {
                    yunpanPopup.showAtLocation(findViewById(R.id.vod_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_add_source:
                Intent addSourceIntent = new Intent(this, VodSourceAddActivity.class);
                addSourceIntent.putExtra("resourceCode", resourceCode);
                addSourceIntent.putExtra("resourceName", resourceName);
                startActivityForResult(addSourceIntent, requestAddSource);
                break;
            case R.id.vod_desc:
                // Only overflowing text toggles: expanding shows the full summary with an
                // underlined 收起 link, and collapsing recomputes the shortened form with
                // ellipsizeSummary.
                if (descOverflow) {
                    if (!descExpanded) {
                        descText.setText(Html.fromHtml(assetInfo.getSummaryLong() + "  <font color='#6ca87e'>"
                                + "<u>"
                                + "收起"
                                + "</u>"
                                + "</font>"));
                        descExpanded = true;
                    } else {
                        descText.setText(Html.fromHtml(ellipsizeSummary(descText, assetInfo.getSummaryLong(), 2)));
                        descExpanded = false;
                    }
                }
                break;
            case R.id.tv_add_comment: //添加评论
                if (!UserSession.getInstance().isLoggedIn()) {
                    AppHelper.startSelfLogin(this);
                } else {
                    Intent addCommentIntent = new Intent(this, VodCommentAddActivity.class);
                    addCommentIntent.putExtra("resourceCode", resourceCode);
                    startActivity(addCommentIntent);
                }
                break;
            case R.id.vod_all_list:
                Intent commentsIntent = new Intent(this, VodCommentListActivity.class);
                commentsIntent.putExtra("resourceCode", resourceCode);
                commentsIntent.putExtra("resourceName", resourceName);
                startActivity(commentsIntent);
                break;
            case R.id.vod_title_back:
                // An external-link entry has no in-app screen beneath it, so the main screen is
                // started before this page finishes.
                if (fromExternalLink) {
                    Intent homeIntent = new Intent(this, MainActivity.class);
                    homeIntent.putExtra("checkVersionUpdate", "true");
                    startActivity(homeIntent);
                }
                finish();
                break;
            case R.id.vod_title_share:
                showSharePanel();
                break;
            case R.id.vod_title_remote:
                AppHelper.ensureDeviceConnected(this, null, true);
                break;
            case R.id.source_bg:
                sourceListLayout.setVisibility(View.GONE);
                break;
            // The comment_copy menu item opens the reply screen for the comment picked in
            // onItemSelect, after a login check.
            case R.id.comment_copy://回复评论
                if (!UserSession.getInstance().isLoggedIn()) {
                    AppHelper.startSelfLogin(this);
                } else {
                    Intent replyCommentIntent = new Intent(mActivity, VodCommentActivity.class);
                    replyCommentIntent.putExtra("resourceId", resourceCode);
                    replyCommentIntent.putExtra("commentId", selectedCommentId);
                    replyCommentIntent.putExtra("resourceName", resourceName);
                    startActivity(replyCommentIntent);
                }
                break;
            case R.id.comment_report:
                if (!UserSession.getInstance().isLoggedIn()) {
                    AppHelper.startSelfLogin(mActivity);
                } else {
                    // Users cannot report their own comment; selectedCommentUserId is "" when the
                    // comment carries no user id.
                    if (selectedCommentUserId.equals(UserSession.getInstance().getUser().getId())) {
                        ToastUtils.showShort(this, R.string.vod_resource_not_report_me);
                        break;
                    }
                    showReportDialog();
                }
                break;
            case R.id.comment_del: //删除自己的评论
                // The handler is passed along so a MSG_DELETE_COMMENT message can rerun
                // loadComments.
                VodManager.getInstance().deleteComment(this, selectedCommentId, selectedCommentUserId, handler);
                break;

        }
    }

    @Override
    public void onItemClick(final int position) {
        // A plain tap opens the reply screen directly, without the login check used on the menu
        // path.
        Intent replyCommentIntent = new Intent(mActivity, VodCommentActivity.class);
        replyCommentIntent.putExtra("resourceId", resourceCode);
        replyCommentIntent.putExtra("commentId", commentAdapter.getComment(position).getId());
        replyCommentIntent.putExtra("resourceName", resourceName);
        startActivity(replyCommentIntent);
    }

    @Override
    public void onItemSelect(int position) {
        // Remembers the comment's id and user id for the menu actions; delete is offered only when
        // that user id equals the logged-in user's id. The popup is built once and afterwards only
        // has its delete item toggled.
        boolean showDelete = false;
        if (commentAdapter != null && commentAdapter.getComment(position) != null) {
            if (!TextUtil.isEmpty(commentAdapter.getComment(position).getUserId())) {
                selectedCommentUserId = commentAdapter.getComment(position).getUserId();
            } else {
                selectedCommentUserId = "";
            }
            selectedCommentId = commentAdapter.getComment(position).getId();
            if (selectedCommentUserId != null && UserSession.getInstance().getUser() != null && selectedCommentUserId
                    .equals(UserSession.getInstance().getUser().getId())) {
                showDelete = true;
            }
            if (commentMenu == null) {
                commentMenu = new CommentMenuPopup(this, this, showDelete);
            } else {
                commentMenu.setDeleteVisible(showDelete);
            }
            commentMenu.show();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Once the scroll passes the big icon's height the bar turns opaque, with dark icons and
        // the title; for example, with a 300px icon, y = 300 switches it and y = 299 keeps it
        // transparent with no title.
        if (y >= bigIcon.getHeight()) {
            baotuanTitleText.setText(resourceName);
            backButton.setImageResource(R.drawable.common_titlebar_back_selector);
            titleLayout.setBackgroundResource(R.color.color_white_bg);
            remoteButton.setImageResource(R.drawable.title_bar_remote_control_selector);
            shareButton.setImageResource(R.mipmap.share_black);
        } else {
            baotuanTitleText.setText("");
            backButton.setImageResource(R.drawable.top_channel_back_selector);
            titleLayout.setBackgroundResource(R.color.white_alpha);
            remoteButton.setImageResource(R.drawable.tvdetail_remote_control_selector);
            shareButton.setImageResource(R.mipmap.baotuan_share);
        }
    }

    /**
     * 设置Poster高度
     */
    private void setPosterHeight(int height) {
        // The given dp height is converted to pixels and the header is stretched to full width;
        // the view over the big icon is made visible.
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        layoutParams.height = UIUtils.dip2px(this, height);
        layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        headView.setLayoutParams(layoutParams);
        bigIconView.setVisibility(View.VISIBLE);
    }

    /**
     * 收藏点播视频
     */
    private void collectVod() {
        // Without a loaded detail nothing is saved: a failure toast is shown and the label is
        // reset.
        if (TextUtil.isEmpty(assetInfo)) {
            ToastUtils.showShort(this, getString(R.string.tv_details_activity_collect_failed));
            attentionCheck.setText(R.string.tv_details_activity_collect_false);
            return;
        }
        // The local row is always saved; a logged-in user is also collected on the server and the
        // row is marked as uploading. The success toast and report come before any server reply,
        // and a server failure unchecks the box later in collectVodRemote.
        BookMarkAndFavorite bf = new BookMarkAndFavorite(assetInfo, "", "3");//收藏点播
        if (UserSession.getInstance().isLoggedIn()) {//已登录则远程收藏
            collectVodRemote();
            bf.setVodUploading(1);
        }
        BaseApplication.catalogDao.save(bf);

        ToastUtils.showShort(this, getString(R.string.vod_details_collected_tip));
        attentionCheck.setText(R.string.tv_details_activity_collect_true);
        DataReportManager.getInstance().reportFavoriteVod(this, assetInfo.getResourceCode());
    }

    /**
     * 远端收藏
     */
    private void collectVodRemote() {
        // The logo is the first poster's path, or "" when there are no posters. A success stores
        // the returned favourite, whose id cancelFavoriteOnServer needs later.
        String ticket = UserSession.getInstance().getUser().getTicket();
        FavoriteRequest2 request = new FavoriteRequest2();
        request.setName(assetInfo.getAssetName());
        request.setObjId(assetInfo.getResourceCode());
        String logoUrl = !TextUtil.isEmpty(assetInfo.getPosterInfo()) ? assetInfo.getPosterInfo().get(0).getLocalPath() : "";
        request.setLogoUrl(logoUrl);
        request.setCustomTypes(assetInfo.getCustomTypes());
        request.setTicket(ticket);
        request.setType("vod");
        UserCenterTransport.getInstance().createFavorite(null, request, HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(jsonBean)) {
                    FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                    favorite = favoriteJson.getResult();
                } else {
                    attentionCheck.setChecked(false);
                    ToastUtils.showShort(VodDetailActivity.this, getResources().getString(
                            R.string.tv_details_activity_collect_failed));
                    attentionCheck.setText(R.string.tv_details_activity_collect_false);
                }
            }
        });
    }

    /**
     * 取消收藏点播视频
     */
    private void cancelCollect() {
        if (TextUtil.isEmpty(assetInfo)) {
            ToastUtils.showShort(this, getString(R.string.tv_details_activity_uncollect_failed));
            return;
        }
        // Cancelling removes the local bookmark row, and the server's favourite of a logged-in user.
        BookMarkAndFavorite bf = new BookMarkAndFavorite(assetInfo, "", "3");//删除收藏
        BaseApplication.catalogDao.delete(bf);
        // favorite comes from loadFavoriteState or collectVodRemote; when it is null only the
        // local row is removed.
        cancelFavoriteOnServer(favorite);
        attentionCheck.setText(R.string.tv_details_activity_collect_false);
        ToastUtils.showShort(this,
                getString(R.string.tv_details_activity_uncollected_tip));
    }

    /**
     * 取消点播视频收藏
     *
     * @param favorite 收藏信息
     */
    private void cancelFavoriteOnServer(Favorite favorite) {
        // Returns without a request unless a server favourite is known and the user is logged in;
        // the server's reply is only logged.
        if (favorite == null || !UserSession.getInstance().isLoggedIn()) {
            return;
        }

        IdTicketRequest2 request = new IdTicketRequest2();
        request.setId(favorite.getId());
        request.setTicket(UserSession.getInstance().getUser().getTicket());
        UserCenterTransport.getInstance().deleteFavorite(null, request, HttpMethod.GET, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                Logger.info("影视取消收藏请求结果 jsonBean=: " + jsonBean);
            }
        });
    }

    /**
     * 展示举报弹框
     */
    private void showReportDialog() {
        // 设置可选项的内容
        reportType = 1;
        // Choice index 0 maps to reportType 1 and any other index to 2; the dialog opens with the
        // first choice selected.
        String[] repoitType = getResources().getStringArray(R.array.vod_comment_report_type);
        new AlertDialog.Builder(this)
                .setTitle(R.string.vod_report_content)
                .setSingleChoiceItems(repoitType, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            reportType = 1;
                        } else {
                            reportType = 2;
                        }
                    }
                })
                .setNegativeButton(R.string.self_cancel, null)
                .setPositiveButton(R.string.report, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Type 2 is the value this page sends when reporting a comment.
                        reportComment(2);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 举报帖子或评论
     *
     * @param type 帖子评论类型
     */
    private void reportComment(int type) {
        if (!UserSession.getInstance().isLoggedIn()) {
            AppHelper.startSelfLogin(mActivity);
            return;
        }
        if (reportTask != null) {
            reportTask.cancel(true);
        }
        // Nothing is sent until a comment has been selected through onItemSelect.
        if (!TextUtil.isEmpty(selectedCommentId)) {
            ReportRequest2 request = new ReportRequest2();
            request.setType(type);
            if (!TextUtil.isEmpty(reportType)) {
                request.setReportType(reportType);
            }
            request.setTargetId(selectedCommentId);
            reportTask = UserCenterTransport.getInstance().reportResource(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    if (!TextUtil.isEmpty(baseJsonBean)) {
                        // ret 0 shows the success toast and ret 3078 shows the server's own
                        // message; other results show nothing.
                        if (baseJsonBean.getRet() == 0) {
                            ToastUtils.showShort(mActivity, mActivity.getString(R.string.report_success));
                        } else if (3078 == baseJsonBean.getRet()) {
                            ToastUtils.showShort(mActivity, baseJsonBean.getRetInfo());
                        }
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                }
            });
        }
    }

    //手机播放
    private void playPhoneSource() {
        // With no chosen web source only a toast is shown. Otherwise a history row ("2") is saved
        // when the detail is loaded, resumeReport is set so onPause and onResume send the playback
        // reports, and the web player opens with the source's page, name and logo.
        if (TextUtil.isEmpty(phoneSource)) {
            ToastUtils.showShort(this, R.string.vod_no_phone_source);
        } else {
            if (!TextUtil.isEmpty(assetInfo)) {
                AppManager.getInstance().saveBookmark(new BookMarkAndFavorite(assetInfo, "", "2"));
            }
            resumeReport = true;
            Intent intent = new Intent(this, NetworkVideoActivity.class);
            intent.putExtra("NetworkVideoUrl", phoneSource.getWebPage());
            intent.putExtra("NetworkVideoTitle", phoneSource.getName());
            intent.putExtra("NetworkVideoIconUrl", phoneSource.getLogo());
            startActivity(intent);
        }
    }

    //电视播放
    private void playOnTv(boolean checkAlive) {
        // The analytics map uses the key "vodName:", colon included, with "" when there is no
        // name.
        HashMap<String, String> map = new HashMap<String, String>();
        if (resourceName != null) {
            map.put("vodName:", resourceName);
        } else {
            map.put("vodName:", "");
        }
        EventReporter.reportEvent(this,
                UMengEvent.VOD_DETAIL_ACTIVITY_PUSH_ONTV.getValue(), map);

        PlayInfo info = new PlayInfo();
        info.setFirstCategoryID(firstCategoryId);
        info.setSecondCategoryID(secondCategoryId);
        info.setResourceCode(resourceCode);
        boolean result = false;
        // Only a TV source that has data is pushed. checkAlive = true skips the push so result
        // stays false; every call in this activity passes false.
        if (!TextUtil.isEmpty(tvSource) && !TextUtil.isEmpty(tvSource.getData())) {//调用移动设备控制服务
            if (!TextUtil.isEmpty(tvSource) && !checkAlive) {
                result = DeviceManager.getInstance().playVideo(tvSource.getPkgName(),
                        tvSource.getName(),tvSource.getAndroidDownloadUrl(), tvSource.getData().getCmd(), PlayType.VOD, this, info, null);
            }
            // After a successful push the device connection is checked and a history row is saved
            // when the detail is loaded.
            if (result) {
                AppHelper.ensureDeviceConnected(this, null, false);
                if (assetInfo != null) {
                    AppManager.getInstance().saveBookmark(new BookMarkAndFavorite(assetInfo, "", "2"));
                }
            }
        }
    }


    /**
     * 显示分享面板
     */
    public void showSharePanel() {
        // The share dialog is built once on the page's root layout and reused.
        String shareMsg = getString(R.string.third_share_des_small);
        String content = String.format(getString(R.string.third_share_vod_des), resourceName);
        if (sharePanel == null) {
            RelativeLayout panel = (RelativeLayout) findViewById(R.id.vod_info);
            sharePanel = new ShareDialog(mActivity, panel);
        }
        // The FFK version appends the resource code and the app version name to the URL stored
        // under weixin_share_url; other versions append only the resource code to the one under
        // baotuan_share_url. With no stored URL the link is just the appended query part.
        String shareUrl = (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) ? (SharePrefs.getInstance().getString(ServiceType.weixin_share_url.getValue(), "")
                + "&resourceCode=" + resourceCode + "&appVersion=" + PackageUtils.getVersionName(this)) : (SharePrefs.getInstance().getString(ServiceType.baotuan_share_url.getValue(), "") + "&resourceCode=" + resourceCode);
        sharePanel.share(this, shareMsg, content, shareUrl, posterUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged with this activity, then each AsyncTask that has not
        // finished; finished tasks keep their references.
        OkHttpUtils.getInstance().cancelTag(this);

        if (posterTask != null) {
            if (!posterTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                posterTask.cancel(true);
                posterTask = null;
            }
        }
        if (tvSourceTask != null) {
            if (!tvSourceTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                tvSourceTask.cancel(true);
                tvSourceTask = null;
            }
        }
        if (phoneSourceTask != null) {
            if (!phoneSourceTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                phoneSourceTask.cancel(true);
                phoneSourceTask = null;
            }
        }
        if (detailTask != null) {
            if (!detailTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                detailTask.cancel(true);
                detailTask = null;
            }
        }
        if (commentTask != null) {
            if (!commentTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                commentTask.cancel(true);
                commentTask = null;
            }
        }
        if (recommendTask != null) {
            if (!recommendTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                recommendTask.cancel(true);
                recommendTask = null;
            }
        }
        if (resourceTask != null) {
            if (!resourceTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                resourceTask.cancel(true);
                resourceTask = null;
            }
        }
        if (reportTask != null) {
            if (!reportTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                reportTask.cancel(true);
                reportTask = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the share panel is open, any key just closes it.
        if (sharePanel != null && sharePanel.isShowing()) {
            sharePanel.dismiss();
            return true;
        }
        // While the source popup is open, any key hides it and is consumed. Otherwise back
        // finishes the page, opening the main screen first on the external-link path, and false is
        // returned so other keys keep their default handling.
        if (sourceListLayout.getVisibility() == View.VISIBLE) {//来源列表
            sourceListLayout.setVisibility(View.GONE);
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (fromExternalLink) {
                    Intent homeIntent = new Intent(this, MainActivity.class);
                    homeIntent.putExtra("checkVersionUpdate", "true");
                    startActivity(homeIntent);
                }
                finish();
            }
            return false;
        }
        return true;
    }

    //调整报料列表高度
    private void adjustSourceListHeight() {
        // More than five sources cap the list at the vod_source_height_max dimension; five or
        // fewer wrap their content. For example, six TV sources get the capped height.
        ViewGroup.LayoutParams params = sourceList.getLayoutParams();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        if (sourceType == typePhone) {
            if (phoneSources.size() > 5) {
                params.height = getResources().getDimensionPixelOffset(R.dimen.vod_source_height_max);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (sourceType == typeTv) {
            if (tvSources.size() > 5) {
                params.height = getResources().getDimensionPixelOffset(R.dimen.vod_source_height_max);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    //加载选集
    private void loadEpisodes() {
        // Needs both the TV source and the detail, so it returns early until the second of the two
        // callbacks arrives.
        if (TextUtil.isEmpty(tvSource) || TextUtil.isEmpty(assetInfo)) {
            return;
        }
        selectedEpisode = null;
        final List<AssetSourceEpisodesPushInfo> episodes = tvSource.getEpisodes();
        if (TextUtil.isEmpty(episodes)) {
            episodesLayout.setVisibility(View.GONE);
        } else {
            String layoutType = "";
            // An episode number longer than four characters is treated as a dated show and uses
            // the "show" layout, where more than 3 episodes show the "all" link; shorter numbers
            // such as "12" use "other", where more than 6 are needed.
            if (episodes.get(0).getNumber().length() > 4) {//时间类的节目
                layoutType = "show";
                if (episodes.size() > 3) {
                    episodesAllText.setVisibility(View.VISIBLE);
                } else {
                    episodesAllText.setVisibility(View.GONE);
                }
            } else {//普通数字序号的选集
                layoutType = "other";
                if (episodes.size() > 6) {
                    episodesAllText.setVisibility(View.VISIBLE);
                } else {
                    episodesAllText.setVisibility(View.GONE);
                }
            }
            episodesLayout.setVisibility(View.VISIBLE);
            episodesAdapter.setLayoutType(layoutType);
            episodesAdapter.setEpisodes(episodes);
            episodesAdapter.setEpisodeClickListener(new EpisodeAdapter.EpisodeClickListener() {

                @Override
                public void onItemClick(int position) {
                    // Episodes without data are ignored; otherwise VodManager plays the asset with
                    // the episode's command and the episode is marked as selected.
                    if (!TextUtil.isEmpty(episodes.get(position)) && !TextUtil.isEmpty(episodes.get(position).getData())) {
                        String cmd = episodes.get(position).getData().getCmd();
                        VodManager.getInstance().playAsset(VodDetailActivity.this, assetInfo, tvSource, cmd);
                        selectedEpisode = episodes.get(position);
                        episodesAdapter.setSelectedEpisode(selectedEpisode);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent skips everything, including super and the share SDK's result
        // handling.
        if (!TextUtil.isEmpty(data)) {
            if (requestCode == requestEpisodes && resultCode == VodEpisodesActivity.RESULT_CODE_EPISODES) {//选集
                // The episode picked on the episodes screen is highlighted in the row here.
                selectedEpisode = (AssetSourceEpisodesPushInfo) data.getSerializableExtra("episodes");
                episodesAdapter.setSelectedEpisode(selectedEpisode);
            }
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        String packageName;
        int progress;
        Integer status;
        if (message != null) {
            // Code 4004 carries a map with a Double progress, an Integer status and a package
            // name. Status 1 with progress 0 marks every TV source with that package as installed,
            // and the list is handed back to the adapter.
            int code = message.getCode();
            super.onEventMainThread(message);
            switch (code) {
                case 4004://下载
                    Map<String, Object> map = (Map<String, Object>) message.getPayload();
                    progress = (int) ((Double) map.get("progress")).doubleValue();
                    status = (Integer) map.get("status");
                    packageName = (String) map.get("packageName");
                    if (status == 1 && progress == 0 && tvSources != null) {
                        for (AssetSource as : tvSources) {
                            if (as.getPkgName().equals(packageName)) {
                                as.setInstalled(true);
                            }
                        }
                        tvSourceAdapter.setSources(tvSources);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs in the background for the single-poster case: downloads the poster, keeps its top
     * third, blurs it, and then shows it as the big background image.
     */
    class PosterTask extends AsyncTask {
        String posterUrl;

        public PosterTask(String url) {
            posterUrl = url;
        }

        @Override
        protected Drawable doInBackground(Object[] objects) {
            // The cast holds because execute was given a Void[] array, which becomes the params
            // array.
            return this.decodeCroppedPoster((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            this.showPoster((Drawable) o);
        }

        protected Drawable decodeCroppedPoster(Void... params) {
            Drawable drawable = null;
            Bitmap poster;
            try {
                poster = BitmapUtils.downloadBitmap(posterUrl);
                // Keeps full width and a third of the height, for example 600×900 becomes 600×300;
                // any exception, such as a failed download, leaves drawable null.
                Bitmap clipped = Bitmap.createBitmap(poster, 0, 0, poster.getWidth(), poster.getHeight() / 3);
                if (clipped != null) {
                    drawable = BitmapUtils.blurBitmap(clipped,
                            VodDetailActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }

        protected void showPoster(Drawable result) {
            // A null result keeps the background image that was set earlier.
            if (result != null) {
                bigIcon.setImageDrawable(result);
            }
        }
    }
}
