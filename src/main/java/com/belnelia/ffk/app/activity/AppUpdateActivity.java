/*
 * Shows the apps that have newer versions and starts their installs, either one at a time on a row
 * tap or all at once through updateAllApps. The first list comes from the "appList" intent extra
 * and is drawn on the first resume without any request. After that, installed-app lists received
 * on the event bus are filtered, sent to the server's version check in requestUpdateList, and the
 * reply replaces updateList. Every redraw goes through MSG_UPDATE_LIST on listHandler, which
 * switches between the list and the empty state. Install-progress and uninstall events show toasts
 * and remove finished entries. The event-bus subscription exists only between onResume and
 * onPause.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppDetailAdapter;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.TerminalAppDetailsRequest;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用更新.
 *
 */
public class AppUpdateActivity extends BaseActivity {
    private ListView listView;
    private AppDetailAdapter adapter;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Non-system apps from the last list event; it is cleared and refilled on each one and is the
     * input to requestUpdateList.
     */
    private List<APPInfo> installedApps = new ArrayList<>();
    /**
     * Apps with updates, shared by the adapter, the event handlers, the server reply and
     * listHandler; it is edited in place except when the intent extra replaces it in onCreate.
     */
    private List<AppDetail> updateList = new ArrayList<>();

    private TextView noDataText;
    private ImageView noDataImage;

    /**
     * updateAllApps sets this to false once it starts any install and resets it to true at the
     * end. It is therefore true at the start of every call.
     */
    private boolean notDownloading = true;

    /**
     * Latest version-check request; requestUpdateList cancels it before sending another.
     */
    private AsyncTask requestTask;
    /**
     * True until the first onResume, which uses it to show the intent list instead of reloading.
     */
    private boolean firstLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须放在super.oncreate()之前
        setContentView(R.layout.activity_app_update);
        firstLoad = true;

