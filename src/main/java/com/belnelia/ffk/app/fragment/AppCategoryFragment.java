/*
 * Shows the apps of one category as a paged list under a header made of a rotating banner and a
 * nested panel list. loadPanels fetches this category's panels; type-2 panels supply the banner
 * items and panelId, and type-1 panels become header rows. loadApps fetches pages of PAGE_SIZE
 * apps, appends them to appDetails and advances pageNum. Each callback posts MSG_PANEL or MSG_APPS
 * to handler, which updates the views and closes the refresh and load-more indicators.
 * Pull-to-refresh resets to page 1 and reloads both, while the load-more footer requests the next
 * page. While resumed, bus events turn download and install progress into toasts and adapter
 * refreshes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppListAdapter;
import com.belnelia.ffk.app.adapter.AppPanelAdapter;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.activity.AppListActivity;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.vod.panel.Banner;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.dto.AppPanelInfo;
import com.belnelia.transport.appstore.dto.AppPanelItem;
import com.belnelia.transport.appstore.request.AppListRequest;
import com.belnelia.transport.appstore.request.AppPanelRequest;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.appstore.response.AppPanelInfoJson;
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
 * Description: 分类应用的首页
 * <p>
 */
public class AppCategoryFragment extends Fragment {

    /**
     * Sent as the request limit, so each page asks for up to 20 apps.
     */
    private static final int PAGE_SIZE = 20;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private View rootView;
    //数据请求页数
    private int pageNum = 1;
    //数据总页数
    private int totalPages = 1;
    //是否还有更多
    private boolean hasMore = true;
    //数据对象
    private List<AppDetail> appDetails = new ArrayList<>();
    /**
     * Read from the "TYPE_ID" argument. It is stamped on every loaded app and passed in every
     * detail or list intent.
     */
    private String categoryId;
    //界面数据适配器
    private AppListAdapter appAdapter;
    private AsyncTask detailTask;
    private List<AppPanelInfo> panelInfos;
    private List<AppPanelItem> panelItems;
    private List<AppPanelInfo> headerPanels;
    /**
     * Holds the id of the last type-2 panel in the latest panel response. It is sent with banner
     * clicks.
     */
    private String panelId;
    private Context context;
    /**
     * Sent as the panelType extra with every banner click.
     */
    private String panelType = "2";
    private View headView;
    private AppPanelAdapter headAdapter;
    private AsyncTask panelTask;
    private Banner banner;
    private ListView headListView;

