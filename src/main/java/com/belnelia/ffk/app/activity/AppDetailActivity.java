/*
 * Shows the detail screen for one app. Identifiers taken from the launching intent feed an
 * app-store detail request, and the returned AppDetail is bound into the name, size, version, tag,
 * description, icon and screenshot views. The stored appDetail is shared by the click handlers,
 * the favorite methods and refreshInstallButtons, and each of them does nothing until the detail
 * response has arrived. Without login, favorites are saved, queried and deleted through
 * BaseApplication.catalogDao; with login they go through UserCenterTransport, and the server id is
 * kept in favoriteId for later deletion. While resumed, the screen listens on the application
 * event bus and turns download and install events for its own package into a new appStatus, which
 * showStatusText draws.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppImageAdapter;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.ChannelOfflineDialog;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailRequest;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.usercenter.request.FavoriteRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.transport.usercenter.request.IdTicketRequest2;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 功能：应用详例详情页面
 */
public class AppDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView nameText;
    private TextView sizeText;
    private TextView versionText;
    private LinearLayout tagLayout;
    private TextView descriptionText;
    private TextView tipText;
    private CustormImageView iconImage;
    /**
     * Action button. In FFK builds a click opens the app on the connected device; in other builds
     * the click passes the current appStatus to AppManager.
     */
    private TextView statusText;
    
    private RecyclerView recyclerView;
    private CustormImageView leftArrowImage;
    private CustormImageView rightArrowImage;
    private AppImageAdapter imageAdapter;

    /**
     * Shown instead of statusText when AppHelper reports this app as the current one; clicking it
     * sends control code 157 to the current device.
     */
    private ImageView multiScreenPullImage;
    
    /** 应用id */
    private String appId;
    /** 应用包名 */
    private String packageName;
    /**
     * Null until the detail request succeeds. bindAppDetail sets it and copies the intent's
     * category, subject and panel values into it when they are non-empty.
     */
    private AppDetail appDetail;
    private String categoryId;
    private String subjectId;
    private String panelId;
    private String panelType;
    /**
     * Filled by the logged-in favorite query and sent by removeFavorite; a successful server
     * delete clears it again.
     */
    private String favoriteId = null;// 收藏的id
    /**
     * Last known status code for packageName, taken from AppManager.getAppStatus or from bus
     * events, then passed to showStatusText and, in non-FFK builds, to the click handler.
     */
    private int appStatus;
    /**
     * Created on the first offline response and reused by later calls.
     */
    private ChannelOfflineDialog offlineDialog;
    /**
     * Mirrors the favorite icon. Only setCollectedState changes it, and toggleFavorite reads it to
     * choose between adding and removing.
     */
    private boolean collected = false;

    /**
     * The layout is set and the intent extras are stored before super.onCreate, so the views and
     * identifiers are already in place when the base class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_app_detail);

        // Extra keys must match those used by the launching screens exactly, including case, e.g.
        // "appId" but "categoryID".
        appId = getIntent().getStringExtra("appId");
        packageName = getIntent().getStringExtra("packageName");
        categoryId = getIntent().getStringExtra("categoryID");
        subjectId = getIntent().getStringExtra("subjectID");
        panelId = getIntent().getStringExtra("panelID");
        panelType = getIntent().getStringExtra("panelType");
        
        super.onCreate(arg0);
        
        // When the screen is opened from a push message, that message gets status 1 in pushMsgDao
        // and the new-message count is decremented; this is skipped when there is no MSG_ID or no
        // DAO.
        String msgId = getIntent().getStringExtra("MSG_ID");
        if (!TextUtil.isEmpty(msgId) && BaseApplication.pushMsgDao != null) {
            BaseApplication.pushMsgDao.updateMsgStatus(msgId, 1);
            AppHelper.decrementNewMsgCount();
        }
    }

    @Override
    protected void initView() {
        nameText = (TextView) findViewById(R.id.app_detail_name);
        sizeText = (TextView) findViewById(R.id.app_detail_size);
        versionText = (TextView) findViewById(R.id.app_version);
        tagLayout = (LinearLayout) findViewById(R.id.app_detail_style);
        descriptionText = (TextView) findViewById(R.id.app_detail_txt);
        tipText = (TextView) findViewById(R.id.app_detail_tip);
        iconImage = (CustormImageView) findViewById(R.id.app_detail_iv);
        
        rightArrowImage = (CustormImageView) findViewById(R.id.app_detail_arrow_right_iv);
        leftArrowImage = (CustormImageView) findViewById(R.id.app_detail_arrow_left_iv);
        
        multiScreenPullImage = (ImageView) findViewById(R.id.multiscreen_pull);
        statusText = (TextView) findViewById(R.id.app_status);
        
        recyclerView = (RecyclerView) findViewById(R.id.app_detail_recyclerview);
        
        // Screenshots scroll horizontally. The adapter starts empty and receives its URLs in
        // bindAppDetail.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        
        imageAdapter = new AppImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initListener() throws Exception {
        // The title starts blank and is set to the app name once details arrive; the favorite icon
        // is visible only in FFK builds.
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText("");
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            titleBarView.setIvCareVisible(View.VISIBLE);
        } else {
            titleBarView.setIvCareVisible(View.GONE);
        }
    }

    @Override
    protected void initData() throws Exception {
        // In FFK builds the status text is first drawn with status 567 through AppManager, before
        // any detail exists. The detail request is sent afterwards in every build.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            AppManager.getInstance().setDownloadTextState(this,
                    567, statusText, false);
        }
        fetchAppDetail();
    }

    @Override
    protected void initLogic() throws Exception {
        // Both arrows, the status button and the push image all route to onClick.
        leftArrowImage.setOnClickListener(this);
        statusText.setOnClickListener(this);
        multiScreenPullImage.setOnClickListener(this);
        rightArrowImage.setOnClickListener(this);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The registration check stops repeated resumes from registering twice. onPause
        // unregisters, so bus events are handled only while the screen is resumed.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // Refreshing on each resume picks up changes made while the screen was hidden. Before
        // details load, packageName is still the intent value.
        if (VersionType.FFK == (BaseApplication.getVersionType())) {
            refreshInstallButtons();
        } else {
            appStatus = AppManager.getInstance().getAppStatus(packageName);
            showStatusText(appStatus);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    /** 获取应用详情 */
    private void fetchAppDetail() {

        // The detail view is reported on every call, even when both ids are empty and no request
        // is sent.
        DataReportManager.getInstance().reportDetailApp(this, categoryId, subjectId, panelId, panelType,
                packageName, appId);

        // The request needs either appId or packageName; its response goes to requestCallback.
        if (!TextUtil.isEmpty(appId) || !TextUtil.isEmpty(packageName)) {
            AppDetailRequest request = new AppDetailRequest();
            request.setPackageName(packageName);
            request.setAppId(appId);
            request.setTerminalType(TerminalType.TV);
            AppStoreTransport.getInstance().getAppDetailByPackageName(null,
                    request, HttpMethod.GET, requestCallback);
        }
    }

    /** 更新操作按钮文本 */
    private void refreshInstallButtons() {
        Log.i(simpleName, "initBtnText");

        // Before details load there is no app id to check, so both views keep the visibility they
        // already have.
        if (appDetail == null) {
            return;
        }

        // For the app AppHelper treats as current, the push image replaces the status button. For
        // any other app the status button shows.
        if (AppHelper.isCurrentAppId(appDetail.getAppId())) {
            statusText.setVisibility(View.GONE);
            multiScreenPullImage.setVisibility(View.VISIBLE); // 推送按钮
        } else {
            statusText.setVisibility(View.VISIBLE);
            multiScreenPullImage.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The buttons are refreshed for every result, whatever the request or result code.
        refreshInstallButtons();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 点击收藏 */
    public void toggleFavorite() {// 处理收藏事件
        // When collected is false the favorite is added. When it is true, the state is queried
        // again with isNeedReverse set, and the query then removes the favorite.
        if (!this.collected) {
            if (!UserSession.getInstance().isLoggedIn()) {
                // 未登录添加本地收藏
                if (appDetail != null) {
                    // Without login a local record of type "5" is saved. On success
                    // setCollectedState(false) marks the icon collected; on failure
                    // setCollectedState(true) leaves it uncollected.
                    BookMarkAndFavorite book = new BookMarkAndFavorite(
                            appDetail, "5");
                    boolean saved = BaseApplication.catalogDao.save(book);
                    if (saved) {
                        ToastUtils.showLong(mActivity,
                                R.string.vod_details_collected_tip);
                        setCollectedState(false);
                    } else {
                        ToastUtils.showLong(mActivity,
                                R.string.tv_details_activity_collect_failed);
                        setCollectedState(true);
                    }
                }
            } else {
                addFavorite();
            }
            // The favorite report is sent for every add attempt, including when appDetail is null
            // and nothing was saved.
            DataReportManager.getInstance().reportFavoriteApp(this, packageName, appId);

        } else {
            // Removal goes through queryFavoriteState first, so a logged-in user has favoriteId
            // fetched before removeFavorite sends it.
            queryFavoriteState(this.appDetail, true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The click is ignored until details load. An empty current device sends the user to
        // ConnectDeviceActivity instead of acting.
        case R.id.app_status: {
            if (appDetail != null) {
                if (TextUtil.isEmpty(DeviceManager.getInstance()
                        .getCurrentDevice())) {
                    startActivity(new Intent(this, ConnectDeviceActivity.class));
                } else {
                    if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                        // FFK builds launch the app on the device and, when the launch reports
                        // success, show a toast and call ensureDeviceConnected. Other builds hand
                        // appStatus, the detail and the status view to AppManager.
                        if (DeviceManager.getInstance().startApp(this,
                                appDetail)) {
                            ToastUtils.showShort(mActivity,
                                    R.string.app_open_string);
                            AppHelper.ensureDeviceConnected(mActivity,
                                    appDetail, false);
                        }
                    } else {
                        AppManager.getInstance().handleDownloadTextClick(this,
                                appStatus, appDetail, statusText);
                    }
                }
            }
            break;
        }
        // Without a device the user is sent to the connect screen with a toast. With a device,
        // control code 157 is sent, and on a successful send the status button replaces the push
        // image.
        case R.id.multiscreen_pull: {
            if (TextUtil.isEmpty(DeviceManager.getInstance()
                    .getCurrentDevice())) {
                Intent intent = new Intent(mActivity,
                        ConnectDeviceActivity.class);
                mActivity.startActivity(intent);
                ToastUtils.showShort(mActivity, R.string.is_not_connect_device);
            } else {
                boolean ret = DeviceManager.getInstance().sendControlCode(
                        157);
                if (ret) {
                    statusText.setVisibility(View.VISIBLE);
                    multiScreenPullImage.setVisibility(View.GONE);
                }
            }
            break;
        }
        // Each arrow click scrolls the screenshot list by 320dp in its direction.
        case R.id.app_detail_arrow_left_iv: {
            scrollRecyclerBy(false);
            break;
        }
        case R.id.app_detail_arrow_right_iv: // 往右滑动 增加位移值
        {
            scrollRecyclerBy(true);
            break;
        }
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        Logger.debug("AppDetailActivity  onEventMainThread()" + event.getCode());
        // Only codes 4004 and 4003 are handled here; any other code reaches only the base class
        // handler.
        switch (event.getCode()) {
        case 4004:
            // The payload map carries progress as a Double, which is truncated to int: 99.7
            // becomes 99 and still counts as in progress.
            Map<String, Object> map = (Map<String, Object>) event.getPayload();
            Double progress = (Double) map.get("progress");
            int pProgress = (int) progress.doubleValue();
            Integer pStatus = (Integer) map.get("status");
            String pPackageName = (String) map.get("packageName");

            // Events for other packages are ignored. Once details load, packageName is the package
            // from the response.
            if (pPackageName != null && pPackageName.equals(packageName)) {
                Log.d(simpleName, "onEvent : progress:" + progress + ":"
                        + pProgress + "packageName" + pPackageName + "status:"
                        + pStatus);
                // Download events (status 0): progress 0 to 99 sets 345, exactly 100 sets 456, and
                // -1 sets 123. Any other value leaves appStatus unchanged, but the status is still
                // redrawn.
                if (pStatus == 0) { // 下载事件
                    if (pProgress < 100 && pProgress >= 0) {
                        this.appStatus = 345;
                        ToastUtils.showShort(mActivity,
                                R.string.app_start_download);
                    } else if (pProgress == 100) {
                        this.appStatus = 456;
                        ToastUtils.showShort(mActivity,
                                R.string.app_download_success);
                    } else if (pProgress == -1) {
                        this.appStatus = 123;
                        ToastUtils.showShort(mActivity,
                                R.string.app_download_fail);
                    }
                } else if (pStatus == 1) { // 安装事件
                    // Install events (status 1): progress 0 sets 567 and drops this package's
                    // downloadInfoMap entry. Progress -1 only shows a toast and keeps the previous
                    // status.
                    if (pProgress == 0) {
                        this.appStatus = 567;
                        if (!TextUtil
                                .isEmpty(BaseApplication.downloadInfoMap)
                                && BaseApplication.downloadInfoMap.get(packageName) != null) {
                            BaseApplication.downloadInfoMap.remove(packageName);
                        }
                    } else if (pProgress == -1) {
                        ToastUtils
                                .showShort(mActivity, R.string.app_install_fail);
                    }
                }
                showStatusText(this.appStatus);
            }
            break;

        case 4003:
            // The result of an install or uninstall call, told apart by methodName. The status
            // Boolean is unboxed directly.
            Map<String, Object> installmap = (Map<String, Object>) event.getPayload();
            Boolean installStstus = (Boolean) installmap.get("status");
            String methodName = (String) installmap.get("methodName");
            String pPackageName1 = (String) installmap.get("packageName");
            if (pPackageName1 == null || !pPackageName1.equals(packageName)) {
                break;
            }
            // A successful unInstallApp sets 123 and redraws; a failed uninstall changes nothing.
            if ("unInstallApp".equals(methodName)) {
                if (installStstus) {
                    this.appStatus = 123;
                    showStatusText(this.appStatus);
                }
            } else {
                // For any other method, success sets 567. Failure falls back to the status stored
                // in downloadInfoMap for the package, or to 123 when there is no entry.
                if (installStstus) {
                    this.appStatus = 567;
                } else {
                    if (!TextUtil.isEmpty(BaseApplication.downloadInfoMap)) {
                        if (BaseApplication.downloadInfoMap.get(pPackageName1) != null) {
                            this.appStatus = BaseApplication.downloadInfoMap.get(
                                    pPackageName1).getStatus();
                        } else {
                            this.appStatus = 123;
                        }
                    } else {
                        this.appStatus = 123;
                    }
                }
                showStatusText(this.appStatus);
            }
            break;
        }
    }

    /**
     * @description 设置收藏图标的选中状态
     * @param uncollected
     *            true未选中 false选中
     */
    private void setCollectedState(boolean uncollected) {
        // The icon and the collected flag are always updated together, so collected matches what
        // the icon shows.
        if (uncollected) {
            // 未收藏
            titleBarView.setIvCareResId(R.mipmap.a02_content_icon_collection_nor);
            this.collected = false;
        } else {
            // 已收藏
            titleBarView.setIvCareResId(R.mipmap.a02_content_icon_collection_sel);
            this.collected = true;
        }
    }
    
    
    // --------------------- dialog -------------------------------------------

    private void showOfflineDialog() {
        // The dialog is created once with the offline title and confirm text; later calls reuse
        // it.
        if (offlineDialog == null) {
            offlineDialog = new ChannelOfflineDialog(this,
                    getString(R.string.app_offline_title),
                    getString(R.string.offline_confirm_txt));
        }
        offlineDialog.setCanceledOnTouchOutside(false);
        // The callback is set again on each call. Confirming closes the dialog and the screen,
        // then deletes any local favorite record of type "5" for appId.
        offlineDialog
                .setCallback(new ChannelOfflineDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        offlineDialog.dismiss();
                        finish();
                        if (appId != null) {
                            BookMarkAndFavorite favor = new BookMarkAndFavorite();
                            favor.setObjId(appId);
                            favor.setHistoryType("5");
                            BaseApplication.catalogDao.delete(favor);
                        }
                    }
                });
        offlineDialog.show();
    }
    
    /** 应用详情请求返回数据回调 */
    private RequestListener requestCallback = new RequestListener() {

        @Override
        public void onSuccess(BaseJsonBean jsonBean) {
            // A response status of "-1" shows the offline dialog instead of binding the detail.
            if (jsonBean.getRespseStatus().equals("-1")) {
                showOfflineDialog();
            } else {
                AppDetailJson appDetailJson = (AppDetailJson) jsonBean;
                if (appDetailJson != null) {
                    bindAppDetail(appDetailJson.getResultObject());
                }
            }
        }

        @Override
        public void onError(CodeInfo info) {
            // Errors are only logged, and the views stay unfilled.
            Logger.debug(" 获取应用详情失败  error=: " + info);
        }
    };
    
    
    private void bindAppDetail(AppDetail appDetail) {
        if (appDetail != null) {
            this.appDetail = appDetail;
            // Category, subject and panel values from the intent override those in the response
            // only when they are non-empty.
            if (!TextUtil.isEmpty(categoryId)) {
                this.appDetail.setCategoryID(categoryId);
            }
            if (!TextUtil.isEmpty(this.subjectId)) {
                this.appDetail.setSubjectID(subjectId);
            }
            if (!TextUtil.isEmpty(panelId)) {
                this.appDetail.setPanelID(panelId);
            }
            if (!TextUtil.isEmpty(panelType)) {
                this.appDetail.setPanelType(panelType);
            }
            // packageName is replaced by the response's package, so later status lookups and bus
            // events match that package.
            this.packageName = appDetail.getAppFilePackage();
            if (VersionType.FFK == (BaseApplication.getVersionType())) {
                refreshInstallButtons();
            } else {
                appStatus = AppManager
                        .getInstance().getAppStatus(this.packageName);
                showStatusText(appStatus);
            }

            titleBarView.setTvTitleText(appDetail.getName());

            nameText.setText(appDetail.getName());
            // getSize() is treated as bytes. For example, 3,145,728 / 1024 = 3072, which is over
            // 1024, so the text is "3.0M"; 512,000 gives "500.0KB"; 512 gives 0.5, which the ".0"
            // pattern formats as ".5KB".
            float size = appDetail.getSize() / 1024f;
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            String fileSize = "";
            if (size > 1024) {
                fileSize = decimalFormat.format(size / 1024) + "M";
            } else {
                fileSize = decimalFormat.format(size) + "KB";
            }

            // The version is appended to the size line as " | V" plus the version, and versionText
            // shows it alone, blank when null.
            if (appDetail.getVersion() != null) {
                fileSize += " | " + "V" + appDetail.getVersion();
            }
            sizeText.setText(fileSize);
            String sversion = appDetail.getVersion() == null ? "" : appDetail.getVersion();
            versionText.setText(sversion);
            // Each comma-separated tag becomes a small grey label followed by a one-space view.
            // Views are added to tagLayout and never removed, so each bind appends more.
            if (!TextUtils.isEmpty(appDetail.getTags())) {
                String[] lables = appDetail.getTags().split(",");
                for (int i = 0; i < lables.length; i++) {
                    TextView tv1 = new TextView(this);
                    tv1.setText(lables[i]);
                    tv1.setTextSize(10);
                    tv1.setTextColor(getResources().getColor(R.color.all_gray));
                    tv1.setBackgroundResource(R.drawable.app_detail_button_down_shape);
                    tv1.setGravity(Gravity.CENTER);
                    tagLayout.addView(tv1);
                    TextView space = new TextView(this);
                    space.setText(" ");
                    tagLayout.addView(space);
                }
            }
            if (tipText.getVisibility() != View.VISIBLE) {
                tipText.setVisibility(View.VISIBLE);
            }
            // The description is prefixed with four spaces as an indent.
            descriptionText.setText("    " + appDetail.getDescription());
            String imgUrl = "";
            // The first logo URL is used for the icon; when there are no logos an empty URL is
            // passed along with default_img_small.
            imgUrl = appDetail != null
                    && !TextUtil.isEmpty(appDetail.getAppLogos()) ? appDetail
                    .getAppLogos()[0] : "";
            iconImage.setImageRoundHttpUrl(this, imgUrl, 5,
                    R.mipmap.default_img_small);
            String[] imageUrls = appDetail.getAppImages();
            imageAdapter.setImageUrls(imageUrls);
            // Favorite state is checked without reversing, only to set the icon.
            this.queryFavoriteState(appDetail, false);

        }
    }
    
    
    //==================== 收藏 ==========================================
    
    private void queryFavoriteState(final AppDetail appDetail, final boolean isNeedReverse) {

        // Without login, the presence of a local type "5" record decides the icon. With
        // isNeedReverse set, an existing record is then deleted through removeFavorite.
        if (!UserSession.getInstance().isLoggedIn()) {
            BookMarkAndFavorite book = new BookMarkAndFavorite(appDetail,
                    "5");
            BookMarkAndFavorite dbBook = BaseApplication.catalogDao.query(book);
            if (dbBook != null) {
                setCollectedState(false);
                if (isNeedReverse) {
                    removeFavorite();
                }
            } else {
                setCollectedState(true);
            }
        } else {
            // With login, the server is asked by app id, and a found Favorite stores its id in
            // favoriteId. With isNeedReverse set, removeFavorite runs after the answer even when
            // none was found, using whatever favoriteId then holds.
            FavoriteRequest request = new FavoriteRequest();
            request.setTicket(getUserTicket());
            request.setObjId(appDetail.getAppId());
            request.setType("app");
            request.setTerminalType(TerminalType.PHONE);
            // This listener overrides only onSuccess; the icon is touched only when a response
            // arrives.
            UserCenterTransport.getInstance().isFavorite(null, request,
                    HttpMethod.GET, new RequestListener() {

                        @Override
                        public void onSuccess(BaseJsonBean jsonBean) {
                            FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                            Logger.debug(" 查询用户是否收藏应用结果 json=: "
                                    + favoriteJson);
                            Favorite f = favoriteJson.getResult();
                            if (f != null) {
                                AppDetailActivity.this.favoriteId = f.getId();
                                setCollectedState(false);
                            } else {
                                setCollectedState(true);
                            }
                            if (isNeedReverse) {
                                removeFavorite();
                            }
                        }
                    });
        }

    }

    /** 添加收藏 */
    private void addFavorite() {
        if (appDetail != null) {
            // The icon shows collected before the server answers. A failed request shows a toast
            // and returns the icon to uncollected.
            setCollectedState(false);
            FavoriteRequest2 request = new FavoriteRequest2();
            request.setName(appDetail.getName());
            request.setObjId(appDetail.getAppId());

            // The request carries the first logo or an empty string. For the description it
            // prefers getAppDesc and falls back to getDescription when that is empty.
            if (!TextUtil.isEmpty(appDetail.getAppLogos())) {
                request.setLogoUrl(appDetail.getAppLogos()[0]);
            } else {
                request.setLogoUrl("");
            }
            request.setTicket(getUserTicket());

            if (TextUtil.isEmpty(appDetail.getAppDesc())) {
                request.setObjDesc(appDetail.getDescription());
            } else {
                request.setObjDesc(appDetail.getAppDesc());
            }
            request.setCommand(appDetail.getCommand());

            request.setType("app");
            UserCenterTransport.getInstance().createFavorite(null, request,
                    HttpMethod.GET, new RequestListener() {

                        @Override
                        public void onSuccess(BaseJsonBean jsonBean) {
                            Logger.debug("应用收藏 addFavorite jsonBean=: " + jsonBean);
                            // Success needs a non-null bean that passes BaseJsonBean.checkResult;
                            // otherwise the icon returns to uncollected without a toast.
                            if (jsonBean != null
                                    && BaseJsonBean.checkResult(jsonBean)) {
                                ToastUtils.showLong(mActivity,
                                        R.string.vod_details_collected_tip);
                                setCollectedState(false);
                            } else {
                                setCollectedState(true);
                            }
                        }

                        @Override
                        public void onError(CodeInfo info) {
                            super.onError(info);
                            ToastUtils.showLong(mActivity,
                                    R.string.tv_details_activity_collect_failed);
                            setCollectedState(true);
                        }
                    });
        }
    }

    /** 取消收藏 */
    private void removeFavorite() {
        if (appDetail != null) {
            // Local path: the type "5" record is deleted. Success shows a toast and marks the icon
            // uncollected; failure keeps it collected.
            if (!UserSession.getInstance().isLoggedIn()) {
                BookMarkAndFavorite book = new BookMarkAndFavorite(appDetail,
                        "5");
                boolean deleted = BaseApplication.catalogDao.delete(book);
                if (deleted) {
                    ToastUtils.showLong(mActivity,
                            R.string.tv_details_activity_uncollected_tip);
                    setCollectedState(true);
                } else {
                    setCollectedState(false);
                }
            } else {
                // The logged-in path clears the icon at once and sends favoriteId with the ticket;
                // an error sets the icon back to collected.
                setCollectedState(true);
                IdTicketRequest2 request = new IdTicketRequest2();
                request.setId(favoriteId);
                request.setTicket(getUserTicket());
                UserCenterTransport.getInstance().deleteFavorite(null, request,
                        HttpMethod.GET, new RequestListener() {

                            @Override
                            public void onSuccess(BaseJsonBean jsonBean) {
                                Logger.debug("取消应用收藏请求 jsonBean=: " + jsonBean);

                                // favoriteId is cleared, so a later removal needs a fresh query to
                                // get it again.
                                favoriteId = null;
                                setCollectedState(true);
                                ToastUtils
                                        .showShort(mActivity,
                                                R.string.tv_details_activity_uncollected_tip);

                            }

                            @Override
                            public void onError(CodeInfo info) {
                                super.onError(info);
                                setCollectedState(false);
                            }
                        });
            }
        }
    }

    /*** 获取用户的登录信息 */
    private String getUserTicket() {
        // Returns null when the session has no user. The ticket is attached to every logged-in
        // favorite request.
        User user = UserSession.getInstance().getUser();
        String ticket = null;
        if (user != null) {
            ticket = user.getTicket();
        }
        return ticket;
    }
    
    /** 控制向左向右滚动的位移 */
    private void scrollRecyclerBy(boolean scrollRight)  // 向右为true 向左为false
    {
        // The distance is 320dp converted to pixels, made negative to scroll left.
        if (scrollRight) {
            recyclerView.smoothScrollBy(UIUtils.dip2px(this, 320), 0);
        } else {
            recyclerView.smoothScrollBy(-UIUtils.dip2px(this, 320), 0);
        }
    }
    
    /**
     * @param status
     *            ---根据状态信息来设置文字
     */
    private void showStatusText(int status) {
        // Only non-FFK builds draw the status text here. FFK builds skip it and rely on
        // refreshInstallButtons, apart from the initial 567 state drawn in initData.
        if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            statusText.setVisibility(View.VISIBLE);
            AppManager.getInstance().setDownloadTextState(this, status,
                    statusText, false); 
        }
    }

}
