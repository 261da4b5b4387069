/*
 * Shows a paged list of apps for one subject, using the subject, category and panel ids passed in
 * the launching intent. loadApps requests the page in pageIndex. On success with a result object,
 * or on error, it posts loadedMessageWhat to messageHandler. That handler stamps the ids onto
 * every loaded item, pushes appList to the adapter and ends the pull-to-refresh and load-more
 * indicators. Pull-to-refresh resets pageIndex to 1, so the next successful response replaces
 * appList, while load-more appends the next page. Between onResume and onPause the activity is on
 * the event bus and turns download, install and uninstall events into toasts and adapter
 * refreshes.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppListAdapter;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.request.AppListRequest;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用专题列表页面
 *
 */
public class AppListActivity extends BaseActivity {

    private String categoryId;
    private String subjectId; // 专题的Id
    private String subjectName; // 专题的名称
    /**
     * Starts at 1 and advances only after a page returns items; while it is 1, a successful
     * response clears appList instead of appending to it.
     */
    private int pageIndex = 1; // 当前页面索引
    /**
     * Overwritten from every successful response and compared with pageIndex to decide hasMore.
     */
    private int totalPage = 1; // 总页数
    private int pageSize = 20; // 每页item数

    private ListView listView;
    private AppListAdapter appListAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Backing data for the list; onItemClick indexes it by the clicked position, so its order must
     * match what the adapter shows.
     */
    private List<AppDetail> appList = new ArrayList<>();
    /**
     * Holds the latest request so the next loadApps call can cancel it before starting another.
     */
    private AsyncTask loadTask; // 当前的加载任务
    private boolean hasMore = true;

    private String panelType;
    private String panelId;