    private final int MSG_PANEL = 291;
    private final int MSG_APPS = 1;
    /**
     * Runs the view updates for both network callbacks. MSG_APPS redraws the app list, and
     * MSG_PANEL redraws the banner and the header panels.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPS:
                    refreshLayout.refreshComplete();
                    loadMoreContainer.loadComplete(false, hasMore);
                    // Every app in the list gets the category id again, including apps from
                    // earlier pages, before the whole list goes to the adapter.
                    for (int i = 0; i < appDetails.size(); i++) {
                        appDetails.get(i).setCategoryID(categoryId);
                    }
                    appAdapter.setApps(appDetails);
                    break;
                case MSG_PANEL:
                    // With no banner items the banner is hidden rather than left empty.
                    if (TextUtil.isEmpty(panelItems)) {
                        banner.setVisibility(View.GONE);
                    } else {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < panelItems.size(); i++) {
                            String itemPoster = panelItems.get(i).getItemPoster();
                            list.add(itemPoster);
                        }
                        banner.setVisibility(View.VISIBLE);
                        banner.setImages(list);
                    }
                    // The header panels are refreshed even when the banner is hidden.
                    headAdapter.setPanels(headerPanels);
                    // Called after the header adapter gets new panels, for the ListView nested
                    // inside the outer list's header.
                    AppManager.getInstance().adjustListViewHeight(headListView);
                    // A refresh starts two requests, and both messages close the pull indicator,
                    // so whichever answer arrives first ends it.
                    refreshLayout.refreshComplete();
                    loadMoreContainer.loadComplete(false, hasMore);
                    break;
            }
        }
    };

    public static AppCategoryFragment newInstance(Bundle arguments) {
        AppCategoryFragment fragment = new AppCategoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public AppCategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Bundle arguments = getArguments();
        // Arguments must be set before attach, as newInstance does. A null bundle makes getString
        // throw NullPointerException here.
        categoryId = arguments.getString("TYPE_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(context, R.layout.app_game1, null);
        listView = (ListView) rootView.findViewById(R.id.listview_list);
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr("");
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setContext(context);
        // The lists are created before initHeader and loadPanels, because the banner click and the
        // panel callback read and clear them.
        panelItems = new ArrayList<>();
        headerPanels = new ArrayList<>();
        // The header is added before listView.setAdapter, an order older ListView versions
        // require.
        initHeader();
        appAdapter = new AppListAdapter(context);
        listView.setAdapter(appAdapter);
        initListeners();
        loadPanels();
        loadApps();
        return rootView;
    }

    private void initHeader() {
        headView = LayoutInflater.from(context).inflate(R.layout.layout_app_hot_head, listView, false);
        banner = (Banner) headView.findViewById(R.id.app_banner);
        //设置banner样式
        banner.setBannerStyle(4);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置图片资源
        banner.setBackgroundResource(R.mipmap.default_img_big);
        banner.setOnBannerClickListener(new Banner.BannerClickListener() {
            @Override
            public void onBannerClick(View view, int position) {
                Intent intent;
                // Banner positions are taken as 1-based here: position 1 maps to panelItems index
                // 0. A type-1 item opens the app detail with typeValue as the app id, and any
                // other type opens the app list with typeValue as the subject id.
                AppPanelItem panelItem = panelItems.get(position - 1);

                if (panelItem.getType() == 1) {
                    intent = new Intent(context, AppDetailActivity.class);
                    intent.putExtra("appId", panelItem.getTypeValue());
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("panelID", panelId);
                    intent.putExtra("panelType", panelType);
                } else {
                    intent = new Intent(context, AppListActivity.class);
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("subjectID", panelItems.get(position - 1).getTypeValue());
                    intent.putExtra("subjectName", panelItems.get(position - 1).getItemName());
                    intent.putExtra("panelID", panelId);
                    intent.putExtra("panelType", panelType);
                }
                context.startActivity(intent);
            }
        });
        headListView = (ListView) headView.findViewById(R.id.list_head);
        headAdapter = new AppPanelAdapter(context);
        headAdapter.setCategoryId(categoryId);
        headListView.setAdapter(headAdapter);
        // The non-selectable header takes list position 0, which shifts every app row down by one.
        listView.addHeaderView(headView, null, false);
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
                // With pageNum back at 1, the next successful app response clears the old list
                // before adding the new rows.
                pageNum = 1;
                loadPanels();
                loadApps();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AppDetailActivity.class);
                if (appAdapter != null) {
                    // Position 0 is the header, so position 3 maps to adapter index 2.
                    AppDetail detail = appAdapter.getApp(position - 1);
                    intent.putExtra("appId", detail.getAppId());
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("packageName", detail.getAppFilePackage());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // Pushes the already loaded list back into the adapter when the fragment returns to the
        // foreground.
        if (!TextUtil.isEmpty(appDetails)) {
            appAdapter.setApps(appDetails);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        BaseApplication.eventBus.unregister(this);
    }

    /**
     * 加载运营位数据
     */
    private void loadPanels() {
        AppPanelRequest request = new AppPanelRequest();

        request.setTypeId(categoryId);
        request.setDetail(0);
        request.setTerminalType(TerminalType.TV);

        panelTask = AppStoreTransport.getInstance().getAppTypePanelList(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean response) {
                super.onSuccess(response);
                AppPanelInfoJson infoJson = (AppPanelInfoJson) response;

                if (!TextUtil.isEmpty(infoJson)) {
                    if (infoJson.getResultObject() != null) {
                        panelInfos = infoJson.getResultObject();
                        panelItems.clear();
                        headerPanels.clear();
                        // Items from every type-2 panel are joined into one banner list. Type-1
                        // panels go to the header, and panels of any other type are dropped.
                        for (AppPanelInfo panelInfo : panelInfos) {
                            if (panelInfo.getPanelType() == 2) {
                                panelItems.addAll(panelInfo.getItemList());
                                panelId = panelInfo.getPanelId();
                            } else if (panelInfo.getPanelType() == 1) {
                                headerPanels.add(panelInfo);
                            }
                        }
                        //刷新banner显示
                        handler.sendEmptyMessage(MSG_PANEL);
                    }
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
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

        // The callback never resets pageNum. Only a refresh sets it back to 1.
        detailTask = AppStoreTransport.getInstance().getAppsByTypeId(null, request, HttpMethod.GET, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean bean) {
                AppInfoJson appInfo = (AppInfoJson) bean;

                if (appInfo != null && appInfo.getResultObject() != null) {
                    totalPages = appInfo.getResultObject().getTotalPage();
                    // hasMore is computed before pageNum advances. With totalPages 3, page 1 gives
                    // 1<3, so hasMore is true and pageNum becomes 2. Page 3 gives 3<3, so hasMore
                    // is false.
                    hasMore = pageNum < totalPages;

                    List<AppDetail> resources = appInfo.getResultObject().getResultList();
                    if (!TextUtil.isEmpty(resources)) {
                        // The list is cleared only when page 1 returns items, so an empty first
                        // page leaves the old rows visible.
                        if (pageNum == 1) {
                            appDetails.clear();
                        }

                        appDetails.addAll(resources);
                        // pageNum advances only when the page had items. After an empty page, the
                        // next load-more asks for the same page again.
                        pageNum++;
                    }
                }
                // Posted on every success, even with a null result, so the indicators always
                // close.
                handler.sendEmptyMessage(MSG_APPS);
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // Errors also post MSG_APPS, which closes the indicators and keeps the current
                // list, pageNum and hasMore.
                handler.sendEmptyMessage(MSG_APPS);
            }
        });
    }

