/*
 * Lists the apps installed on the currently connected device, leaving out those whose APK path
 * starts with "/system/", and opens an uninstall dialog when a row is tapped. App lists are
 * requested from DeviceManager in onResume, on pull-to-refresh and after some events, and list
 * payloads are taken in by onEventMainThread's 4002 branch, which filters them into installedApps.
 * A network lookup by package name then supplies sizes, and listHandler, on the main thread,
 * merges those sizes into the local entries before handing the list to the adapter. Uninstall
 * results also come through the event bus and remove the matching row.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppUninstallAdapter;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailsByIdsRequest;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 卸载应用.
 */
public class AppUnInstallActivity extends BaseActivity {
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout noDeviceLayout;
    private AppUninstallAdapter adapter;
    private TextView connectText;

    /**
     * Filtered list shown by the adapter; it is cleared and refilled on every list event and
     * edited in place on uninstall success, so the adapter is always given this same list object.
     */
    private List<APPInfo> installedApps;
    /**
     * Details from the latest lookup that returned a result object; it is kept between lookups, so
     * a failed or empty lookup merges the sizes from an earlier one.
     */
    private List<AppDetail> appDetails;

    /**
     * Most recent size lookup; fetchAppDetails cancels it before starting another, so a newer list
     * does not leave an older lookup running alongside it.
     */
    private AsyncTask requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须放在super.oncreate()之前
        setContentView(R.layout.activity_app_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setContext(this);
        noDeviceLayout = (LinearLayout) findViewById(R.id.layout_device_no_connect);
        connectText = (TextView) findViewById(R.id.tv_connect);
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.uninstall_app));
    }

    @Override
    protected void initData() throws Exception {
        installedApps = new ArrayList<>();
        adapter = new AppUninstallAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() throws Exception {
        // onResume only registers when isRegistered is false and onStop unregisters, so the
        // subscription is renewed on each return to the screen without stacking.
        BaseApplication.eventBus.register(this);
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return AbstractRefreshHandler.isRefreshAllowed(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                Logger.debug("【应用卸载】 开始刷新列表 ");
                DeviceInfo stbDevice = DeviceManager.getInstance().getCurrentDevice();
                // With no connected device the spinner stops at once; otherwise it keeps spinning
                // until listHandler handles MSG_REFRESH_LIST or MSG_EMPTY_LIST after the list
                // arrives.
                if (stbDevice != null && stbDevice.isConnected()) {
                    DeviceManager.getInstance().loadStbAppList();
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when the list is empty or has shrunk below the tapped row, e.g.
                // position 3 when only 3 entries remain.
                if (TextUtil.isEmpty(installedApps) || position >= installedApps.size()) {
                    return;
                }

                AppManager.getInstance().showUninstallDialog(AppUnInstallActivity.this, installedApps.get(position));
            }
        });

        connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

        // A list request is sent on every resume while a device is set; list payloads are handled
        // by the 4002 branch of onEventMainThread.
        if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
            noDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            noDeviceLayout.setVisibility(View.GONE);
            DeviceManager.getInstance().loadStbAppList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // While stopped, events are not delivered to this screen; onResume registers again and
        // asks for a fresh list, so nothing missed needs replaying.
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        if (message == null) {
            return;
        }

        int code = message.getCode();
        if (code == 4002) {
            // Each list event replaces the previous contents rather than adding to them.
            installedApps.clear();

            Object object = message.getPayload();
            List<APPInfo> appList = (List<APPInfo>) object;

            Logger.debug("【应用卸载】 收到已安装应用列表 = " + (appList == null ? 0 : appList.size()));
            if (appList != null) {
                for (APPInfo appInfo : appList) {
                    // Keeps only entries with a path that does not begin with "/system/":
                    // "/data/app/x.apk" is kept, "/system/app/y.apk" is skipped, and
                    // "/vendor/system/z.apk" is kept because indexOf returns 1, not 0. The local
                    // list is shown first, then sizes are fetched.
                    if (appInfo.getApkFileDir() != null && !(appInfo.getApkFileDir().indexOf("/system/") == 0)) {
                        installedApps.add(appInfo);
                    }
                }
                // 已安装应用列表
                listHandler.sendEmptyMessage(MSG_REFRESH_LIST);
                // 从网络获得应用的Size等参数
                fetchAppDetails(installedApps);
            }
        } else if (code == 4003) {
            Object object = message.getPayload();
            Map<String, Object> map = (Map<String, Object>) object;
            // The map carries status, methodName and packageName; only results whose methodName is
            // "unInstallApp" are acted on, others are ignored here.
            Boolean flag = (Boolean) map.get("status");

            String methodName = (String) map.get("methodName");
            String packageName = (String) map.get("packageName");

            if ("unInstallApp".equals(methodName)) {
                Logger.debug("【应用卸载】"+ "【收到应用删除成功的消息】" + packageName);
                // 是否卸载成功
                if (flag) {
                    ToastUtils.showShort(mActivity, R.string.app_delete_success);
                    if (!TextUtil.isEmpty(installedApps) && packageName != null) {
                        // Removes only the first entry with that package and rebinds the same
                        // list; the adapter is left untouched when the list was already empty or
                        // no package name came back.
                        for (int i = 0; i < installedApps.size(); i++) {
                            if (packageName.equals(installedApps.get(i).getAppFilePackage())) {
                                installedApps.remove(i);
                                break;
                            }
                        }
                        adapter.setApps(installedApps);
                    }
                } else {
                    ToastUtils.showShort(mActivity, R.string.app_delete_error);
                }
            }
        } else if (code == 4004) {
            Object object = message.getPayload();
            Map<String, Object> map = (Map<String, Object>) object;
            // Progress arrives in the map as a Double and is truncated to int, e.g. 0.0 becomes 0.
            int progress = ((Double) map.get("progress")).intValue();
            Integer status = (Integer) map.get("status");

            // For status 1 with progress 0 the list is reloaded after a 1000 ms delay, posted
            // through listHandler so the request runs on the main thread.
            if (status == 1 && progress == 0) {
                Logger.debug("【应用卸载】【收到应用安装成功的消息】");
                listHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManager.getInstance().loadStbAppList();
                    }
                }, 1000);
            }
        } else if (code == 4005) {
            // Shows the no-device panel when no device is set; otherwise just requests a new list.
            if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
                noDeviceLayout.setVisibility(View.VISIBLE);
            } else {
                DeviceManager.getInstance().loadStbAppList();
            }
        }
    }

    /**
     * Looks up server details for the given apps by package name; every reply path except a null
     * success response ends in MSG_REFRESH_LIST, and an empty input sends MSG_EMPTY_LIST instead.
     */
    private void fetchAppDetails(List<APPInfo> installedAppList) {
        if (TextUtil.isEmpty(installedAppList)) {
            listHandler.sendEmptyMessage(MSG_EMPTY_LIST);
            return;
        }

        Logger.debug("【应用卸载】 卸载应用列表="+ installedAppList.size());
        // 得到网络应用
        Logger.debug("【应用卸载】 从网络得到应用的size");
        // Builds a comma-separated string with a trailing comma, e.g. packages a and b give
        // "a,b,"; entries with no package name are left out.
        StringBuffer packageName = new StringBuffer();
        for (APPInfo appInfo: installedAppList) {
            if (appInfo.getAppFilePackage() != null) {
                packageName.append(appInfo.getAppFilePackage() + ",");
            }
        }
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        AppDetailsByIdsRequest request = new AppDetailsByIdsRequest();
        request.setPackageNames(packageName.toString());
        request.setTerminalType(TerminalType.TV);
        // Sent as GET with TerminalType.TV; the callbacks post to listHandler so the size merge
        // runs on the main thread.
        requestTask = AppStoreTransport.getInstance().getAppDetailByPackageNames(null, request, HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                AppDetailsJson appDetailsJson = (AppDetailsJson) baseJsonBean;
                // A null response sends no message; a response with no result object keeps the
                // previous appDetails and still redraws.
                if (appDetailsJson != null) {
                    if (appDetailsJson.getResultObject() != null) {
                        appDetails = appDetailsJson.getResultObject();
                    }
                    listHandler.sendEmptyMessage(MSG_REFRESH_LIST);
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // On error the list is redrawn with whatever appDetails already held.
                listHandler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        });
    }

    /**
     * MSG_REFRESH_LIST and MSG_EMPTY_LIST are only handled by listHandler.
     */
    public static final int MSG_REFRESH_LIST = 291;  //Handler消息, 刷新列表
    private final int MSG_EMPTY_LIST = 564;    //Handler消息, 列表为空
    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity, the
     * main thread; both message ids are handled here.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    // Every MSG_REFRESH_LIST ends the pull-to-refresh, including the one sent
                    // before sizes are known.
                    refreshLayout.refreshComplete();

                    // With no installed apps the size update is skipped and the adapter gets the empty list.
                    if (TextUtil.isEmpty(installedApps)){
                        if (adapter != null) {
                            adapter.setApps(installedApps);
                        }
                        return;
                    }

                    // 更新Size
                    if (!TextUtil.isEmpty(appDetails)) {
                        // Matches by package name across both lists; a local app takes the size of
                        // every matching detail in turn, so the last match wins. For example, 5
                        // local apps and 20 details make 100 comparisons.
                        for (APPInfo localApp: installedApps) {
                            for (AppDetail networdApp : appDetails) {
                                if (networdApp.getAppFilePackage().equals(localApp.getAppFilePackage())) {
                                    localApp.setSize(networdApp.getSize());
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.setApps(installedApps);
                    }

                    break;
                case MSG_EMPTY_LIST:
                    // Sent only when fetchAppDetails has nothing to look up; it stops the spinner
                    // and leaves the adapter as it is.
                    refreshLayout.refreshComplete();
                    break;
            }
        }
    };

}
