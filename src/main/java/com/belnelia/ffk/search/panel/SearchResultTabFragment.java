/*
 * Shows one category of search results (channels, programs, apps or video assets) as a paged list
 * inside the search activity, and fetches further pages on demand. onCreateView picks an adapter
 * from the category name in the "list" argument and fills it from that argument or from data the
 * activity holds. It then posts a message telling the footer container whether another page may
 * exist. When the container asks for more, loadNextPage requests the next page from the search
 * transport, and appendResults merges the answer into the activity's shared results and rebinds
 * the adapter. Footer updates go through the handler so they run on the main thread, and event bus
 * messages received between onResume and onPause update app download and install state.
 */
package com.belnelia.ffk.search.panel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.adapter.AppResultAdapter;
import com.belnelia.ffk.search.adapter.AssetResultAdapter;
import com.belnelia.ffk.search.adapter.ChannelResultAdapter;
import com.belnelia.ffk.search.adapter.ProgramResultAdapter;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.SearchEngineTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.request.SearchByCategoryRequest;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 要显示数据的Fragment 这里使用的是ListView 可自行修改
 * 
 */
public class SearchResultTabFragment extends Fragment {

    private static final String TAG = SearchResultTabFragment.class.getName();

    private View rootView;

    /**
     * Set in onAttach by casting, so the host must be a SearchMainActivity. It supplies the
     * keyword, the shared result data, program lists, app details and the item click listener.
     */
    private SearchMainActivity activity;

    /**
     * Footer-driving list container; its load state is changed only through handler messages.
     */
    private LoadMoreListViewContainer loadMoreContainer;

    private ListView listView;

    /**
     * onCreateView creates only the adapter that matches the list's category name; the other three
     * stay null, which is why handler and event code check for null.
     */
    private AppResultAdapter appAdapter;

    private ProgramResultAdapter programAdapter;

    private ChannelResultAdapter channelAdapter;

    private AssetResultAdapter assetAdapter;

    /**
     * Packs the category list as a Parcelable under the key "list". onCreateView reads it back
     * from there, so fragments must be built through this method to have data.
     */
    public static SearchResultTabFragment newInstance(SearchByCategoryList list) {
        SearchResultTabFragment newFragment = new SearchResultTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("list", list);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SearchMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same list object is later handed to loadNextPage, which advances its page number, so
        // paging state lives on this argument.
        final SearchByCategoryList list = getArguments().getParcelable("list");

        // The inflated root is kept in a field and reused if the view is created again, so the
        // list view and footer are only looked up once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result_tab, null);

            loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);

            loadMoreContainer.initFooter();

