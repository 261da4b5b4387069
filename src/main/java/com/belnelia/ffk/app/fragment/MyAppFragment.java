/*
 * Shows the apps of the connected device, or the user's app bookmarks, in a pull-to-refresh grid.
 * Around the grid it keeps an empty state, a prompt for when no device is connected or its helper
 * app is missing, and an edit mode in which icons shake and a tap removes an app. Work starts in
 * registerAndRefresh on resume or when the page is shown: it registers for bus events and calls
 * checkDeviceState, which leads to loadMyApps. unregisterAndCancel undoes this on pause or hide.
 * Loaders and event handlers only fill installedApps and systemApps and then send MSG_REFRESH_LIST
 * to the shared handler, which switches the grid, the prompt and the empty view.
 */
package com.belnelia.ffk.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.belnelia.enums.AlarmCode;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppSpeedActivity;
import com.belnelia.ffk.app.activity.AppUnInstallActivity;
import com.belnelia.ffk.app.activity.AppUpdateActivity;
import com.belnelia.ffk.app.adapter.BookMarkGridAdapter;
import com.belnelia.ffk.app.adapter.BookMarkListAdapter;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.base.BaseFragment2;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailRequest;
import com.belnelia.transport.appstore.request.AppDetailsByIdsRequest;
import com.belnelia.transport.appstore.request.TerminalAppDetailsRequest;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.request.IdTicketRequest;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.BookMarksPageRequest;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的应用页面
 */
