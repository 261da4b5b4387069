/*
 * Shows a paged list of the apps in one category, with an empty view when the first page returns
 * nothing. loadApps requests page pageNum of PAGE_SIZE apps. On success it appends the apps to
 * appDetails and posts MSG_REFRESH, or posts MSG_EMPTY when the first page is empty, and handler
 * applies the result to the views. Pull-to-refresh goes back to page 1, and the load-more footer
 * requests the next page. The bus is registered in onResume and unregistered in onPause; onDestroy
 * cancels the last task and drops queued messages.
 */
package com.belnelia.ffk.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppListAdapter;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppListRequest;
import com.belnelia.transport.appstore.response.AppInfoJson;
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

public class GameListFragment extends Fragment {
    private static final String TAG = "GameFragment";

    /**
     * Argument key for the category id, and the same key that newInstance callers put in the
     * bundle.
     */
    public static final String TYPE_ID_KEY = "TYPE_ID";
    private static final int PAGE_SIZE = 20;
    private static final int MSG_REFRESH = 0;
    private AppListAdapter appAdapter;
    private Context context;
    private String categoryId;
    private ListView listView;


    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private AsyncTask loadTask;
    private List<AppDetail> appDetails = new ArrayList<>();
    private boolean hasMore = true;
    //数据请求页数
    private int pageNum = 1;
    //数据总页数
    private int totalPages = 1;
    private View emptyView;
    private TextView emptyTip;