            listView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
        }
        if (!TextUtil.isEmpty(list)) {
            // Channel, program and app tabs need an exact name match, while the asset branch uses
            // contains, so any name that includes the asset value lands there.
            if (SearchMainType.CHANNEL.getValue().equals(list.getName())) {

                channelAdapter = new ChannelResultAdapter(activity);
                listView.setAdapter(channelAdapter);
                channelAdapter.setData(list.getResult(), 1);
                listView.setOnItemClickListener(activity);
                loadMoreContainer.setNoMoreDataStr(activity.getString(R.string.cube_views_load_more_loaded_no_more));

                // The first page is judged full at 20 items, the same size loadNextPage requests:
                // 20 channels post msgLoadMore, while 19 or none post msgNoMore.
                if (!TextUtil.isEmpty(list.getResult())) {
                    // 分页加载返回的频道数据<20, 即最后一页，不再发送下页请求
                    if (list.getResult().size() < 20) {
                        handler.sendEmptyMessage(msgNoMore);
                    } else {
                        Logger.debug("【搜索页面】", "获取更多频道");
                        handler.sendEmptyMessage(msgLoadMore);
                    }
                } else {
                    handler.sendEmptyMessage(msgNoMore);
                }

            } else if (SearchMainType.PROGRAM.getValue().equals(list.getName())) {
                programAdapter = new ProgramResultAdapter(activity);
                listView.setAdapter(programAdapter);
                // Programs are bound from activity.getLiveNow() rather than from the argument's
                // results; when that is null no click listener is set and the footer shows no
                // more.
                if (activity.getLiveNow() != null) {
                    programAdapter.setData(activity.getLiveNow(), 1);
                    listView.setOnItemClickListener(activity);
                    loadMoreContainer.setNoMoreDataStr(activity.getString(R.string.cube_views_load_more_loaded_no_more_program));

                    // 分页加载返回的节目数据<10，即最后一页，不再发送下页请求
                    if (activity.getLiveNow().size() < 10) {
                        handler.sendEmptyMessage(msgNoMore);
                    } else {
                        Logger.debug("【搜索页面】", "获取更多节目");
                        handler.sendEmptyMessage(msgLoadMore);
                    }
                } else {
                    handler.sendEmptyMessage(msgNoMore);
                }
            } else if (SearchMainType.APPINFO.getValue().equals(list.getName())) {
                appAdapter = new AppResultAdapter(activity, null);
                listView.setAdapter(appAdapter);
                // Each search bean is unwrapped into its AppDetail because the app adapter takes
                // AppDetail items; an empty result gives size 0 and so posts msgNoMore.
                List<AppDetail> appDetails = new ArrayList<AppDetail>();
                List<SearchByCategoryBean> categoryList = list.getResult();
                if (categoryList != null) {
                    for (SearchByCategoryBean category : categoryList) {
                        appDetails.add(category.getAppDetail());
                    }

                    appAdapter.setData(appDetails, 1);
                    listView.setOnItemClickListener(activity);
                    loadMoreContainer.setNoMoreDataStr(activity.getString(R.string.cube_views_load_more_loaded_no_more_apps));

                    // 分页加载返回的应用数据<20, 即最后一页，不再发送下页请求
                    if (categoryList.size() < 20) {
                        handler.sendEmptyMessage(msgNoMore);
                    } else {
                        Logger.debug("【搜索页面】", "获取更多应用");
                        handler.sendEmptyMessage(msgLoadMore);
                    }
                } else {
                    handler.sendEmptyMessage(msgNoMore);
                }
            } else if (list.getName().contains(SearchMainType.ASSET.getValue())) {
                assetAdapter = new AssetResultAdapter(activity);
                listView.setAdapter(assetAdapter);
                assetAdapter.setData(list.getResult(), 1);
                loadMoreContainer.setNoMoreDataStr(activity.getString(R.string.cube_views_load_more_loaded_no_more_assets));
                // Asset clicks open the video detail screen with the argument's result list and
                // the clicked position, instead of going through the activity listener.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppManager.getInstance().openVodDetail(activity, list.getResult(), position);
                    }
                });
                // 分页加载返回的点播数据<20, 即最后一页，不再发送下页请求
                if (!TextUtil.isEmpty(list.getResult())) {
                    if (list.getResult().size() < 20) {
                        handler.sendEmptyMessage(msgNoMore);
                    } else {
                        Logger.debug("【搜索页面】", "获取更多影视");
                        handler.sendEmptyMessage(msgLoadMore);
                    }
                } else {
                    handler.sendEmptyMessage(msgNoMore);
                }
            }

            // Set for every category. Each onLoadMore reuses the same list object, so successive
            // calls keep advancing its page.
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadNextPage(list);
                }
            });
        }
        return rootView;
    }

    /**
     * Created when the fragment is constructed, so messages are handled on the main thread. This
     * lets network callbacks and the background executor update the footer and adapters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case msgLoadMore:
                    // msgLoadMore and msgNoMore differ only in the second flag passed to
                    // loadComplete: true for msgLoadMore, false for msgNoMore, which shows the
                    // no-more text set in onCreateView.
                    loadMoreContainer.loadComplete(false, true);
                    break;
                // 没有更多选项，UI显示没有更多节目/频道/应用
                case msgNoMore:
                    loadMoreContainer.loadComplete(false, false);
                    break;
                case msgProgramLoaded:
                    // Sent by the background task in appendResults once programs are regrouped and
                    // sorted. The adapter is rebound from getLiveNow here on the main thread, and
                    // then msgLoadMore is chained.
                    if (programAdapter != null) {
                        programAdapter.setData(activity.getLiveNow(), 1);
                    }
                    handler.sendEmptyMessage(msgLoadMore);
                    break;
                default:
                    break;
                }
            }
        }
    };

    /**
     * The three message codes only need to differ from each other; they are used by this handler
     * alone.
     */
    private final int msgLoadMore = 0x44C;

    private final int msgNoMore = 0x44D;

    private final int msgProgramLoaded = 0x44E;

    @Override
    public void onResume() {
        super.onResume();

        // 注册广播接收，监听下载应用
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // FFK builds only redraw the existing app rows, while other builds rebind the adapter from
        // the activity's current app details.
        if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
            if (appAdapter != null) {
                appAdapter.notifyDataSetChanged();
            }
        } else {
            if (appAdapter != null) {
                appAdapter.setData(activity.getAppDetails(SearchMainType.APPINFO.getValue()), 1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                return;
            } else {
                if (appAdapter != null) {
                    appAdapter.refreshInstalledApps();
                    appAdapter.notifyDataSetChanged();
                }
            }
        } else {
            return;
        }
    }

    private void loadNextPage(final SearchByCategoryList list) {
        SearchByCategoryRequest myRequest = new SearchByCategoryRequest();
        myRequest.setName(list.getName());
        myRequest.setData(list.getName());
        // The page is advanced on the shared list before the request, e.g. page 1 becomes 2 and
        // page 2 is requested; on success it is replaced by the page the server reports.
        list.setPage(list.getPage() + 1);
        myRequest.setPage(list.getPage());
        // A page size of 20 matches the "fewer than 20 means last page" checks used for channels,
        // apps and assets.
        myRequest.setPageSize(20);
        myRequest.setKeyWord(activity.getKeyword());
        // Non-FFK builds search with type "subscribe", FFK builds with "live".
        if (VersionType.FFK != BaseApplication.getVersionType()) {
            myRequest.setType("subscribe");
        } else {
            myRequest.setType("live");
        }
        myRequest.setFieldCityCode(TransportConfig.getInstance().getCityCode());
        myRequest.setTerminalType(TerminalType.TV);
        // Every failure path, whether a failed result check, an empty first category, an exception
        // or onError, posts msgNoMore so the footer stops asking.
        SearchEngineTransport.getInstance().searchByCategory(myRequest, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                try {
                    if (BaseJsonBean.checkResult(baseJsonBean)) {
                        SearchByCategoryJson searchByCategoryJson = (SearchByCategoryJson) baseJsonBean;
                        if (searchByCategoryJson != null && searchByCategoryJson.getResult() != null
                                && searchByCategoryJson.getResult().size() != 0
                                && searchByCategoryJson.getResult().get(0).getResult() != null
                                && searchByCategoryJson.getResult().get(0).getResult().size() != 0) {
                            // Only the first category in the response is used, and its own page
                            // number becomes the list's page.
                            list.setPage(searchByCategoryJson.getResult().get(0).getPage());
                            List<SearchByCategoryBean> categoryList = searchByCategoryJson.getResult().get(0).getResult();
                            appendResults(list, categoryList);
                        } else {
                            handler.sendEmptyMessage(msgNoMore);
                        }
                    } else {
                        handler.sendEmptyMessage(msgNoMore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, e.toString());
                    handler.sendEmptyMessage(msgNoMore);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                Logger.e(TAG, error.toString());
                handler.sendEmptyMessage(msgNoMore);
            }

        });
    }

    /**
     * 添加从其他页加载的结果
     * 
     * @param list
     * @param nextResultsList
     */
    private void appendResults(SearchByCategoryList list, List<SearchByCategoryBean> nextResultsList) {
        // An empty page ends paging straight away.
        if (!TextUtil.isEmpty(nextResultsList)) {
            // 将服务器返回的最新结果保存至activity公共区域
            activity.getCategoryResults().get(list.getName()).getResult().addAll(nextResultsList);
            if (SearchMainType.CHANNEL.getValue().equals(list.getName())) {

                // 更新频道界面结果
                channelAdapter.setData(activity.getCategoryBeans(SearchMainType.CHANNEL.getValue()), 1);

            } else if (SearchMainType.PROGRAM.getValue().equals(list.getName())) {
                // 之前已加载了节目数据
                if (!TextUtil.isEmpty(activity.getLiveNow())) {

                    // Paging ends once page exceeds pageCount: with pageCount 3, page 3 still goes
                    // on and page 4 stops. This branch returns early, so its msgLoadMore comes
                    // later through msgProgramLoaded instead of the check at the end.
                    if (list.getPage() > list.getPageCount()) {
                        handler.sendEmptyMessage(msgNoMore);
                        return;
                    } else {
                        // 追加节目数据获取成功，进行分类和排序后通知LoadMore更多节目请求
                        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                activity.groupByChannel(activity.getCategoryBeans(SearchMainType.PROGRAM.getValue()));
                                activity.sortLiveNow();
                                handler.sendEmptyMessage(msgProgramLoaded);
                            }
                        });
                        return;
                    }
                } else {
                    handler.sendEmptyMessage(msgNoMore);
                    return;
                }
            } else if (SearchMainType.APPINFO.getValue().equals(list.getName())) {
                // 更新应用界面结果
                appAdapter.setData(activity.getAppDetails(SearchMainType.APPINFO.getValue()), 1);
            } else if (list.getName().contains(SearchMainType.ASSET.getValue())) {
                // 更新点播界面结果
                assetAdapter.setData(activity.getCategoryBeans(list.getName()), 1);
            } else {
                // A name that matches no category still reaches the paging check below.
                Logger.e(TAG, activity.getString(R.string.search_error));
            }

            // 最后一页不再发送下页请求
            if (list.getPage() > list.getPageCount()) {
                handler.sendEmptyMessage(msgNoMore);
            } else {
                handler.sendEmptyMessage(msgLoadMore);
            }

        } else {
            handler.sendEmptyMessage(msgNoMore);
        }
    }

    /**
     * 应用广播监听方法，更新应用详情列表下载进度
     * */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null) return;
        int code = eventMessage.getCode();
        // The payload map carries progress as a Double, truncated to an int, along with an Integer
        // status and the package name.
        if (code == 4004) {
            Map<String, Object> map = (Map<String, Object>) eventMessage.getPayload();
            Double progressd = (Double) map.get("progress");
            int progress = (int) progressd.doubleValue();
            Integer status = (Integer) map.get("status");
            String packageName = (String) map.get("packageName");
            Logger.debug("SearchResultTabFragment.onEventMainThread : progress:" + progressd + ":" + progress + "packageName" + packageName + "status:" + status);
            List<AppDetail> result = activity.getAppDetails(SearchMainType.APPINFO.getValue());
            if (!TextUtil.isEmpty(result)) {
                // Every app detail whose package matches is handled. With status 0, progress 0 to
                // 99 shows the download-start toast, 100 shows success and -1 shows failure. With
                // status 1, progress 0 reloads installed apps and -1 shows the install-failure
                // toast. Any match then redraws the list.
                for (int i = 0; i < result.size(); i++) {
                    AppDetail apk = result.get(i);
                    String packageNameOnly = apk.getAppFilePackage();
                    if (packageNameOnly != null && packageName != null && packageName.equals(packageNameOnly)) {
                        if (status.intValue() == 0) {
                            if (progress < 100 && progress >= 0) {
                                ToastUtils.showShort(activity, R.string.app_start_download);
                            } else if (progress == 100) {
                                ToastUtils.showShort(activity, R.string.app_download_success);
                            } else if (progress == -1) {
                                ToastUtils.showShort(activity, R.string.app_download_fail);
                            }
                        } else if (status.intValue() == 1) {
                            if (progress == 0) {
                                if (appAdapter != null) {
                                    appAdapter.refreshInstalledApps();
                                }
                            } else if (progress == -1) {
                                ToastUtils.showShort(activity, R.string.app_install_fail);
                            }
                        }

                        if (appAdapter != null) {
                            appAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (code == 4003) {
            Map<String, Object> map = (Map<String, Object>) eventMessage.getPayload();
            Boolean status = (Boolean) map.get("status");
            String methodName = (String) map.get("methodName");
            String packageName = (String) map.get("packageName");
            Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);
            // Only a successful "unInstallApp" call reloads installed apps and drops that package
            // from the adapter; other method names and failed calls are ignored.
            if ("unInstallApp".equals(methodName)) {
                if (status) {
                    if (appAdapter != null) {
                        appAdapter.refreshInstalledApps();
                        appAdapter.removeInstalledApp(packageName);
                        appAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (code == 7012) {
            // Rebinds the channel tab from the activity's current channel results, if that tab
            // exists.
            if (channelAdapter != null) {
                channelAdapter.setData(activity.getCategoryBeans(SearchMainType.CHANNEL.getValue()), 1);
            }
        }
    }
}