        Intent intent = getIntent();
        // Without the "appList" extra, updateList stays the empty list from its initializer.
        if (intent.getSerializableExtra("appList") != null) {
            updateList = (List<AppDetail>) intent.getSerializableExtra("appList");
            Logger.debug("【应用更新】 我的应用传递过来的应用列表="+ updateList.size());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        noDataText = (TextView) findViewById(R.id.app_null);
        noDataImage = (ImageView) findViewById(R.id.im_no_data);
        listView = (ListView) findViewById(R.id.listview_list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        refreshLayout.setContext(this);
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return AbstractRefreshHandler.isRefreshAllowed(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                Logger.debug("【应用更新】 开始获取应用更新列表");
                // loadStbAppList returns a boolean; when it is false the spinner stops at once,
                // otherwise it stays until listHandler handles MSG_UPDATE_LIST.
                if (!DeviceManager.getInstance().loadStbAppList()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        // The edit text acts as the update-all control; listHandler enables it only while
        // updateList has entries.
        titleBarView.setTvEditVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.update_app));
        titleBarView.setTvEditText(getString(R.string.all_update_app));
        titleBarView.setTvEditTextColor(getResources().getColor(R.color.theme_text));
    }

    /**
     * Starts installs for all entries in updateList that are not already tracked with a blocking
     * status, then shows a toast if none were started; an empty list does nothing.
     */
    public void updateAllApps() {
        if (!TextUtil.isEmpty(updateList)) {
            for (int i=0; i<updateList.size(); i++) {
                AppDetail appDetail = updateList.get(i);

                // An install starts when no downloads are tracked at all, when this package has no
                // entry, or when its entry's status is 456 or 789; any other status skips it. For
                // example, entries with statuses 456 and 345 start one install.
                if (TextUtil.isEmpty(BaseApplication.downloadInfoMap)) {
                    notDownloading = false;
                    DeviceManager.getInstance().installApp(appDetail.getAppId(),
                            appDetail.getApkFileUrl(), appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
                } else if (BaseApplication.downloadInfoMap.get(appDetail.getAppFilePackage())==null) {
                    notDownloading = false;
                    DeviceManager.getInstance().installApp(appDetail.getAppId(),
                            appDetail.getApkFileUrl(), appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
                } else if (BaseApplication.downloadInfoMap.get(appDetail.getAppFilePackage()).getStatus() == 456) {
                    notDownloading = false;
                    DeviceManager.getInstance().installApp(appDetail.getAppId(),
                            appDetail.getApkFileUrl(), appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
                } else if (BaseApplication.downloadInfoMap.get(appDetail.getAppFilePackage()).getStatus() == 789) {
                    notDownloading = false;
                    DeviceManager.getInstance().installApp(appDetail.getAppId(),
                            appDetail.getApkFileUrl(), appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
                }
            }
            // If notDownloading is still true, no install was started and the toast is shown;
            // otherwise it is reset so the next call begins from true.
            if (notDownloading) {
                ToastUtils.showShort(this, R.string.apps_is_downloading);
            } else {
                notDownloading = true;
            }
            // Only redraws rows; updateList itself is not changed here.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() throws Exception {
        adapter = new AppDetailAdapter(this);
        listView.setAdapter(adapter);
        adapter.setDetails(updateList);
    }

    @Override
    protected void initListener() throws Exception {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty branch lets the install go ahead when no downloads are tracked. Status
                // 345 stops the tap with a toast, status 234 shows a toast but still installs, and
                // any other status or a missing entry installs.
                AppDetail appDetail = adapter.getDetail(position);

                if (TextUtil.isEmpty(BaseApplication.downloadInfoMap)){
                } else if (BaseApplication.downloadInfoMap.get(appDetail.getAppFilePackage()) != null) {
                    if (BaseApplication.downloadInfoMap.get(appDetail.getAppFilePackage()).getStatus() == 345) {
                        ToastUtils.showShort(mActivity, R.string.app_is_downloading);
                        return;
                    }

                    if (BaseApplication.downloadInfoMap.get(appDetail.getAppFilePackage()).getStatus() == 234) {
                        ToastUtils.showShort(mActivity, R.string.app_is_waite_download);
                    }
                }

                DeviceManager.getInstance().installApp(appDetail.getAppId(), appDetail.getApkFileUrl(),
                        appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the network bar on every resume; event 8002 does too.
        updateNetworkBar();
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

        // After the first resume the list is reloaded on each return, except for the FFK version
        // type, where the list only changes through events.
        if (!firstLoad) {
            if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                DeviceManager.getInstance().loadStbAppList();
            }
        } else {
            firstLoad = false;

            // The first resume draws the intent list through the handler without a network
            // request.
            listHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events sent while paused are not received; the next onResume registers again and,
        // outside FFK, reloads.
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }

    }

    @Override
    protected void onDestroy() {
        Log.i(simpleName, "onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        if (message == null) {
            return;
        }
        int code = message.getCode();
        if (code == 4004) {
            Object object = message.getPayload();
            Map<String, Object> map = (Map<String, Object>) object;
            int progress = ((Double) map.get("progress")).intValue();
            Integer status = (Integer) map.get("status");
            String packageName = (String) map.get("packageName");

            Logger.debug("【应用更新】安装状态---progress=" + progress + "packageName=" + packageName + "status=" + status);

            // An empty updateList just redraws the empty state; otherwise only the entry whose
            // package matches the event is handled.
            if (updateList != null) {
                if (updateList.size()==0) { //没有更新
                    listHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                } else {    // 有更新
                    for (int i=0; i<updateList.size(); i++) {
                        String returnpackageName = updateList.get(i).getAppFilePackage();
                        if (returnpackageName != null) {
                            if (packageName != null) {
                                if (packageName.equals(returnpackageName)) {
                                    // For status 0 the toast follows progress: 0 to 99 shows
                                    // download started, 100 download success, and -1 download
                                    // failure. Other values show nothing, and the rows are redrawn
                                    // in every case.
                                    if (status==0) {
                                        if (progress<100 && progress>=0) {
                                            ToastUtils.showShort(this, R.string.app_start_download);
                                        } else if (progress == 100) {
                                            ToastUtils.showShort(this, R.string.app_download_success);
                                        } else if (progress==-1) {
                                            ToastUtils.showShort(this, R.string.app_download_fail);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else if (status==1) {
                                        // For status 1, progress 0 removes the entry and rebinds
                                        // the list, and -1 shows an install-failure toast.
                                        if (progress == 0) {
                                            updateList.remove(i);
                                            adapter.setDetails(updateList);
                                            ToastUtils.showShort(this, R.string.app_update_success);
                                            // When the last entry goes, the empty state is set
                                            // here directly, without going through listHandler.
                                            if (updateList.size()==0) {
                                                listView.setVisibility(View.GONE);
                                                noDataText.setVisibility(View.VISIBLE);
                                                noDataImage.setVisibility(View.VISIBLE);
                                            }
                                        } else if (progress == -1) {
                                            ToastUtils.showShort(this, R.string.app_install_fail);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (code == 4003) {
            Object object = message.getPayload();
            Map<String, Object> map = (Map<String, Object>) object;
            Boolean flag = (Boolean) map.get("status");
            String methodName = (String) map.get("methodName");
            String packageName = (String) map.get("packageName");

            Logger.debug("【应用更新】"+ "status:" + flag + "methodName:" + methodName + "packageName:" + packageName);

            // Only successful uninstalls are handled; the first entry with that package is removed
            // and the view is redrawn without a server request.
            if ("unInstallApp".equals(methodName) && flag) {
                Logger.debug("【应用更新】"+ "收到应用卸载成功的消息");
                for (int i=0; i<updateList.size(); i++) {
                    if (updateList.get(i).getAppFilePackage().equals(packageName)) {
                        updateList.remove(i);
                        listHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                        break;
                    }
                }
            }
        } else if (code == 4002) {
            List<APPInfo> appList = (List<APPInfo>) message.getPayload();
            // The same "/system/" filter as the uninstall screen: entries with no path, or a path
            // starting with "/system/", are skipped. Each list replaces the one before.
            installedApps.clear();
            if (appList != null) {
                for (APPInfo appInfo : appList) {
                    if (appInfo.getApkFileDir() != null && !(appInfo.getApkFileDir().indexOf("/system/") == 0)) {
                        installedApps.add(appInfo);
                    }
                }
            }
            Logger.debug("【应用更新】得到非系统应用列表=" + installedApps.size());

            // Each filtered list triggers a new version check; an empty filtered list makes
            // requestUpdateList return without sending anything.
            requestUpdateList(installedApps);
        } else if (code == 8002) {
            // 8002 only refreshes the network indicator.
            updateNetworkBar();
        }
    }

    /**
     * Passes the active network type from DeviceUtils to the title bar's network indicator.
     */
    private void updateNetworkBar() {
        titleBarView.updateNetworkBar(DeviceUtils.getActiveNetworkType(this));
    }

    /**
     * 请求更新列表.
     *
     */
    private void requestUpdateList(List<APPInfo> installedApps) {
        // Returns early on an empty list, so no request is made and no redraw is posted.
        if (TextUtil.isEmpty(installedApps)) {
            return;
        }

        // Builds a JSON array by hand, e.g. apps a (version 3) and b (version 7) give [
        // {"packageName":"a","versionCode":3}, {"packageName":"b","versionCode":7},] before the
        // trailing comma is removed. Entries with no package name are left out.
        StringBuffer packageNames = new StringBuffer();
        packageNames.append("[");
        for (APPInfo appInfo: installedApps) {
            if (appInfo.getAppFilePackage() != null) {
                packageNames.append(" {\"packageName\":\"");
                packageNames.append(appInfo.getAppFilePackage() + "\",");
                packageNames.append("\"versionCode\":");
                packageNames.append(appInfo.getVersionCode());
                packageNames.append("},");
            }
        }

        // Drops the comma after the last object so the closing bracket makes valid JSON.
        packageNames = packageNames.deleteCharAt(packageNames.length() - 1);
        packageNames.append("]");

        if (requestTask != null) {
            requestTask.cancel(true);
        }

        TerminalAppDetailsRequest request = new TerminalAppDetailsRequest();
        request.setPackageNames(packageNames.toString());
        request.setTerminalType(TerminalType.TV);
        // Sent as POST with TerminalType.TV; both callbacks end in MSG_UPDATE_LIST, and the error
        // path also shows a toast.
        requestTask = AppStoreTransport.getInstance().checkAppVersion(null, request, HttpMethod.POST, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                Logger.debug("【应用更新】 可更新应用请求返回信息 :" + baseJsonBean.toString());

                // Only a result that passes checkResult and has a result object replaces the list.
                // Any other success response leaves the list unchanged. The view is redrawn either
                // way, which also ends a pull-to-refresh.
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    AppDetailsJson appDetailsJson = (AppDetailsJson) baseJsonBean;
                    if (appDetailsJson.getResultObject() != null) {
                        // Refilled in place rather than reassigned, so the same list object stays
                        // shared with the handler and event code.
                        updateList.clear();
                        updateList.addAll(appDetailsJson.getResultObject());

                    }
                }
                listHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                Logger.e("【应用更新】 获取更新列表失败" + codeInfo);
                listHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                ToastUtils.showShort(mActivity, R.string.get_net_data_fail);
            }
        });
    }

    /**
     * The only message id this handler acts on; other values fall to default and are ignored.
     */
    private final int MSG_UPDATE_LIST = 291;
    /**
     * Created without a Looper, so it runs on the thread that constructs the activity, the main
     * thread, which all view changes here need.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    Logger.debug("【应用更新】更新完成、更新列表=" + updateList.size());
                    // The empty state disables the update-all control and hides the list; the
                    // non-empty state reverses both and rebinds updateList.
                    if (TextUtil.isEmpty(updateList)) {
                        titleBarView.getTvEdit().setEnabled(false);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataImage.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        titleBarView.getTvEdit().setEnabled(true);
                        noDataText.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setDetails(updateList);

                    }
                    // Always ends the pull-to-refresh, whichever state was drawn.
                    refreshLayout.refreshComplete();

                    break;

                default:
                    break;
            }
        }

    };

}