public class MyAppFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Filled from the version-check response in requestUpdateCount. Its size drives
     * updateCountView, and the whole list is handed to AppUpdateActivity as a Serializable extra,
     * which the ArrayList satisfies.
     */
    private List<AppDetail> updatableApps = new ArrayList<>();//需要更新的应用列表
    /**
     * Grid positions 0 to size-1 map to these entries. When systemApps is non-empty, the position
     * equal to size is the system-apps tile, so the click handlers compare positions against this
     * size.
     */
    private List<BookMark> installedApps = new ArrayList<>();//已安装的应用列表
    /**
     * Filled only in the 4002 event branch, from apps whose APK path starts with "/system/"; the
     * FFK bookmark loaders leave it as it is.
     */
    private List<BookMark> systemApps = new ArrayList<>();//安装的系统应用列表

    /**
     * Set to false after an uninstall is confirmed, so the next registerAndRefresh keeps edit mode
     * instead of resetting it; that call then switches it back to true for later resumes.
     */
    private boolean resumeRefresh = true;//恢复时是否需要重新刷新界面
    /**
     * Kept in step with the adapter's edit flag. The shake animation listeners read it at the end
     * of every half swing, so clearing it stops the rocking.
     */
    private boolean editMode = false;//是否处于编辑状态

    private LinearLayout disconnectLayout;//无连接时显示的提示框
    private TextView tipContentView;//提示框显示的内容
    private TextView tipNameView;//提示框显示的标题
    private LinearLayout tipLayout;//连接状态时显示的tips布局

    private PtrClassicFrameLayout refreshLayout;//下拉刷新
    private GridViewWithHeaderAndFooter appGridView;//我的应用列表
    private BookMarkGridAdapter appAdapter;//我的应用适配器

    private View noDataView;//没数据时显示的view
    private TextView noDataTipView;//没数据时显示的提示

    private TextView updateCountView;//可更新应用数量
    private TextView updateTipView;//检查更新tip
    private TextView uninstallTipView;
    private TextView clearTipView;
    private LinearLayout deviceLayout;
    private ImageView deviceImage;

    private Activity activity;

    //摇动状态控制
    private boolean shakeEnabled = true;//是否允许摇晃的全局开关
    /**
     * Duration of each half swing. ra and ra2 alternate, so one full left-right rock takes 2 × 50
     * = 100 ms.
     */
    private static final int SHAKE_PERIOD = 50; //一次摇晃的时间间隔,单位ms
    /**
     * shakeView picks an angle by shakeCount % 15. Results 0 to 3 select A to D, and results 4 to
     * 14 all select E, so 11 of every 15 ticks rock by 1.5 degrees.
     */
    private static final float SHAKE_ANGLE_A = 1.8f; //摇动的幅度度数1,
    private static final float SHAKE_ANGLE_B = -2.0f; //摇动的幅度度数1,
    private static final float SHAKE_ANGLE_C = 2.0f; //摇动的幅度度数1,
    private static final float SHAKE_ANGLE_D = -1.5f; //摇动的幅度度数1,
    private static final float SHAKE_ANGLE_E = 1.5f; //摇动的幅度度数2

    private static final int ICON_SIZE_DP = 80; //应用图标的尺寸
    private static final int ICON_SIZE_DP_2 = 80; //应用图标的尺寸  ---
    /**
     * Public so that code holding this fragment's handler can post these codes. MSG_SHAKE_TICK
     * must carry the view to shake in msg.obj.
     */
    public static final int MSG_SHAKE_TICK = 0x234; //摇动的Tick消息
    public static final int MSG_STOP_SHAKE = 0x456; //停止摇动的消息
    /**
     * Combined with ICON_SIZE_DP to place the rotation pivot: 4 × 80 / 4 = 80, passed as both
     * absolute pivot coordinates to RotateAnimation.
     */
    private float pivotScale = 4; //图标旋转中心的比例系数

    /**
     * Codes that only this fragment sends to its own handler.
     */
    private final int MSG_REFRESH_LIST = 0x123;//刷新应用列表
    private final int MSG_LOAD_TIMEOUT = 0x666;//加载应用列表超时
    private final int MSG_TV_HELPER_MISSING = 0x555;//提示安装电视助手
    private final int MSG_DEVICE_DISCONNECTED = 0x444;//设备未连接

    /**
     * Every change to the grid, the prompt layout and the empty view goes through this handler, so
     * loaders and network callbacks only update the lists and send a code. Messages run on the
     * looper the handler was bound to when the fragment was constructed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    // Showing the grid hides the prompt layout that MSG_DEVICE_DISCONNECTED or
                    // MSG_TV_HELPER_MISSING may have shown.
                    disconnectLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    Logger.debug("【我的应用】", "显示安装应用列表=" + installedApps.size() + systemApps.size());
                    // With both lists empty, the empty view is shown and the adapter keeps its
                    // previous data. Otherwise the adapter gets both lists, installed apps first.
                    if (installedApps.size() + systemApps.size() == 0) {
                        if (noDataView != null) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        noDataTipView.setText(getString(R.string.open_on_tv_no_data));
                    } else {
                        if (noDataView != null) {
                            noDataView.setVisibility(View.GONE);
                        }
                        if (appAdapter != null) {
                            appAdapter.setData(installedApps, systemApps);
                            DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                            // For XMPPBOX devices, loadAppIcons looks up store icons. If any
                            // cached icon changes, it reposts the device list as event 4002, which
                            // refills the lists and returns here; the cycle ends once a lookup
                            // changes nothing.
                            if (currentDevice != null && currentDevice.getDeviceType() == FFKDeviceType.XMPPBOX) {
                                loadAppIcons(installedApps);
                            }
                        }
                    }
                    // Ends the pull-to-refresh animation even when the refresh came from a resume
                    // rather than from a pull.
                    refreshLayout.refreshComplete();
                    break;
                case MSG_SHAKE_TICK:
                    shakeView((View) msg.obj);
                    break;
                case MSG_DEVICE_DISCONNECTED:
                    // Disconnected state: hides the grid and fills the shared prompt with the
                    // connect title and text.
                    tipNameView.setText(getString(R.string.app_device_connect));
                    tipContentView.setText(getString(R.string.device_disconnect));
                    disconnectLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    break;
                // Only clears the flag; each running shake stops when its current 50 ms half swing
                // ends and its listener sees editMode false.
                case MSG_STOP_SHAKE:
                    editMode = false;
                    break;
                case MSG_TV_HELPER_MISSING:
                    tipNameView.setText(getString(R.string.tvremote_install_ok));
                    tipContentView.setText(getString(R.string.tvremote_install));
                    disconnectLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_TIMEOUT:
                    // Arrives 5 s after the latest loadMyApps, because each load removes the
                    // earlier pending one. The refresh animation is stopped in every case.
                    refreshLayout.refreshComplete();
                    // An alarm is raised only when no app arrived and the empty view is not
                    // showing, so a load that ended with an empty list is not reported as a
                    // timeout.
                    if (installedApps.size() + systemApps.size() == 0 && noDataView.getVisibility() == View.GONE) {
                        //加载超时上报告警
                        String message = DeviceManager.getInstance().getCurrentDevice() != null
                                ? "我的应用列表加载超时（5秒）：" + DeviceManager.getInstance().getCurrentDevice().toString()
                                : "我的应用列表加载超时（5秒）：" + "null";
                        // The message names the current device, or "null" when there is none. The
                        // imported AppManager is a different class from this fully qualified one.
                        com.belnelia.ffk.manager.AppManager.getInstance().reportServiceAlarmForBox("3", message, AlarmCode.MYAPPTIMEOUT.getValue());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept so pending requests can be cancelled. unregisterAndCancel cancels the first two, and
     * requestUpdateCount and loadAppIcons each cancel the previous task of their kind before
     * starting a new one.
     */
    private AsyncTask myAppsTask;
    private AsyncTask updateCheckTask;
    private AsyncTask packageDetailTask;

    /**
     * Factory with no arguments; the fragment reads its data from singletons such as DeviceManager
     * and UserSession.
     */
    public static MyAppFragment newInstance() {
        return new MyAppFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_fragment_my_appl, container, false);
        // The activity is cached before initViews because the refresh layout, the adapter, and
        // later the dialogs and intents all use it.
        activity = getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        disconnectLayout = (LinearLayout) v.findViewById(R.id.app_my_app_disconnect);
        tipContentView = (TextView) v.findViewById(R.id.tv_tip_content);
        tipNameView = (TextView) v.findViewById(R.id.tv_tip_name);
        tipLayout = (LinearLayout) v.findViewById(R.id.layout_app_tip);

        appGridView = (GridViewWithHeaderAndFooter) v.findViewById(R.id.app_my_app_grid_view);
        refreshLayout = (PtrClassicFrameLayout) v.findViewById(R.id.load_more_list_view_ptr_frame);
        refreshLayout.setContext(activity);
        // checkCanDoRefresh lets a pull start only when AbstractRefreshHandler.isRefreshAllowed
        // allows it for the grid; onRefreshBegin reloads.
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return AbstractRefreshHandler.isRefreshAllowed(frame, appGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without an active network, the refresh is completed at once so the pull header
                // does not stay open for a load that never starts.
                if (DeviceUtils.getActiveNetworkType(activity) != null) {
                    loadMyApps();
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });

        noDataView = v.findViewById(R.id.app_no_data);
        noDataTipView = (TextView) v.findViewById(R.id.tv_no_data_tip);

        // The adapter is given the fragment's handler; MSG_SHAKE_TICK messages sent to it must
        // carry the view to shake.
        appAdapter = new BookMarkGridAdapter(activity, handler);
        appGridView.setAdapter(appAdapter);

        updateCountView = (TextView) v.findViewById(R.id.tv_update_num);
        updateTipView = (TextView) v.findViewById(R.id.tv_app_update_tip);
        uninstallTipView = (TextView) v.findViewById(R.id.tv_app_uninstall_tip);
        clearTipView = (TextView) v.findViewById(R.id.tv_app_clear_tip);

        deviceLayout = (LinearLayout) v.findViewById(R.id.layout_device);
        deviceImage = (ImageView) v.findViewById(R.id.im_device_tianwei);
        deviceImage.setOnClickListener(this);

        updateTipView.setOnClickListener(this);
        uninstallTipView.setOnClickListener(this);
        clearTipView.setOnClickListener(this);
        // The device shortcut row shows only when the shared preference IS_OPEN_DEVICE_REMOTE is
        // true; the default of false hides it.
        boolean show = SharePrefs.getInstance().getBoolean("IS_OPEN_DEVICE_REMOTE", false);
        if (show) {
            deviceLayout.setVisibility(View.VISIBLE);
        } else {
            deviceLayout.setVisibility(View.GONE);
        }
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for bus events and re-checks the device each time the page comes back.
        registerAndRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAndCancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding runs the same teardown as onPause and showing the same setup as onResume, so a
        // fragment switched by show/hide behaves like one paused and resumed.
        if (hidden) {
            unregisterAndCancel();
        } else {
            registerAndRefresh();
        }
    }

    private void bindListeners() {
        disconnectLayout.setOnClickListener(this);
        appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past installedApps.size() are ignored. Example with 3 installed apps
                // and some system apps: positions 0 to 2 are apps and position 3 is the
                // system-apps tile that opens the dialog. Without system apps, position 3 falls
                // through to getMark.
                if (position <= installedApps.size()) {
                    if (!TextUtil.isEmpty(systemApps) && position == installedApps.size()) {
                        //点击系统应用按钮
                        showSystemAppsDialog(systemApps);
                    } else {
                        // mark may be null here. The FFK branch passes it to deleteApp or openApp,
                        // and deleteApp returns at once on null.
                        BookMark mark = appAdapter.getMark(position);
                        // In edit mode, the FFK version removes the bookmark without asking. The
                        // other version asks first in showDeleteDialog, because there the removal
                        // uninstalls from the device.
                        if (appAdapter.isEditMode()) {
                            //处于编辑状态时
                            if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                                //FFK版
                                deleteApp(mark);
                            } else {
                                //外三屏版
                                showDeleteDialog(activity.getString(R.string.the_app_is_delete), mark);
                            }
                        } else {
                            //非编辑状态时点击
                            HashMap<String, String> appNames = new HashMap<>();
                            // The reported app name falls back to an empty string when there is no
                            // mark at this position.
                            if (mark != null) {
                                appNames.put("appName:", mark.getName());
                            } else {
                                appNames.put("appName:", "");
                            }
                            EventReporter.onEvent(activity, UMengEvent.MYAPP_FRAGMENT_ONITEMCLICK.getValue(), appNames);

                            // The FFK version first checks the app with the store in openApp; the
                            // other version starts it on the device directly.
                            if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                                //FFK版
                                openApp(mark);
                            } else {
                                //外三屏版
                                boolean success = DeviceManager.getInstance().startApp(activity, mark.getAppDetail());
                                // On success the user gets a toast, and
                                // AppHelper.ensureDeviceConnected gets the app's details with
                                // false, as in the other launch paths here.
                                if (success) {
                                    ToastUtils.showShort(activity, R.string.app_open_string);
                                    AppHelper.ensureDeviceConnected(activity, mark.getAppDetail(), false);
                                }
                            }
                        }
                    }
                }
            }
        });

        appGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only installed-app positions enter edit mode (not the system tile), and only
                // when not already editing. Returning true consumes the long press, so no item
                // click follows it.
                if (position < installedApps.size() && !appAdapter.isEditMode()) {
                    appAdapter.setEditMode(true);
                    editMode = true;
                    appAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        appGridView.setOnTouchInvalidPositionListener(new GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int position) {
                // A touch outside any item leaves edit mode.
                exitEditMode();
                return false;
            }
        });
    }

    /**
     * 系统应用列表
     */
    private void showSystemAppsDialog(List<BookMark> systemApps) {
        // The screen is captured before the dialog is shown, so the blurred backdrop is the page
        // itself.
        Bitmap screenBitmap = captureScreen(activity);

        final Dialog dialog = new Dialog(activity, R.style.APP_Dialog_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_system_layout);
        GridView grid = (GridView) dialog.findViewById(R.id.app_system_app_grid_view);
        View root = (RelativeLayout) dialog.findViewById(R.id.app_system_layout);
        ImageView background = (ImageView) dialog.findViewById(R.id.system_app_layout_backgroud);

        blurBackground(screenBitmap, background);

        // The dialog lists systemApps. Tapping one starts it on the device in the same way as a
        // grid tap in the non-FFK version.
        final BookMarkListAdapter adapter = new BookMarkListAdapter(dialog.getContext());
        grid.setAdapter(adapter);
        adapter.setMarks(systemApps);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookMark systemApp = adapter.getMark(position);
                AppDetail app = systemApp.getAppDetail();
                boolean success = DeviceManager.getInstance().startApp(activity, app);
                if (success) {
                    ToastUtils.showShort(activity, R.string.app_open_string);
                    AppHelper.ensureDeviceConnected(activity, app, false);
                }
            }
        });

        // A tap anywhere on the root layout closes the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void blurBackground(Bitmap screenBitmap, View background) {
        //处理模糊背景
        Bitmap dstBmp = Bitmap.createBitmap(screenBitmap.getWidth(), screenBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        // Shifts the drawing by the view's own left and top offsets, so the blurred bitmap lines
        // up with the screen under the view.
        canvas.translate(-background.getLeft(), -background.getTop()); //注意要考虑到view设置了自身layout的偏移量。
        canvas.drawBitmap(screenBitmap, 0, 0, null);
        // The blur works in place: one Allocation is both input and output, the result is copied
        // back into dstBmp, and the RenderScript context is destroyed after use.
        RenderScript rs = RenderScript.create(activity);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, dstBmp);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        // 25 is the largest radius ScriptIntrinsicBlur accepts, giving the strongest blur.
        blur.setRadius(25); //模糊程度,越大可能越模糊,最大25, 最小1.
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(dstBmp);
        background.setBackground(new BitmapDrawable(getResources(), dstBmp));
        rs.destroy();
    }

    /**
     * 获取指定Activity的屏幕快照
     */
    public Bitmap captureScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        // Uses the decor view's drawing cache, which holds the whole window as currently drawn.
        cv.buildDrawingCache();
        Rect rect = new Rect();
        cv.getWindowVisibleDisplayFrame(rect);
        cv.setDrawingCacheEnabled(true);
        Bitmap bmp = cv.getDrawingCache();
        // The cache bitmap is copied before destroyDrawingCache, so the returned bitmap stays
        // valid after the cache is released.
        bmp = Bitmap.createBitmap(bmp);
        cv.destroyDrawingCache();
        return bmp;
    }

    private void showDeleteDialog(String msg, final BookMark bookMark) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        TextView sure = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView natve = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        txt.setText(msg);
        natve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only the non-FFK version uninstalls here; FFK deletes bookmarks through
                // deleteApp without this dialog.
                if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                    //外三屏删除
                    DeviceManager.getInstance().unInstallApp(bookMark.getAppFilePackage());
                    // A temporary AppDetail carries the bookmark's op mode, op file URL and
                    // resource file for ensureDeviceConnected.
                    AppDetail appDetail = new AppDetail();
                    appDetail.setOpMode(bookMark.getOpMode());
                    appDetail.setOpFileUrl(bookMark.getOpFileUrl());
                    appDetail.setResourceFile(bookMark.getResourceFile());
                    AppHelper.ensureDeviceConnected(activity, appDetail, false);
                    // The list is not changed here. installedApps is updated only when an
                    // unInstallApp result arrives in onEventMainThread, and resumeRefresh false
                    // keeps edit mode through the next resume.
                    resumeRefresh = false;
                }
            }
        });
    }

    /**
     * 1、检查设备状态，未连接时提示连接，已连接时显示已安装的应用列表
     */
    private void checkDeviceState() {
        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // With no current device, the handler shows the connect prompt and no load starts.
        if (currentDevice == null) {
            //未连接时
            handler.sendEmptyMessage(MSG_DEVICE_DISCONNECTED);
        } else {
            //检查电视助手是否安装
            if (!currentDevice.isRemoteInstalled()) {
                // With a device present but the helper missing, the helper prompt is shown instead
                // of loading.
                handler.sendEmptyMessage(MSG_TV_HELPER_MISSING);
            } else {
                loadMyApps();
            }
            // The tips row is shown for the non-FFK version whenever a device is connected,
            // whether or not the helper is installed.
            if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 2、加载我的应用数据
     */
    private void loadMyApps() {
        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // Repeats the helper check because pull-to-refresh calls this method directly, without
        // checkDeviceState. A null device does not stop the load here.
        if (currentDevice != null && !currentDevice.isRemoteInstalled()) {
            handler.sendEmptyMessage(MSG_TV_HELPER_MISSING);
            return;
        }

        // Removing before sending keeps a single pending timeout, restarted at 5000 ms for every
        // load.
        handler.removeMessages(MSG_LOAD_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, 5000);
        // FFK reads bookmarks, from local storage or from the account; the other version reads the
        // device's app list.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            //FFK版获取应用列表
            loadInstalledApps();
        } else {
            //外三屏版获取应用列表 已经获取到数据直接显示
            List<APPInfo> appInfos = DeviceManager.getInstance().getCachedAppList();
            DeviceInfo currentDevice2 = DeviceManager.getInstance().getCurrentDevice();
            // For XMPPBOX devices with a non-empty cached list, the cache is reposted as event
            // 4002, so it goes through the same handling as a fresh list. Otherwise
            // DeviceManager.loadStbAppList is called.
            if (currentDevice2 != null && currentDevice2.getDeviceType() == FFKDeviceType.XMPPBOX && !TextUtil.isEmpty(appInfos)) {

                BaseApplication.eventBus.post(new EventMessage(4002, appInfos));
            } else {
                DeviceManager.getInstance().loadStbAppList();
            }
        }
    }

    private void loadInstalledApps() {
        // Logged out: reads from the local catalog store with the same "4"/"app"
        // BookMarkAndFavorite key that deleteApp uses to delete, copying each row into a new
        // BookMark.
        if (!UserSession.getInstance().isLoggedIn()) {
            //未登录时读取本地数据
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(new BookMark(), "4", "app");
            List<BookMarkAndFavorite> bookMarks = BaseApplication.catalogDao.query(1, 10, "_id", true, bookMarkAndFavorite);
            // The list is cleared just before refilling, so it holds only the rows read now;
            // systemApps is not touched.
            installedApps.clear();
            for (BookMarkAndFavorite deskApp : bookMarks) {
                BookMark app = new BookMark();
                app.setObjId(deskApp.getObjId());
                app.setName(deskApp.getName());
                app.setLogoUrl(deskApp.getLogoUrl());
                app.setCommand(deskApp.getCommand());
                app.setOpMode(deskApp.getOpMode());
                app.setOpFileUrl(deskApp.getOpFileUrl());
                app.setResourceFile(deskApp.getResourceFile());
                app.setAppFilePackage(deskApp.getAppFilePackage());
                installedApps.add(app);
            }
            // The refresh runs later on the handler's looper, after the list is complete.
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        } else {
            //登录用户
            BookMarksPageRequest request = new BookMarksPageRequest();
            // Logged in: asks the user center for page 1 of "app" bookmarks, 10 per page, with the
            // user's ticket when a user object exists.
            request.setType("app");
            request.setPageSize(10);
            request.setPage(1);
            if (UserSession.getInstance().getUser() != null) {
                request.setTicket(UserSession.getInstance().getUser().getTicket());
            }
            myAppsTask = UserCenterTransport.getInstance().getBookmarksList(null, request, HttpMethod.GET, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean response) {
                    // installedApps is replaced only on a valid response. On error the old list
                    // stays, a toast appears, and the 5 s timeout still fires.
                    if (!TextUtil.isEmpty(response) && BaseJsonBean.checkResult(response)) {
                        List<BookMark> bookMarkList = ((BookMarksJson) response).getResult();
                        installedApps.clear();
                        installedApps.addAll(bookMarkList);
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    Logger.e(codeInfo.toString());
                    ToastUtils.showShort(activity, "请求失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.app_my_app_disconnect://连接电视助手按钮
                // The same prompt layout serves both "not connected" and "TV helper not
                // installed". Which action runs is decided by the title text that
                // MSG_TV_HELPER_MISSING or MSG_DEVICE_DISCONNECTED last set.
                if (tipNameView.getText().toString().equals(getString(R.string.tvremote_install_ok))) {
                    // Posts event 4010 only when SKDeviceAdapter reports a current device without
                    // the helper; in other cases this tap does nothing.
                    if (SKDeviceAdapter.getInstance().getCurrentDevice() != null && !SKDeviceAdapter.getInstance().getCurrentDevice().isRemoteInstalled()) {
                        BaseApplication.eventBus.post(new EventMessage(4010));
                    }
                } else {
                    intent = new Intent(activity, ConnectDeviceActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.tv_app_update_tip:
                intent = new Intent(activity, AppUpdateActivity.class);
                // The current updatableApps list goes to the update screen; it is empty until a
                // version check has succeeded.
                intent.putExtra("appList", (Serializable) updatableApps);
                activity.startActivity(intent);
                break;
            case R.id.tv_app_uninstall_tip:
                intent = new Intent(activity, AppUnInstallActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.tv_app_clear_tip:
                intent = new Intent(activity, AppSpeedActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.im_device_tianwei:
                // Uses the imported AppManager, a different class from the fully qualified
                // AppManager used for the timeout alarm.
                AppManager.getInstance().playOnHdmi(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 删除指定应用
     */
    private void deleteApp(final BookMark app) {
        // A null bookmark is ignored, which covers null marks from the grid's edit-mode tap.
        if (app == null) {
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            //未登录时删除本地应用
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(app, "4", "app");
            // Logged out: the in-memory list changes only when the local delete reports success,
            // so the grid stays in step with the store.
            if (BaseApplication.catalogDao.delete(bookMarkAndFavorite)) {
                installedApps.remove(app);
                handler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        } else {
            // Logged in: deletes by bookmark id with the user's ticket, and removes the entry from
            // the list only when the response passes checkResult.
            IdTicketRequest request = new IdTicketRequest();
            request.setId(app.getId());
            User user = UserSession.getInstance().getUser();
            if (user != null) {
                request.setTicket(user.getTicket());
            }
            UserCenterTransport.getInstance().deleteBookmark(null, request, HttpMethod.GET, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean response) {
                    super.onSuccess(response);
                    if (BaseJsonBean.checkResult(response)) {
                        installedApps.remove(app);
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                    Logger.e(codeInfo.getMessage());
                }
            });
        }
    }


    /**
     * Receives EventMessage objects from BaseApplication.eventBus while the fragment is
     * registered, between registerAndRefresh and unregisterAndCancel. Codes not listed are
     * ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            switch (event.getCode()) {
                // The payload is the device's app list, and both lists are rebuilt from it. An app
                // whose APK directory starts with "/system/", e.g. "/system/app/X.apk", goes to
                // systemApps; any other path, or a null path, goes to installedApps.
                case 4002:
                    List<APPInfo> appInfos = (List<APPInfo>) event.getPayload();
                    if (appInfos != null) {
                        Logger.debug("【我的应用】", "盒子返回的应用列表=" + appInfos.size());
                        installedApps.clear();
                        systemApps.clear();
                        for (APPInfo appinfo : appInfos) {
                            BookMark app = new BookMark();
                            app.setName(appinfo.getLabel());
                            app.setAppFilePackage(appinfo.getAppFilePackage());
                            app.setLogoUrl(appinfo.getIconUrl());
                            app.setVersionCode(appinfo.getVersionCode());
                            if (appinfo.getApkFileDir() != null && appinfo.getApkFileDir().indexOf("/system/") == 0) {
                                systemApps.add(app);
                            } else {
                                installedApps.add(app);
                            }
                        }
                        // Dropping a pending refresh before sending one keeps it from running
                        // twice. The update check that follows uses only installedApps.
                        handler.removeMessages(MSG_REFRESH_LIST);
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                        //检查应用更新
                        requestUpdateCount(installedApps);
                    }

                    break;
                case 4003:
                    // The payload is a map with "status", "methodName" and "packageName"; only
                    // "unInstallApp" results are handled.
                    Map<String, Object> object = (Map<String, Object>) event.getPayload();
                    Boolean status = (Boolean) object.get("status");
                    String method = (String) object.get("methodName");
                    String packageName = (String) object.get("packageName");
                    if ("unInstallApp".equals(method)) {
                        Logger.debug("【我的应用】", "收到卸载应用的消息 包名=" + packageName + " 方法=" + method);
                        // On success a toast appears, installedApps entries whose package matches
                        // are removed, and a refresh is sent for a removal. On failure only an
                        // error toast appears.
                        if (status) {
                            ToastUtils.showShort(activity, R.string.app_delete_success);
                            if (installedApps != null && packageName != null) {
                                for (int i = 0; i < installedApps.size(); i++) {
                                    if (packageName.equals(installedApps.get(i).getAppFilePackage())) {
                                        installedApps.remove(i);
                                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort(activity, R.string.app_delete_error);
                        }
                    }
                    break;
                case 4004:
                    Map<String, Object> mapObject = (Map<String, Object>) event.getPayload();
                    // "progress" arrives as a Double and is truncated to int; "status" arrives as
                    // an Integer. Status 1 with progress 0 schedules a reload of the device app
                    // list after 1000 ms.
                    int progress = (int) ((double) mapObject.get("progress"));
                    int state = (int) mapObject.get("status");
                    if (state == 1 && progress == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DeviceManager.getInstance().loadStbAppList();
                            }
                        }, 1 * 1000);
                    }
                    break;
                case 9000:
                    // Scrolls the grid back to its first item.
                    if (appGridView != null) {
                        appGridView.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 4、根据应用列表请求可更新应用数量
     */
    private void requestUpdateCount(List<BookMark> applist) {
        Logger.debug("【我的应用】", "根据已安装应用列表得到可更新应用数量请求");
        Logger.debug("【我的应用】", "一般应用列表=" + applist.size());
        // Builds a JSON array text of package and version for apps that have a package. Example:
        // "a" v3 and "b" v5 give [ {"packageName":"a","versionCode":3},
        // {"packageName":"b","versionCode":5}] once the trailing comma is deleted.
        if (!TextUtil.isEmpty(applist)) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (BookMark app : applist) {
                if (app.getAppFilePackage() != null) {
                    sb.append(" {\"packageName\":\"");
                    sb.append(app.getAppFilePackage() + "\",");
                    sb.append("\"versionCode\":");
                    sb.append(app.getVersionCode());
                    sb.append("},");
                }
            }
            // Removes the last character, the comma after the final object.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("]");

            // A running check is cancelled, so only the check for the newest list is left running.
            if (updateCheckTask != null) {
                updateCheckTask.cancel(true);
            }

            // Sent by POST for the TV terminal type; the response's result list becomes the
            // updatable apps.
            TerminalAppDetailsRequest request = new TerminalAppDetailsRequest();
            request.setPackageNames(sb.toString());
            request.setTerminalType(TerminalType.TV);
            updateCheckTask = AppStoreTransport.getInstance().checkAppVersion(null, request, HttpMethod.POST, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean response) {
                    super.onSuccess(response);
                    // The list is replaced only when the result is valid and non-null; errors
                    // leave the previous count.
                    if (BaseJsonBean.checkResult(response)) {
                        AppDetailsJson detailsJson = (AppDetailsJson) response;
                        if (detailsJson.getResultObject() != null) {
                            updatableApps.clear();
                            updatableApps.addAll(detailsJson.getResultObject());
                            updateUpgradeCount();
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

    /**
     * 更新可升级应用数量显示
     */
    private void updateUpgradeCount() {
        Logger.debug("【我的应用】", "可更新应用数=" + updatableApps.size());
        if (updateCountView != null) {
            // The count is written even when zero, but the view is hidden at zero.
            updateCountView.setText("" + updatableApps.size());
            if (updatableApps.size() > 0) {
                updateCountView.setVisibility(View.VISIBLE);
            } else {
                updateCountView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 如果处于编辑模式则退出编辑模式
     */
    public boolean exitEditMode() {
        boolean exit = false;
        // Returns true only when it actually left edit mode, so a caller can tell whether the call
        // did anything.
        if (appAdapter != null && appAdapter.isEditMode()) {
            appAdapter.setEditMode(false);
            editMode = false;
            appAdapter.notifyDataSetChanged();
            exit = true;
        }
        return exit;
    }


    /**
     * Counts shake ticks across all views; shakeView uses it to choose the angle, so successive
     * ticks get successive angles.
     */
    private int shakeCount = 0;

    /**
     * 将指定的view进行抖动
     */
    private void shakeView(final View view) {
        // Example: shakeCount 17 gives index 2 and 2.0 degrees; shakeCount 20 gives index 5 and
        // 1.5 degrees.
        int index = shakeCount++ % 15;
        float sinA = index == 0 ? SHAKE_ANGLE_A :
                index == 1 ? SHAKE_ANGLE_B :
                        index == 2 ? SHAKE_ANGLE_C :
                                index == 3 ? SHAKE_ANGLE_D : SHAKE_ANGLE_E;
        // ra swings from +angle to -angle and ra2 swings back. Each listener starts the other when
        // its own animation ends, as long as shakeEnabled and editMode hold, so the view rocks
        // until edit mode ends.
        final RotateAnimation ra = new RotateAnimation(sinA, -sinA, pivotScale * ICON_SIZE_DP / 4, pivotScale * ICON_SIZE_DP / 4);
        final RotateAnimation ra2 = new RotateAnimation(-sinA, sinA, pivotScale * ICON_SIZE_DP / 4, pivotScale * ICON_SIZE_DP / 4);
        ra.setDuration(SHAKE_PERIOD);
        ra2.setDuration(SHAKE_PERIOD);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //开始第二个动画
                if (shakeEnabled && editMode) {
                    ra.reset();
                    view.startAnimation(ra2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ra2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //开始第一个动画
                if (shakeEnabled && editMode) {
                    ra2.reset();
                    view.startAnimation(ra);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starting ra begins the loop; each MSG_SHAKE_TICK starts a new loop for the view it
        // carries.
        view.startAnimation(ra);
    }

    /**
     * 打开指定应用
     */
    private void openApp(final BookMark appinfo) {
        AppDetail appDetail = appinfo.getAppDetail();
        // Needs an AppDetail with an app id or a package name; otherwise the tap does nothing.
        // Both are sent when present.
        if (!TextUtil.isEmpty(appDetail) && (!TextUtil.isEmpty(appDetail.getAppId()) || !TextUtil.isEmpty(appDetail.getAppFilePackage()))) {
            AppDetailRequest request = new AppDetailRequest();
            if (!TextUtil.isEmpty(appDetail.getAppId())) {
                request.setAppId(appDetail.getAppId());
            }
            if (!TextUtil.isEmpty(appDetail.getAppFilePackage())) {
                request.setPackageName(appDetail.getAppFilePackage());
            }
            request.setTerminalType(TerminalType.TV);
            AppStoreTransport.getInstance().getAppDetailByPackageName(null, request, HttpMethod.GET, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean response) {
                    super.onSuccess(response);
                    // A response status of "-1" is treated as the app being gone from the store:
                    // the bookmark is deleted through deleteApp and an offline toast is shown.
                    // Otherwise the app starts on the device when the detail result is present.
                    if (response.getRespseStatus().equals("-1")) {
                        //app被删除，从我的应用中删除
                        deleteApp(appinfo);
                        ToastUtils.showShort(activity, R.string.app_offline_title);
                    } else {
                        AppDetailJson appDetailJson = (AppDetailJson) response;
                        if (appDetailJson != null && appDetailJson.getResultObject() != null) {
                            // The launch uses the bookmark's own AppDetail; the store response
                            // only decides whether to launch.
                            boolean success = DeviceManager.getInstance().startApp(activity, appDetail);
                            if (success) {
                                ToastUtils.showShort(activity, R.string.app_open_string);
                                AppHelper.ensureDeviceConnected(activity, appDetail, false);
                            }
                        }
                    }
                }
            });
        }
    }

    private void registerAndRefresh() {
        // The isRegistered check keeps a resume followed by a show, or the reverse, from
        // registering twice.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // The device check runs on every resume, so a device connected while the page was away is
        // picked up when it returns.
        checkDeviceState();
        // Normally a resume leaves edit mode. After an uninstall confirmation resumeRefresh is
        // false, so edit mode is kept once and the flag is reset.
        if (resumeRefresh) {
            if (appAdapter != null && appAdapter.isEditMode()) {
                appAdapter.setEditMode(false);
                editMode = false;
                appAdapter.notifyDataSetChanged();
            }
        } else {
            resumeRefresh = true;
        }
    }

    private void unregisterAndCancel() {
        // Cancels the bookmark and update-check requests and stops event delivery.
        if (myAppsTask != null) {
            myAppsTask.cancel(true);
        }
        if (updateCheckTask != null) {
            updateCheckTask.cancel(true);
        }
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    private void loadAppIcons(final List<BookMark> list) {
        // This local handler, not the field of the same name, posts the lookup to the main looper
        // instead of running it inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtil.isEmpty(list)) {
                    StringBuffer packageNames = new StringBuffer();
                    for (BookMark en : list) {
                        if (en.getAppFilePackage() != null) {
                            // Skips apps without a package and apps whose logo already points into
                            // the local icon path. The rest are joined as "pkg1,pkg2," with a
                            // trailing comma.
                            if (en.getLogoUrl() == null || !en.getLogoUrl().contains(StorageUtils.getLocalIconPath())) {
                                //不是本地盒子图标，需要请求服务器获取图标
                                packageNames.append(en.getAppFilePackage() + ",");
                            }
                        }
                    }
                    if (!TextUtil.isEmpty(packageNames.toString())) {
                        Logger.debug("【外三屏】 获取应用图标getDetailBYPackageNames：" + packageNames.toString());
                        // A previous icon lookup that is still running is cancelled before the new
                        // one starts.
                        if (packageDetailTask != null) {
                            packageDetailTask.cancel(true);
                        }

                        AppDetailsByIdsRequest request = new AppDetailsByIdsRequest();
                        request.setPackageNames(packageNames.toString());
                        request.setTerminalType(TerminalType.TV);
                        packageDetailTask = AppStoreTransport.getInstance().getAppDetailByPackageNames(null, request, HttpMethod.GET, new RequestListener() {
                            @Override
                            public void onSuccess(BaseJsonBean response) {
                                super.onSuccess(response);
                                if (BaseJsonBean.checkResult(response)) {
                                    AppDetailsJson detailsJson = (AppDetailsJson) response;
                                    if (detailsJson != null && detailsJson.getResultObject() != null) {
                                        List<AppDetail> detailList = detailsJson.getResultObject();
                                        List<APPInfo> appInfos = DeviceManager.getInstance().getCachedAppList();
                                        // Matches store details to DeviceManager's cached app list
                                        // by package, using the first logo URL of each detail.
                                        if (!TextUtil.isEmpty(appInfos) && !TextUtil.isEmpty(detailList)) {
                                            boolean changed = false;
                                            for (AppDetail detail : detailList) {
                                                if (detail != null && !TextUtil.isEmpty(detail.getAppLogos())) {
                                                    String logoUrl = detail.getAppLogos()[0];
                                                    if (!TextUtil.isEmpty(logoUrl)) {
                                                        for (APPInfo appInfo : appInfos) {
                                                            // An APPInfo's icon is replaced only when the store
                                                            // logo differs; changed records whether any
                                                            // replacement happened.
                                                            if (detail.getAppFilePackage().equals(appInfo.getAppFilePackage()) && !logoUrl.equals(appInfo.getIconUrl())) {
                                                                appInfo.setIconUrl(logoUrl);
                                                                changed = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reposting the cached list as event 4002 rebuilds the
                                            // grid with the new icons. When nothing changed, no
                                            // event is sent, which ends the icon lookup cycle
                                            // started in MSG_REFRESH_LIST.
                                            if (changed) {
                                                BaseApplication.eventBus.post(new EventMessage(4002, appInfos));
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