    public void onEventMainThread(EventMessage eventMsg) {
        if (eventMsg == null) {
            return;
        }
        int code = eventMsg.getCode();
        // Code 4004 reports progress. The payload must hold "progress" as a boxed Double and a
        // non-null Integer "status", or the unboxing casts throw.
        if (code == 4004) {
            @SuppressWarnings("unchecked")
            Map<String, Object> objectMap = (Map<String, Object>) eventMsg.getPayload();
            int progresses = (int) ((double) objectMap.get("progress"));
            Integer status = (Integer) objectMap.get("status");
            String downPackAgeName = (String) objectMap.get("packageName");

            if (appDetails != null) {
                // Every app whose package matches gets handled, so a package listed twice shows
                // its toast twice.
                for (int j = 0; j < appDetails.size(); j++) {
                    String packageName = appDetails.get(j).getAppFilePackage();
                    if (packageName != null && downPackAgeName != null && downPackAgeName.equals(packageName)) {
                        // Status 0 is download progress: 0 to 99 shows the start toast, 100 the
                        // success toast, and -1 the failure toast. Status 1 is install: 0 reloads
                        // the installed apps and -1 shows the install failure toast.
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
                                appAdapter.loadInstalledApps();
                            } else if (progresses == -1) {
                                ToastUtils.showShort(context, R.string.app_install_fail);
                            }
                        }
                        appAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (code == 4003) {
            // Code 4003 reports a method result. When methodName is "unInstallApp", status must be
            // non-null, because the && unboxes it. A successful uninstall reloads the installed
            // apps and drops that package's row from the adapter.
            @SuppressWarnings("unchecked")
            Map<String, Object> objectMap = (Map<String, Object>) eventMsg.getPayload();
            Boolean status = (Boolean) objectMap.get("status");
            String methodName = (String) objectMap.get("methodName");
            String downPackAgeName = (String) objectMap.get("packageName");
            Logger.print("onEvent :status:" + status + "methodName:" + methodName + "packageName:" + downPackAgeName);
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
}