    private final int MSG_EMPTY = 291;
    /**
     * MSG_REFRESH hides the empty view, pushes the whole list and closes the footer. MSG_EMPTY
     * only shows the empty view, leaving the list contents as they were.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    emptyView.setVisibility(View.GONE);
                    appAdapter.setApps(appDetails);
                    loadMoreContainer.loadComplete(false, hasMore);
                    break;
                case MSG_EMPTY:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public static GameListFragment newInstance(Bundle arguments) {
        GameListFragment gameListFragment = new GameListFragment();
        gameListFragment.setArguments(arguments);
        return gameListFragment;
    }

    public GameListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. An empty or missing id leaves categoryId null, and
        // the request is then sent with a null type id.
        if (!TextUtil.isEmpty(getArguments().getString(TYPE_ID_KEY))) {
            categoryId = getArguments().getString(TYPE_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(context, R.layout.app_game1, null);
        listView = (ListView) inflate.findViewById(R.id.listview_list);
        refreshLayout = (PtrClassicFrameLayout) inflate.findViewById(R.id.load_more_list_view_ptr_frame);
        refreshLayout.setContext(context);
        loadMoreContainer = (LoadMoreListViewContainer) inflate.findViewById(R.id.load_more_list_view_container);
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr("");
        emptyView = inflate.findViewById(R.id.app_no_data);
        emptyTip = (TextView) inflate.findViewById(R.id.tv_no_data_tip);
        emptyTip.setText(getString(R.string.app_list_no_data));
        initAdapter();
        initListeners();
        // The first page loads when the view is built, before the fragment is resumed.
        loadApps();
        Logger.log(TAG, "onCreateView()  " + categoryId);

        return inflate;
    }

    private void initAdapter() {
        appAdapter = new AppListAdapter(context);
        listView.setAdapter(appAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume()  " + categoryId);
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

        // Pushes the cached list back into the adapter when the fragment returns to the
        // foreground.
        if (!TextUtil.isEmpty(appDetails)) {
            appAdapter.setApps(appDetails);
        }
    }

    private void initListeners() {
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadApps();
            }
        });

        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return AbstractRefreshHandler.isRefreshAllowed(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With pageNum back at 1, the next non-empty response replaces the list instead of
                // extending it.
                pageNum = 1;
                loadApps();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AppDetailActivity.class);
                if (appAdapter != null) {
                    // This list has no header view, so the click position is the adapter index as
                    // it is.
                    AppDetail detail = appAdapter.getApp(position);
                    intent.putExtra("appId", detail.getAppId());
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("packageName", detail.getAppFilePackage());
                }
                context.startActivity(intent);
            }
        });
    }


    private void loadApps() {
        AppListRequest request = new AppListRequest();
        request.setTypeId(categoryId);
        request.setStart(pageNum);
        request.setLimit(PAGE_SIZE);
        request.setTerminalType(TerminalType.TV);
        request.setDetail(0);

        loadTask = AppStoreTransport.getInstance().getAppsByTypeId(null, request, HttpMethod.GET, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean bean) {
                // The pull indicator is closed first, for every success path, and the footer is
                // closed through the handler or the null-result branch.
                refreshLayout.refreshComplete();
                AppInfoJson appInfo = (AppInfoJson) bean;

                if (appInfo != null && appInfo.getResultObject() != null) {
                    totalPages = appInfo.getResultObject().getTotalPage();
                    // hasMore is computed before pageNum advances. With totalPages 2, page 1 gives
                    // 1<2, so hasMore is true, and page 2 gives 2<2, so it is false.
                    hasMore = pageNum < totalPages;

                    List<AppDetail> resources = appInfo.getResultObject().getResultList();
                    if (!TextUtil.isEmpty(resources)) {
                        // Only a non-empty page 1 clears the list, so a refresh that returns
                        // nothing keeps the old rows behind the empty view.
                        if (pageNum == 1) {
                            appDetails.clear();
                        }

                        appDetails.addAll(resources);
                        handler.sendEmptyMessage(MSG_REFRESH);
                        // pageNum advances only after a page with items, so an empty later page is
                        // asked for again on the next load-more.
                        pageNum++;
                    } else {
                        // An empty first page shows the empty view. An empty later page only
                        // closes the footer through MSG_REFRESH.
                        if (pageNum == 1) {
                            handler.sendEmptyMessage(MSG_EMPTY);
                        } else {
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                } else {
                    // A null response skips the handler and closes the footer directly, keeping
                    // the current hasMore.
                    loadMoreContainer.loadComplete(false, hasMore);
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                // Only the pull-to-refresh indicator and the load-more footer are closed here; the
                // list, pageNum and hasMore keep their values.
                refreshLayout.refreshComplete();
                loadMoreContainer.loadComplete(false, hasMore);
            }
        });
    }

    public void onEventMainThread(EventMessage eventMsg) {
        if (eventMsg == null) {
            return;
        }
        int code = eventMsg.getCode();
        // Code 4004 reports progress. "progress" must be a boxed Double and "status" a non-null
        // Integer, or the unboxing throws. Status 0 toasts the download state (0 to 99 start, 100
        // success, -1 failure), and status 1 reloads the installed apps on 0 or toasts the install
        // failure on -1.
        if (code == 4004) {
            @SuppressWarnings("unchecked")
            Map<String, Object> objectMap = (Map<String, Object>) eventMsg.getPayload();
            int progresses = (int) ((double) objectMap.get("progress"));
            Integer status = (Integer) objectMap.get("status");
            String downPackAgeName = (String) objectMap.get("packageName");
            if (appDetails != null) {
                for (int j = 0; j < appDetails.size(); j++) {
                    String packageName = appDetails.get(j).getAppFilePackage();
                    if (packageName != null && downPackAgeName != null && downPackAgeName.equals(packageName)) {
                        if (status == 0) {
                            if (progresses < 100 && progresses >= 0) {
                                ToastUtils.showShort(context, R.string.app_start_download);
                            } else if (progresses == 100) {
                                ToastUtils.showShort(context, R.string.app_download_success);
                            } else if (progresses == -1) {
                                ToastUtils.showShort(context, R.string.app_download_fail);
                            }
                        } else if (status == 1) {
                            if (progresses == 0) {
                                if (appAdapter != null) {
                                    appAdapter.loadInstalledApps();
                                }
                            } else if (progresses == -1) {
                                ToastUtils.showShort(context, R.string.app_install_fail);
                            }
                        }
                        if (appAdapter != null) {
                            appAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (code == 4003) {
            // For code 4003, status must be non-null when methodName is "unInstallApp". A
            // successful uninstall reloads the installed apps and removes that package's row.
            @SuppressWarnings("unchecked")
            Map<String, Object> objectMap = (Map<String, Object>) eventMsg.getPayload();
            Boolean status = (Boolean) objectMap.get("status");
            String methodName = (String) objectMap.get("methodName");
            String downPackAgeName = (String) objectMap.get("packageName");
            Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + downPackAgeName);
            if ("unInstallApp".equals(methodName) && status) {
                appAdapter.loadInstalledApps();
                appAdapter.removeApp(downPackAgeName);
                appAdapter.notifyDataSetChanged();
            }
        } else if (code == 7012) {
            if (appAdapter != null) {
                appAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        BaseApplication.eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Only the latest request is held, so only that one is cancelled.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Drops queued MSG_REFRESH and MSG_EMPTY messages so they cannot touch views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