    /**
     * The only message code messageHandler acts on; it must be a constant to serve as the switch
     * case label.
     */
    private final int loadedMessageWhat = 291;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and intent extras are set before super.onCreate runs, so the id and name
        // fields are filled for any code it triggers.
        setContentView(R.layout.activity_app_list);
        categoryId = getIntent().getStringExtra("categoryID");
        subjectId = getIntent().getStringExtra("subjectID"); // 获取专题的Id和name
        subjectName = getIntent().getStringExtra("subjectName");
        panelType = getIntent().getStringExtra("panelType");
        panelId = getIntent().getStringExtra("panelID");
        super.onCreate(savedInstanceState);
        // Reports the subject view using the subject, panel id and panel type taken from the
        // intent.
        DataReportManager.getInstance(). //数据上报
                reportDetailSubject(this, subjectId, panelId, panelType);
    }

    @Override
    protected void initView() throws Exception {
        listView = (ListView) findViewById(R.id.list_view);
        appListAdapter = new AppListAdapter(AppListActivity.this); //apk列表适配器
        listView.setAdapter(appListAdapter);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_refresh);//listview下拉刷新.
        refreshLayout.setContext(AppListActivity.this);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_load);//listview加载更多
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr(getString(R.string.no_more_data));//设置没有更多加载的显示内容
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(subjectName);
    }

    @Override
    protected void initData() throws Exception {
        // The first load runs with pageIndex still 1, so it fills an empty appList.
        loadApps();
    }

    /**
     * 加载listview更多监听器, 下拉刷新监听器, itemclick监听器
     */
    @Override
    protected void initLogic() throws Exception {
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) { //底部加载更多
                // Load-more reuses the pageIndex that the last successful page advanced, so it
                // asks for the following page.
                loadApps();
            }
        });

        //下拉刷新监听器.
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Whether a pull may start is decided by isRefreshAllowed from the list view's
                // state and the header.
                return AbstractRefreshHandler.isRefreshAllowed(frame, listView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reset must happen before loadApps so the request asks for page 1 and the
                // response clears the old items.
                pageIndex = 1;
                loadApps();
            }

        });

        //ListView的item点击事件监听器.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppListActivity.this, AppDetailActivity.class);
                // The position maps straight into appList because no header views are added to
                // this ListView.
                AppDetail appDetail = appList.get(position);
                intent.putExtra("appId", appDetail.getAppId()); //将跳转参数携带过去.实现跳转
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("categoryID", categoryId);
                intent.putExtra("panelID", panelId);
                intent.putExtra("panelType", panelType);
                intent.putExtra("packageName", appDetail.getAppFilePackage());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard avoids a second registration when onResume runs again; onPause unregisters, so
        // events arrive only while the page is in the foreground.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // Pushes an already loaded list to the adapter again on every resume; it is skipped before
        // the first page has arrived.
        if (!TextUtil.isEmpty(appList)) {
            appListAdapter.setApps(appList);
        }
    }

    /**
     * 请求当前页的应用专题列表,设置总页数,是否有更多,当前页数
     */
    private void loadApps() {
        // Any request still held in loadTask is cancelled before the new one is built, for example
        // when a refresh starts during load-more.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        AppListRequest request = new AppListRequest();
        request.setTypeId(subjectId);
        // Start carries the page number (1, 2, 3, and so on), not an item offset, and limit
        // carries pageSize.
        request.setStart(pageIndex);
        request.setLimit(pageSize);
        request.setTerminalType(TerminalType.TV);
        request.setDetail(0);

        //获取应用专题列表请求
        loadTask = AppStoreTransport.getInstance().
                getAppsByTypeId(null, request, HttpMethod.GET, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean responseJson) { //返回就绪，请求成功

                AppInfoJson appInfoJson = (AppInfoJson) responseJson;

                Logger.debug("获取应用专题列表数据请求 onComplete");

                // Only a response with a result object updates the paging state and posts the
                // completion message.
                if (appInfoJson != null && appInfoJson.getResultObject() != null) {

                    totalPage = appInfoJson.getResultObject().getTotalPage(); //获取应用列表,设置总页数,是否有更多,当前页数
                    // Computed before pageIndex is advanced. Example: on page 1 of 3, 1 < 3 gives
                    // true; on page 3, 3 < 3 gives false and the footer stops offering more.
                    hasMore = pageIndex < totalPage;

                    List<AppDetail> appDetails = appInfoJson.getResultObject().getResultList();
                    // Page 1 means either the first load or a pull-to-refresh, so earlier items
                    // are dropped before the new ones are added.
                    if (pageIndex == 1) {
                        appList.clear();
                    }
                    // An empty or missing list leaves pageIndex untouched, but a message is still
                    // posted so the indicators complete.
                    if (!TextUtil.isEmpty(appDetails)) {

                        appList.addAll(appDetails); //获取应用列表,更新UI界面
                        // Advances only when items arrived, so an empty page leaves the next
                        // request pointing at the same page.
                        pageIndex++;

                    }
                    // The UI work is handed to messageHandler rather than done in this callback.
                    messageHandler.sendEmptyMessage(loadedMessageWhat);
                }
            }

            @Override
            public void onError(CodeInfo code) { //返回结果失败
                // On error the message is still posted, so both indicators stop while appList and
                // hasMore keep their previous values.
                messageHandler.sendEmptyMessage(loadedMessageWhat);
            }

        });
    }

    /**
     * Built without an explicit Looper while the activity is constructed, so handleMessage runs on
     * the main thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loadedMessageWhat:

                    // Every item is stamped again on each load, including items from earlier
                    // pages, so all of them carry the current ids.
                    for (int i = 0; i < appList.size(); i++) {
                        appList.get(i).setCategoryID(categoryId);
                        appList.get(i).setSubjectID(subjectId);
                        appList.get(i).setPanelID(panelId);
                        appList.get(i).setPanelType(panelType);
                    }

                    appListAdapter.setApps(appList);
                    refreshLayout.refreshComplete();
                    // The second argument passes hasMore, which controls whether load-more stays
                    // available after this page.
                    loadMoreContainer.loadComplete(false, hasMore);
                    break;
            }
        }
    };

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if(eventMessage == null){
            return;
        }
        int code = eventMessage.getCode();
        // Code 4004 carries a map with a Double progress, an Integer status and the packageName of
        // the app concerned.
        if(code == 4004){ // 下载或安装进度回调
            Map payLoad = (Map) eventMessage.getPayload();
            double progressDouble = (Double) payLoad.get("progress");
            // Progress is truncated, not rounded. For example, 99.7 becomes 99 and still shows the
            // start-download toast.
            int progress = (int) progressDouble;
            Integer status = (Integer) payLoad.get("status");//应用的状态
            String packageName = (String) payLoad.get("packageName");//应用的包名
            if (appList != null) {
                for (int i = 0; i < appList.size(); i++) {
                    String filePackage = appList.get(i).getAppFilePackage();
                    if (filePackage != null
                            && packageName != null
                            && packageName.equals(filePackage)) {


                        // Status 0 is a download: progress 0–99 shows started, 100 shows success
                        // and -1 shows failure. Status 1 is an install: progress 0 reloads
                        // installed apps and -1 shows failure.
                        if (status.intValue() == 0) {
                            if (progress < 100 && progress >= 0) {

                                ToastUtils.showShort(this, R.string.app_start_download);

                            } else if (progress == 100) {

                                ToastUtils.showShort(this, R.string.app_download_success);

                            } else if (progress == -1) {

                                ToastUtils.showShort(this, R.string.app_download_fail);

                            }
                        } else if (status.intValue() == 1) {

                            if (progress == 0) {

                                if (appListAdapter != null) {
                                    appListAdapter.loadInstalledApps(); //应用安装.
                                }
                            } else if (progress == -1) {

                                ToastUtils.showShort(this, R.string.app_install_fail);

                            }

                        }

                        // Runs for each list item whose package matches, even when no toast branch
                        // applied.
                        if (appListAdapter != null) {
                            appListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }else if(code == 4003){ // 卸载结果回调

            // Code 4003 reports an uninstall result; its map holds a Boolean status, the method
            // name and the package name.
            Map payLoad = (Map) eventMessage.getPayload();
            Boolean status = (Boolean)payLoad.get("status");//是否卸载成功
            String methodName = (String)payLoad.get("methodName");//方法名称
            String packageName = (String) payLoad.get("packageName");//应用的包名
            Log.d(simpleName, "onEvent :status:" + status
                    + "methodName:" + methodName
                    + "packageName:" + packageName);

            // The adapter changes only for an unInstallApp result whose status is true; the
            // Boolean is unboxed for the test.
            if("unInstallApp".equals(methodName)){
                if(status){
                    appListAdapter.loadInstalledApps(); //应用卸载
                    appListAdapter.removeApp(packageName);
                    appListAdapter.notifyDataSetChanged();
                }
            }

        }else if(code == 7012){

            // Code 7012 only redraws the list from data the adapter already holds.
            if(appListAdapter != null){
                appListAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the guarded registration in onResume.
        BaseApplication.eventBus.unregister(this);
    }

}
