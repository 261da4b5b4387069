/*
 * Drives a search screen that shows recent and hot search words, fetches suggestions while the
 * user types, runs a category search for a submitted keyword and shows the results in a tabbed
 * pager. Network callbacks hand their results to the handler as messages, and the handler cases
 * decide which panel sits in contentLayout and whether the tab indicator row is visible. Search
 * results are kept in categoryResults by category name. Program results are also grouped per
 * channel into channelGroups and reduced to one bean per channel in liveNow, which public getters
 * expose. Back navigation looks at the panel currently shown to decide what to restore.
 */
package com.belnelia.ffk.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.search.adapter.SearchPagerAdapter;
import com.belnelia.ffk.search.panel.SearchFailView;
import com.belnelia.ffk.search.panel.SearchInputView;
import com.belnelia.ffk.search.panel.SearchMainProgramView;
import com.belnelia.ffk.search.panel.SearchMainView;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.search.panel.LoadingView;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.SearchEngineTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.SearchHot;
import com.belnelia.transport.iepg.request.SearchHotRequest;
import com.belnelia.transport.iepg.response.SearchHotJson;
import com.belnelia.transport.searchengine.dto.FailViewData;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.dto.SearchHistoryItem;
import com.belnelia.transport.searchengine.dto.SearchPromptBean;
import com.belnelia.transport.searchengine.request.SearchByCategoryRequest;
import com.belnelia.transport.searchengine.request.SearchPromptRequest;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.transport.searchengine.response.SearchPromptJson;
import com.belnelia.util.data.DateUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索界面
 */
public class SearchMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Keys of resultMap handed to mainView; APP_KEY and VIDEO_KEY also double as the field codes
     * that split hot words into app and video lists in the MSG_HOT_WORDS case.
     */
    public static final String LAST_KEY = "last";
    public static final String APP_KEY = "app";
    public static final String VIDEO_KEY = "video";

    /**
     * 显示搜索结果总数
     */
    private TextView subCountView;
    /**
     * Set only by doSearch, so it holds the last submitted text, not what is being typed;
     * load-more requests and the result headers read it.
     */
    private String keyword;
    /**
     * Rebuilt as a new map each time the home panel is shown, holding the current recent, app-hot
     * and video-hot lists.
     */
    private Map<String, List<String>> resultMap;
    /**
     * Filled by the MSG_RECENT_WORDS case; stays null until that message has been handled once.
     */
    private List<String> recentWords;
    /**
     * Filled by the MSG_HOT_WORDS case; stays null if the hot-word request never succeeds.
     */
    private List<String> videoHotWords;
    private List<String> appHotWords;
    /**
     * In-flight first-page category search; cancelled when a new search starts or the keyword
     * changes.
     */
    private HttpRequestTask searchTask;
    /**
     * Current request in the program paging chain; cancelled and nulled before another page, on a
     * new search and when leaving the result pager with back.
     */
    private HttpRequestTask loadMoreTask;
    private String selectedChannelCode;
    /**
     * In-flight suggestion request; cancelled before each new one and on submit, so a late
     * suggestion reply cannot replace the results panel.
     */
    private HttpRequestTask promptTask;
    private Context context;
    //显示内容的layout
    private FrameLayout contentLayout;
    //viewpager
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    /**
     * Replaced with a new adapter for every successful search in the MSG_RESULTS case.
     */
    private SearchPagerAdapter pagerAdapter;
    /**
     * Visible exactly while the result pager is showing; showSearchHome and handleBack use its
     * visibility to tell whether results are on screen.
     */
    private LinearLayout indicatorLayout;
    //返回键
    private FrameLayout backView;
    //输入框
    private SearchView searchView;


    //显示热搜词，最近搜索界面
    private SearchMainView mainView;
    //搜索联想词
    private SearchInputView inputView;

    // 加载中 view
    private LoadingView loadingView;
    //搜索无结果
    private SearchFailView failView;
    //显示节目view
    private SearchMainProgramView programView;
    private final String logTag = SearchMainActivity.class.getName();
    //搜索最近搜索词
    private final int MSG_RECENT_WORDS = 1001;
    //搜索热门词
    private final int MSG_HOT_WORDS = 1002;
    //搜索联想词
    private final int MSG_PROMPT_WORDS = 1003;
    /**
     * MSG_RESULTS carries the ArrayList of SearchByCategoryList from the first result page;
     * MSG_NO_RESULT carries nothing.
     */
    private final int MSG_RESULTS = 1004;
    private final int MSG_NO_RESULT = 1005;
    /**
     * Posted by the paging chain to re-notify the pager and tab indicator once more programs have
     * been merged.
     */
    private final int MSG_REFRESH = 1006;


    /**
     * Cleared just before this code writes a chosen word into the search box, so the next
     * onKeywordChanged call submits that text as a search instead of asking for suggestions; that
     * call sets it back to true.
     */
    private boolean suggestEnabled = true;
    //直播节目分组
    private Map<String, List<SearchByCategoryBean>> channelGroups = new TreeMap<>();
    /**
     * One chosen program bean per channel, sorted by begin time by sortLiveNow.
     */
    private List<SearchByCategoryBean> liveNow = new ArrayList<>();
    /**
     * LinkedHashMap keeps categories in the order the server returned them.
     */
    private Map<String, SearchByCategoryList> categoryResults = new LinkedHashMap<>();


    public String getKeyword() {
       return keyword;


    }


    /**
     * Returns the map itself, not a copy, so callers see later changes made by updateCategories.
     */
    public Map<String, SearchByCategoryList> getCategoryResults() {
        return categoryResults;
    }

    public List<SearchByCategoryBean> getLiveNow() {
        return liveNow;
    }

    /**
     * 将数据按搜索栏目保存(保存搜索到的第一页直播数据,其他数据保存所有)
     *
     * @param bean
     */
    private void updateCategories(ArrayList<SearchByCategoryList> bean) {
        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u5c06\u641c\u7d22\u5230\u7b2c\u4e00\u9875\u7684\u6570\u636e\u6309\u680f\u76ee\u5206\u7c7b\u4fdd\u5b58\u5230\u5f53\u524d\u9875\u9762");
        // Replaces the stored categories with those of a fresh search. A category whose result
        // list is empty is not stored but its total still counts toward the header, e.g. totals 3
        // and 5 with the second list empty give a header total of 8 and one stored category.
        if (!TextUtil.isEmpty(categoryResults)) {
            categoryResults.clear();
        }
        int count = 0;
        if (!TextUtil.isEmpty(bean)) {
            for (SearchByCategoryList searchByCategoryList : bean) {
                count += searchByCategoryList.getTotalCount();
                if (!TextUtil.isEmpty(searchByCategoryList) && !TextUtil.isEmpty(searchByCategoryList.getResult())) {
                    categoryResults.put(searchByCategoryList.getName(), searchByCategoryList);
                }
            }


            // The header shows the summed total, the highlighted keyword and the category wording;
            // onPageSelected rewrites it when the user switches tabs.
            subCountView.setText(Html.fromHtml("<font color='#1b1b1b'>" + getString(R.string.filtrate_all) + count + "</font><font color='#1b1b1b'>" + getString(R.string
                    .search_about) + "</font><font color='#1098F7'>" + getKeyword() + "</font><font color='#1b1b1b'>" + getString(R.string.search_de) + getString(R.string
                    .search) + getString(R.string.search_content) + "</font>"));


        }

        // Only the program category triggers channel grouping and possible paging; other
        // categories are kept as returned.
        if (categoryResults.keySet().contains(SearchMainType.PROGRAM.getValue()) && !TextUtil.isEmpty(categoryResults.get(SearchMainType.PROGRAM.getValue()))) {
            loadProgramCategory();
        }
    }

    /**
     * 根据频道code对节目进行分类
     *
     * @param programResults
     */
    public void groupByChannel(List<SearchByCategoryBean> programResults) {
        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u5bf9\u76f4\u64ad\u8282\u76ee\u6309\u9891\u9053\u5206\u7c7b");
        // Rebuilds the groups from scratch on every call, so the caller must pass the whole
        // accumulated program list, which is why the paging chain passes the merged list.
        if (!TextUtil.isEmpty(channelGroups)) {
            channelGroups.clear();
        }
        if (!TextUtil.isEmpty(programResults)) {
            for (SearchByCategoryBean bean : programResults) {
                // First bean of an unseen channel code opens a new list; later beans of that code
                // are appended in input order, sorting happens later in sortLiveNow.
                if (!channelGroups.keySet().contains(bean.getChannelResourceCode())) {
                    List<SearchByCategoryBean> channelList = new ArrayList<>();
                    channelList.add(bean);
                    channelGroups.put(bean.getChannelResourceCode(), channelList);
                } else {
                    channelGroups.get(bean.getChannelResourceCode()).add(bean);
                }
            }
        }

    }

    public List<AppDetail> getAppDetails(String appKey) {
        // Returns null rather than an empty list when the category is missing or has no results;
        // otherwise one AppDetail per bean in result order.
        List<AppDetail> list = null;
        if (!TextUtil.isEmpty(getCategoryResults()) && !TextUtil.isEmpty(getCategoryResults().get(appKey)) && !TextUtil.isEmpty(getCategoryResults().get(appKey)
                .getResult())) {
            list = new ArrayList<>();
            for (SearchByCategoryBean appInfoBean : getCategoryResults().get(appKey).getResult()) {
                list.add(appInfoBean.getAppDetail());
            }
        }

        return list;
    }

    /**
     * 获取各个栏目列表bean
     *
     * @return 栏目下的bean
     */
    public List<SearchByCategoryBean> getCategoryBeans(String key) {
        // Returns the stored result list itself, so changes made by callers change categoryResults
        // too.
        if (!TextUtil.isEmpty(getCategoryResults()) && !TextUtil.isEmpty(getCategoryResults().get(key)) && !TextUtil.isEmpty(getCategoryResults().get(key)
                .getResult())) {
            return getCategoryResults().get(key).getResult();
        }
        return null;
    }

    /**
     * 按开始时间排序各频道节目,取出每个频道正在直播或最近的节目
     */
    public void sortLiveNow() {
        // Rebuilds liveNow from the current channelGroups: each channel contributes exactly one
        // bean, and the channel's own list is sorted by begin time on the way.
        if (!TextUtil.isEmpty(liveNow)) {
            liveNow.clear();
        }
        if (channelGroups != null) {
            // Keys are copied to an array once so the loop can index them alongside
            // channelGroups.size().
            Object[] channelCodes = channelGroups.keySet().toArray();
            for (int i = 0; i < channelGroups.size(); i++) {
                String code = (String) channelCodes[i];
                List<SearchByCategoryBean> channelList = channelGroups.get(code);
                Collections.sort(channelList, new Comparator<SearchByCategoryBean>() {
                    @Override
                    public int compare(SearchByCategoryBean lhs, SearchByCategoryBean rhs) {
                        // Comparing by the sign of the long difference avoids casting a
                        // millisecond difference to int, which could overflow and flip the order
                        // for far-apart times.
                        long diff = DateUtil.toMillis(lhs.getBeginTime()) - DateUtil.toMillis(rhs.getBeginTime());
                        return diff > 0L ? 1 : (diff < 0L ? -1 : 0);
                    }
                });
                // Uses the server time from BaseApplication, not the device clock, to look for a
                // matching program.
                int index = AppHelper.findIndexByTime(channelList, BaseApplication.getServerTime());
                if (index != -1) {
                    SearchByCategoryBean liveBean = channelList.get(index);
                    Logger.debug(logTag, "" + liveBean.getChannelName() + "\u6b63\u5728\u76f4\u64ad\uff1a" + liveBean.getEventName());
                    // The matched bean is moved to the head of its channel list, so
                    // showProgramList later shows it first for that channel.
                    channelList.remove(index);
                    channelList.add(0, liveBean);
                    liveNow.add(liveBean);
                    // Skips the fallback below, so each channel adds only one bean.
                    continue;
                }
                // When no time match is found, the bean at the index from findZeroCrossingIndex is
                // taken and the channel list keeps its sorted order.
                int zeroIndex = AppHelper.findZeroCrossingIndex(channelList);
                SearchByCategoryBean zeroBean = channelList.get(zeroIndex);
                Logger.debug(logTag, "" + zeroBean.getChannelName() + "\u6700\u8fd1\u7684\u8282\u76ee\u662f\uff1a" + zeroBean.getEventName());
                liveNow.add(zeroBean);
            }
            // Final order of liveNow is by begin time across channels, not by channel code.
            Collections.sort(liveNow, new Comparator<SearchByCategoryBean>() {
                @Override
                public int compare(SearchByCategoryBean lhs, SearchByCategoryBean rhs) {
                    long diff = DateUtil.toMillis(lhs.getBeginTime()) - DateUtil.toMillis(rhs.getBeginTime());
                    return diff > 0L ? 1 : (diff < 0L ? -1 : 0);
                }
            });
        }
    }

    private void loadProgramCategory() {
        // Caller has already checked that the program category is present and non-empty.
        List<SearchByCategoryBean> programBeans = categoryResults.get(SearchMainType.PROGRAM.getValue()).getResult();
        groupByChannel(programBeans);
        sortLiveNow();
        SearchByCategoryList searchByCategoryList = categoryResults.get(SearchMainType.PROGRAM.getValue());
        if (!TextUtil.isEmpty(searchByCategoryList)) {
            // More pages are fetched only while the stored page is below the page count, e.g. page
            // 1 of 3 starts loading page 2, page 3 of 3 stops here.
            if (searchByCategoryList.getPage() < searchByCategoryList.getPageCount()) {
                loadMorePrograms(searchByCategoryList);
            } else {
                return;
            }
        }
    }

    private void loadMorePrograms(final SearchByCategoryList searchByCategoryList) {
        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u52a0\u8f7d\u66f4\u591a\u8282\u76ee");
        SearchByCategoryRequest request = new SearchByCategoryRequest();
        request.setName(searchByCategoryList.getName());
        // The page is incremented on the shared category object before sending, so the request
        // asks for the next page; the success path then overwrites it with the page the server
        // reports.
        searchByCategoryList.setPage(searchByCategoryList.getPage() + 1);
        request.setPage(searchByCategoryList.getPage());
        // Same page size and filters as the first search in doSearch, so pages line up with the
        // first one.
        request.setPageSize(20);
        request.setFieldCustomTypes("1");
        request.setKeyWord(keyword);
        request.setType("liveMore");
        request.setFieldCityCode(TransportConfig.getInstance().getCityCode());
        request.setTerminalType(TerminalType.TV);


        // 显示正在加载loading
        loadingView.setStatue(0);
        if (loadMoreTask != null) {
            loadMoreTask.cancel(true);
            loadMoreTask = null;
        }
        loadMoreTask = SearchEngineTransport.getInstance().searchByCategory(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                super.onSuccess(bean);
                try {
                    if (BaseJsonBean.checkResult(bean)) {
                        SearchByCategoryJson jsonBean = (SearchByCategoryJson) bean;
                        // Only the first category in the reply is used, since the request names a
                        // single category.
                        if (jsonBean != null && jsonBean.getResult() != null && jsonBean.getResult().size() != 0 && jsonBean.getResult().get(0).getResult() != null) {
                            int page = jsonBean.getResult().get(0).getPage();
                            searchByCategoryList.setPage(page);
                            List<SearchByCategoryBean> list = jsonBean.getResult().get(0).getResult();
                            // New beans are appended to the result list held by the program
                            // category entry, and groupByChannel below regroups the whole
                            // accumulated list.
                            searchByCategoryList.getResult().addAll(list);
                            // While pages remain and liveNow holds between 1 and 9 channels, the
                            // list is regrouped and the next page requested, chaining calls;
                            // otherwise pagers are refreshed without regrouping. E.g. page 2 of 3
                            // with 4 channels requests page 3, and page 3 of 3 with 4 channels
                            // requests page 4.
                            if (page <= jsonBean.getResult().get(0).getPageCount()) {
                                if (!TextUtil.isEmpty(liveNow) && liveNow.size() < 10) {
                                    groupByChannel(searchByCategoryList.getResult());
                                    sortLiveNow();
                                    loadMorePrograms(searchByCategoryList);
                                } else {
                                    handler.sendEmptyMessage(MSG_REFRESH);

                                }
                            } else if (page > jsonBean.getResult().get(0).getPageCount()) {
                                groupByChannel(searchByCategoryList.getResult());
                                sortLiveNow();
                                if (!TextUtil.isEmpty(liveNow)) {
                                    handler.sendEmptyMessage(MSG_REFRESH);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(logTag, e.toString());
                }

            }

            // Errors are only logged; no further page is requested, so the chain stops here.
            @Override
            public void onError(CodeInfo errorInfo) {
                Logger.error(logTag, errorInfo.toString());

            }
        });


    }

    /**
     * The code must be a key of channelGroups; returns the number of programs grouped under it.
     */
    public int getChannelCount(String code) {
        if (channelGroups != null) {
            return channelGroups.get(code).size();
        }
        return 0;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the clicked row's view id: search_channel_item indexes liveNow,
        // search_live_item indexes the channel category results and search_app_item indexes the
        // app category results, each by adapter position.
        if (view.getId() == R.id.search_channel_item) {
            Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u70b9\u51fb\u76f4\u64ad\u8282\u76ee\u5b50\u9879");
            // The chosen channel code is remembered and that channel's grouped programs replace
            // the pager.
            selectedChannelCode = liveNow.get(position).getChannelResourceCode();
            showChannelPrograms(selectedChannelCode);
        } else if (view.getId() == R.id.search_live_item) {
            Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u70b9\u51fb\u9891\u9053\u5b50\u9879");

            if (!TextUtil.isEmpty(categoryResults) && !TextUtil.isEmpty(categoryResults.get(SearchMainType.CHANNEL.getValue())) && !TextUtil.isEmpty(categoryResults.get
                    (SearchMainType.CHANNEL.getValue()).getResult())) {
                SearchByCategoryBean channelBean = categoryResults.get(SearchMainType.CHANNEL.getValue()).getResult().get(position);
                // Passing 1 makes openLiveDetail use the bean's own resource code instead of its
                // channel resource code.
                openLiveDetail(channelBean, 1);
            }
        } else if (view.getId() == R.id.search_app_item) {
            Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u70b9\u51fb\u5e94\u7528\u5b50\u9879");
            if (!TextUtil.isEmpty(categoryResults) && !TextUtil.isEmpty(categoryResults.get(SearchMainType.APPINFO.getValue())) && !TextUtil.isEmpty
                    (categoryResults.get(SearchMainType.APPINFO.getValue()).getResult())) {
                SearchByCategoryBean appInfoBean = categoryResults.get(SearchMainType.APPINFO.getValue()).getResult().get(position);
                if (appInfoBean != null) {
                    Intent appDetailIntent = new Intent(this, AppDetailActivity.class);
                    appDetailIntent.putExtra("appId", appInfoBean.getId());
                    appDetailIntent.putExtra("packageName", appInfoBean.getAppFilePackage());
                    startActivity(appDetailIntent);
                    // The click is reported with the app name under the appInfo category after the
                    // detail screen is started.
                    DataReportManager.getInstance().reportClickSearch(this, appInfoBean.getAppName(), "appInfo");
                }
            }
        }
    }

    private void openLiveDetail(SearchByCategoryBean liveResult, int isChannel) {
        if (liveResult != null) {
            Intent liveDetailIntent = new Intent(this, TvDetailActivity.class);
            // 0 sends the channel resource code plus a search input type, 1 sends the bean's
            // resource code; any other value adds no resource code, and here only 1 is passed.
            if (0 == isChannel) {
                liveDetailIntent.putExtra("com.belnelia.ffk.live.resourceCode", liveResult.getChannelResourceCode());
                liveDetailIntent.putExtra("input_type", "input_type_search");
            } else if (1 == isChannel) {
                liveDetailIntent.putExtra("com.belnelia.ffk.live.resourceCode", liveResult.getResourceCode());
            }
            liveDetailIntent.putExtra("com.belnelia.ffk.live.name", liveResult.getChannelName())
                    .putExtra("com.belnelia.ffk.live.logo_url", liveResult.getChannelLogoUrl())
                    .putExtra("com.belnelia.ffk.live.begin_time", liveResult.getBeginTime())
                    .putExtra("com.belnelia.ffk.live.end_time", liveResult.getEndTime())
                    .putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
                    .putExtra("com.belnelia.ffk.live.program_id", liveResult.getProgramId())
                    .putExtra("com.belnelia.ffk.live.customer_types", liveResult.getCustomTypes());
            startActivity(liveDetailIntent);
            // The reported name is the event name, falling back to the channel name when the event
            // name is empty.
            DataReportManager.getInstance().reportClickSearch(this, TextUtil.isEmpty(liveResult.getEventName()) ? liveResult.getChannelName() : liveResult.getEventName(), "program");

        }
    }

    private void showChannelPrograms(String code) {
        if (channelGroups != null) {
            // Passes the group and its size; the channel code must be a key of channelGroups.
            showProgramList(channelGroups.get(code), channelGroups.get(code).size());
        }

    }

    /**
     * 显示某直播频道下面同组的直播子项
     *
     * @param results
     */
    public void showProgramList(List<SearchByCategoryBean> results, int size) {
        if (results != null) {
            // A new program panel is built on each call; the channel name comes from the first
            // bean, so the list needs at least one entry.
            programView = new SearchMainProgramView(this);
            programView.setChannelName(results.get(0).getChannelName());
            programView.setKeyword(keyword);
            programView.setCount(size);
            programView.setPrograms(results);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            // Hiding the indicator row lets handleBack recognise this panel by its id and bring
            // the pager back.
            indicatorLayout.setVisibility(View.GONE);
            contentLayout.addView(programView);

        }
    }

    /**
     * 显示搜索首界面(正在显示搜索结果时不切换)
     *
     * @param recentWords 最近搜索
     * @param appHotWords 应用热搜词
     * @param videoHotWords 视频热搜词
     */
    private void showSearchHome(List<String> recentWords, List<String> appHotWords, List<String> videoHotWords) {
        // With nothing to show, the content area and pager both go away. If the result pager is
        // visible (or the indicator is not yet bound), it returns early, so late hot words never
        // cover search results.
        if (TextUtil.isEmpty(recentWords) && TextUtil.isEmpty(appHotWords) && TextUtil.isEmpty(videoHotWords)) {
            contentLayout.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        } else if (indicatorLayout == null || indicatorLayout.getVisibility() == View.VISIBLE) {
            return;
        } else {
            resultMap = new HashMap<>();
            resultMap.put(LAST_KEY, recentWords);
            resultMap.put(APP_KEY, appHotWords);
            resultMap.put(VIDEO_KEY, videoHotWords);
            mainView.showSearchData(resultMap);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            indicatorLayout.setVisibility(View.GONE);
            contentLayout.addView(mainView);

        }
    }

    /**
     * 显示搜索首界面(总是切换)
     *
     * @param recentWords 最近搜索
     * @param appHotWords 应用热搜词
     * @param videoHotWords 视频热搜词
     */
    private void refreshSearchHome(List<String> recentWords, List<String> appHotWords, List<String> videoHotWords) {
        // Unlike showSearchHome it always swaps the home panel in, which is how back from results
        // or a failure returns to the home panel.
        if (TextUtil.isEmpty(recentWords) && TextUtil.isEmpty(appHotWords) && TextUtil.isEmpty(videoHotWords)) {
            contentLayout.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);

        } else {
            resultMap = new HashMap<>();
            resultMap.put(LAST_KEY, recentWords);
            resultMap.put(APP_KEY, appHotWords);
            resultMap.put(VIDEO_KEY, videoHotWords);
            mainView.showSearchData(resultMap);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            indicatorLayout.setVisibility(View.GONE);
            contentLayout.addView(mainView);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The program panel's adapter is re-notified when returning to this screen so its rows are
        // redrawn.
        if (programView != null) {
            if (programView.adapter != null) {
                programView.adapter.notifyDataSetChanged();
            }
        }
    }

    public static void launch(Context from) {
        Intent searchIntent = new Intent(from, SearchMainActivity.class);
        from.startActivity(searchIntent);
    }

    @Override
    protected void initView() {
        Log.i(logTag, "initView...........");
        // Stored for hideKeyboard and toasts, so those must run after initView.
        context = this;
        contentLayout = (FrameLayout) findViewById(R.id.search_content);
        backView = (FrameLayout) findViewById(R.id.back);
        searchView = (SearchView) findViewById(R.id.search_sv_input);
        subCountView = (TextView) findViewById(R.id.search_sub_count);
        indicatorLayout = (LinearLayout) findViewById(R.id.search_indicator);
        tabIndicator = (TabPageIndicator) findViewById(R.id.search_app_channel_indicator);
        viewPager = (ViewPager) findViewById(R.id.search_app_channel_viewpager);
        loadingView = (LoadingView) findViewById(R.id.search_loading_view);
        // mainView must exist before loadRecentWords, since the posted message adds it to the
        // content area.
        mainView = new SearchMainView(this);
        // Recent words come from the local history store, hot words from the network; both reach
        // the screen through the handler.
        loadRecentWords();
        loadHotWords();
        inputView = new SearchInputView(this);
        failView = new SearchFailView(this);
        FailViewData data = new FailViewData(getResources().getString(R.string.search_no_result), R.color.color_white_bg);
        failView.setData(data);
        // Toggles the soft keyboard 100 ms after initView through a fresh Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }

    /**
     * 网络请求热搜搜索词
     */
    private void loadHotWords() {
        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u83b7\u53d6\u70ed\u641c\u699c\u6570\u636e");
        SearchHotRequest request = new SearchHotRequest();
        // Asks for at most 6 hot words; on failure no message is sent and the hot-word lists stay
        // as they were.
        request.setMaxSize(6);
        IepgRequestManager.getInstance().requestSearchHots(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                if (BaseJsonBean.checkResult(bean)) {
                    SearchHotJson words = (SearchHotJson) bean;
                    Message msg = new Message();
                    msg.what = MSG_HOT_WORDS;
                    msg.obj = words.getWords();
                    handler.sendMessage(msg);
                }
            }
        });

    }

    private void loadRecentWords() {
        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u83b7\u53d6\u6700\u8fd1\u641c\u7d22\u6570\u636e");
        SearchHistoryItem item = new SearchHistoryItem();
        // Reads every stored history item, ordered by the time column with the given flag, with no
        // size limit.
        List<SearchHistoryItem> historyWords = BaseApplication.searchHistoryDao.query(0, Integer.MAX_VALUE, "time", true, item);
        // Posted rather than handled inline so all view changes happen in handleMessage.
        Message message = Message.obtain(handler, MSG_RECENT_WORDS, historyWords);
        handler.sendMessage(message);
    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    protected void initData() {
        SearchView.SearchListener listener = new SearchView.SearchListener() {
            @Override
            public void onSearch(String text) {
                // Without an active network a toast is shown and no search is started.
                if(DeviceUtils.getActiveNetworkType(SearchMainActivity.this) == null) {
                    ToastUtils.showShort(context, getString(R.string.no_network));
                    return;
                } else {
                    doSearch(text);
                }
            }

            @Override
            public void onKeywordChanged(final String text) {
                // Any edit cancels an in-flight first-page search so its reply cannot replace what
                // follows.
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                // Clearing the box reloads recent words, which always swaps the home panel back
                // in.
                if (TextUtil.isEmpty(text)) {
                    loadRecentWords();
                } else {
                    if (suggestEnabled) {
                        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u6839\u636e\u641c\u7d22\u6846\u6b63\u5728\u8f93\u5165\u5173\u952e\u5b57,\u83b7\u53d6\u5339\u914d\u5173\u952e\u5b57\u5217\u8868");
                        SearchPromptRequest request = new SearchPromptRequest();
                        request.setKeyWord(text);
                        request.setCount(10);
                        request.setType("liveMore");
                        // Suggestions are asked for the channel and program categories, names
                        // joined by ";", at most 10 of them.
                        request.setName(SearchMainType.CHANNEL.getValue() + ";" + SearchMainType.PROGRAM.getValue());
                        // City code comes from shared preferences with default "0", whereas
                        // searches take it from TransportConfig.
                        request.setFieldCityCode(SharePrefs.getInstance().getString("city_code", "0"));
                        request.setFieldCustomTypes("1");
                        if (promptTask != null) {
                            promptTask.cancel(true);
                        }
                        promptTask = SearchEngineTransport.getInstance().searchPrompt(request, new RequestListener() {

                            @Override
                            public void onSuccess(BaseJsonBean bean) {
                                super.onSuccess(bean);
                                // On a failed reply a toast is shown, but the typed text is still
                                // appended, so the suggestion panel always has at least one entry.
                                boolean b = BaseJsonBean.checkResult(bean);
                                List<String> keyWords = new ArrayList<String>();
                                if (b) {
                                    SearchPromptJson prompts = (SearchPromptJson) bean;
                                    for (SearchPromptBean dto : prompts.getResult()) {
                                        keyWords.add(dto.getKeyWord());

                                    }
                                } else {
                                    ToastUtils.showShort(SearchMainActivity.this, getString(R.string.keyword_err));

                                }
                                //末尾添加用户输入的文字
                                keyWords.add(text);
                                //将返回结果填充到lisitview中
                                Message message = Message.obtain(handler, MSG_PROMPT_WORDS, keyWords);
                                handler.sendMessage(message);
                            }
                        });
                    } else {
                        // Branch taken after a word was chosen: the caret moves to the end, the
                        // text is searched and suggestions are switched back on.
                        searchView.getEditText().setSelection(text.length());
                        doSearch(text);
                        suggestEnabled = true;

                    }

                }
            }
        };
        searchView.setSearchViewListener(listener);

        VersionType versionType = VersionType.FFK;
        // Any version other than FFK also loads the device app list.
        if (!versionType.equals(BaseApplication.getVersionType())) {
            DeviceManager.getInstance().loadStbAppList();
        }
    }

    private void doSearch(String text) {
        Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u6839\u636e\u5173\u952e\u5b57\u5f00\u59cb\u641c\u7d22");
        DataReportManager.getInstance().reportSearch(this, text);
        // Cancelling the suggestion request keeps a late suggestion reply from covering the
        // results.
        if (promptTask != null) {
            promptTask.cancel(true);
        }
        keyword = text;
        hideKeyboard();
        // Empty text sends no request, although the keyword is still updated and the search still
        // reported.
        if (!TextUtil.isEmpty(text)) {
            SearchHistoryItem item = new SearchHistoryItem(text);
            // Only non-empty submitted text is saved to history, which loadRecentWords later
            // reads.
            BaseApplication.searchHistoryDao.insert(item);
            SearchByCategoryRequest request = new SearchByCategoryRequest();
            request.setPage(1);
            request.setPageSize(20);
            request.setFieldCustomTypes("1");
            request.setKeyWord(text);
            request.setName(SearchMainType.CHANNEL.getValue() + ";" + SearchMainType.PROGRAM.getValue());
            request.setType("liveMore");
            request.setFieldCityCode(TransportConfig.getInstance().getCityCode());
            request.setTerminalType(TerminalType.TV);
            // Both the previous search and any paging chain are cancelled so their replies cannot
            // mix with the new keyword's results.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            if (loadMoreTask != null) {
                loadMoreTask.cancel(true);
                loadMoreTask = null;
            }

            // 显示正在加载loading
            loadingView.setStatue(0);
            searchTask = SearchEngineTransport.getInstance().searchByCategory(request, new RequestListener() {
                @Override
                public void onStart() {
                    Logger.info(logTag, "onStart:" + TimeUtils.formatTime(new Date(System.currentTimeMillis())));
                }

                @Override
                public void onSuccess(BaseJsonBean bean) {
                    super.onSuccess(bean);
                    Logger.info(logTag, "onComplete:" + TimeUtils.formatTime(new Date(System.currentTimeMillis())));
                    if (BaseJsonBean.checkResult(bean)) {
                        SearchByCategoryJson jsonBean = (SearchByCategoryJson) bean;
                        if (!TextUtil.isEmpty(jsonBean)) {
                            List<SearchByCategoryList> searchJson = jsonBean.getResult();
                            // True only when every category's list is empty; an empty category
                            // list also counts as no result. E.g. lists of sizes 0 and 2 give
                            // false and post MSG_RESULTS.
                            boolean resultIsEmpty = true;
                            for (SearchByCategoryList s : searchJson) {
                                resultIsEmpty &= TextUtil.isEmpty(s.getResult());
                            }
                            if (resultIsEmpty) {
                                handler.sendEmptyMessage(MSG_NO_RESULT);
                            } else {
                                Message message = Message.obtain(handler, MSG_RESULTS, searchJson);
                                handler.sendMessage(message);

                            }
                        } else {
                            handler.sendEmptyMessage(MSG_NO_RESULT);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_NO_RESULT);
                    }
                }

                // Network errors show the same failure panel as an empty result.
                @Override
                public void onError(CodeInfo errorInfo) {
                    Logger.debug(logTag, errorInfo.toString() + TimeUtils.formatTime(new Date(System.currentTimeMillis())));
                    handler.sendEmptyMessage(MSG_NO_RESULT);
                }
            });
        }
    }

    @Override
    protected void initListener() throws Exception {
        backView.setOnClickListener(this);
        inputView.setOnItemClickListener(new SearchInputView.SearchInputListener() {
            @Override
            public void onItemSelected(String item) {
                Logger.debug("\u3010\u641c\u7d22\u9875\u9762\u3011", "\u70b9\u51fb\u5173\u952e\u5b57\u5339\u914d\u5217\u8868\u5b50\u9879");
                // Picking a suggestion makes the resulting keyword change run a search;
                // suggestions longer than 20 characters are cut to their first 20.
                suggestEnabled = false;
                String text = item;
                if (item.length() > 20) {
                    text = item.substring(0, 20);
                }
                searchView.setEditText(text);
            }

            @Override
            public void onTouchInput() {
                hideKeyboard();
            }

        });
        mainView.setOnItemClickListener(new SearchMainView.SearchItemListener() {

            @Override
            public void onItemSelected(String word) {
                // Picking a recent or hot word also runs a search through the keyword change.
                suggestEnabled = false;
                searchView.setEditText(word);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    ArrayList<String> categoriesTitle = pagerAdapter.getTitles();
                    ArrayList<SearchByCategoryList> categories = pagerAdapter.getCategories();
                    if (categoriesTitle == null || categories == null) {
                        return;
                    }
                    // Tab 0 is the combined tab summing all category totals; tab n reads
                    // categories[n-1] but titles[n], so the titles list carries one extra leading
                    // entry. E.g. position 2 uses categories[1] and titles[2].
                    if (position == 0) {
                        int count = 0;
                        for (SearchByCategoryList categoryList : categories) {
                            count += categoryList.getTotalCount();
                        }
                        subCountView.setText(Html.fromHtml("<font color='#1b1b1b'>" + getString(R.string.filtrate_all) + count + "</font><font color='#1b1b1b'>" + getString(R
                                .string.search_about) + "</font><font color='#1098F7'>" + getKeyword() + "</font><font color='#1b1b1b'>" + getString(R.string.search_de) +
                                getString(R.string.search) + getString(R.string.search_content) + "</font>"));

                    } else {
                        subCountView.setText(Html.fromHtml("<font color='#1b1b1b'>" + getString(R.string.filtrate_all) + categories.get(position - 1)
                                .getTotalCount() + "</font><font color='#1b1b1b'>" + getString(R.string.search_about) + "</font><font color='#1098F7'>" + getKeyword() +
                                "</font><font color='#1b1b1b'>" + getString(R.string.search_de) + categoriesTitle.get(position) + getString(R
                                .string.search_content) + "</font>"));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                handleBack();
                break;

            default:
                break;
        }

    }


    /**
     * 隐藏搜索键盘
     */
    private void hideKeyboard() {
        // Depends on context from initView and on the search box having a window token.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchView.getEditText().getWindowToken(), 0);
    }

    /**
     * 切换到指定的栏目页
     */
    public void selectTab(int position) {
        if (tabIndicator != null) {
            // Moving the indicator to a tab triggers onPageSelected, which rewrites the header
            // count.
            tabIndicator.setCurrentItem(position);
        }

    }

    /**
     * Created with the thread's own looper when the activity is constructed, so every message case
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_RECENT_WORDS:
                        // History items are reduced to their keywords, and the home panel is
                        // swapped in whatever is showing.
                        List<SearchHistoryItem> recentItems = (List<SearchHistoryItem>) msg.obj;
                        recentWords = new ArrayList<String>();

                        if (!TextUtil.isEmpty(recentItems)) {
                            for (SearchHistoryItem i : recentItems) {
                                recentWords.add(i.getKeyword());
                            }
                        }
                        refreshSearchHome(recentWords, appHotWords, videoHotWords);
                        break;
                    case MSG_HOT_WORDS:
                        List<SearchHot> hotList = (List<SearchHot>) msg.obj;
                        // Hot groups whose field code is neither APP_KEY nor VIDEO_KEY are
                        // ignored.
                        appHotWords = new ArrayList<String>();
                        videoHotWords = new ArrayList<String>();
                        if (!TextUtil.isEmpty(hotList)) {
                            for (SearchHot hot : hotList) {
                                if (APP_KEY.equals(hot.getFieldCode())) {
                                    appHotWords.addAll(hot.getHotList());
                                } else if (VIDEO_KEY.equals(hot.getFieldCode())) {
                                    videoHotWords.addAll(hot.getHotList());
                                }
                            }
                        }
                        showSearchHome(recentWords, appHotWords, videoHotWords);
                        break;
                    case MSG_PROMPT_WORDS:
                        // The suggestion panel replaces whatever is showing and hides the pager.
                        contentLayout.setVisibility(View.VISIBLE);
                        contentLayout.removeAllViews();
                        indicatorLayout.setVisibility(View.GONE);
                        contentLayout.addView(inputView);
                        List<String> promptWords = (List<String>) msg.obj;
                        inputView.showSuggestions(promptWords);
                        break;
                    case MSG_RESULTS:
                        // Replies arriving while the activity is finishing are dropped.
                        if (mActivity != null && mActivity.isFinishing()) {
                            break;
                        }
                        contentLayout.removeAllViews();
                        contentLayout.setVisibility(View.GONE);
                        indicatorLayout.setVisibility(View.VISIBLE);
                        // Loading is hidden before updateCategories, which may start the paging
                        // chain and show it again until MSG_REFRESH.
                        loadingView.setStatue(1);
                        ArrayList<SearchByCategoryList> categories = (ArrayList<SearchByCategoryList>) msg.obj;
                        // Must run before the adapter is built so categoryResults and liveNow
                        // already hold this search's data.
                        updateCategories(categories);
                        pagerAdapter = new SearchPagerAdapter(SearchMainActivity.this);
                        viewPager.setAdapter(pagerAdapter);
                        tabIndicator.setViewPager(viewPager);
                        pagerAdapter.setCategories(categories);
                        pagerAdapter.notifyDataSetChanged();
                        tabIndicator.notifyDataSetChanged();
                        // Selecting tab 0 sets the header to the combined total.
                        selectTab(0);
                        break;
                    case MSG_NO_RESULT:
                        // 失败
                        loadingView.setStatue(1);
                        contentLayout.setVisibility(View.VISIBLE);
                        indicatorLayout.setVisibility(View.GONE);
                        contentLayout.removeAllViews();
                        contentLayout.addView(failView);
                        DataReportManager.getInstance().reportNoSearch(SearchMainActivity.this, getKeyword());

                        break;

                    case MSG_REFRESH:
                        // Only re-notifies when a pager exists; otherwise the loading view is left
                        // as is.
                        if (pagerAdapter != null && tabIndicator != null) {
                            pagerAdapter.notifyDataSetChanged();
                            tabIndicator.notifyDataSetChanged();
                            loadingView.setStatue(1);
                        }
                }
            }
        }

        ;
    };
    private final int FIRST_INDEX = 0;
    private final int SECOND_INDEX = 1;

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // While results are showing, back cancels paging, hides loading and reloads recent words,
        // which brings the home panel back.
        if (indicatorLayout != null && indicatorLayout.getVisibility() == View.VISIBLE) {
            if (loadMoreTask != null) {
                loadMoreTask.cancel(true);
                loadMoreTask = null;
            }
            loadingView.setStatue(1);
            loadRecentWords();
        } else {
            // Otherwise the first child's first child id tells which panel is shown: suggestions
            // go back to the home panel, the failure panel reloads recent words, the channel
            // detail returns to the pager.
            View view = contentLayout.getChildAt(0);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (view != null && R.id.search_inputting == viewGroup.getChildAt(0).getId()) {
                    contentLayout.removeAllViews();
                    contentLayout.addView(mainView);
                } else if (view != null && R.id.search_ll_failure == viewGroup.getChildAt(0).getId()) {
                    loadRecentWords();
                } else if (view != null && R.id.search_channel_ll_detail == viewGroup.getChildAt(0).getId()) {
                    contentLayout.removeAllViews();
                    // A plain placeholder replaces the detail, and with the indicator visible
                    // again the next back takes the results branch.
                    contentLayout.addView(new View(this));
                    indicatorLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any other panel, including the home panel, falls through to the default back
                    // behaviour.
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

    }


    @Override
    protected void onDestroy() {

        // Lists and maps held by the screen are emptied and dropped before the base class tears
        // down.
        if (!TextUtil.isEmpty(liveNow)) {
            liveNow.clear();
            liveNow = null;
        }
        if (!TextUtil.isEmpty(appHotWords)) {
            appHotWords.clear();
            appHotWords = null;
        }
        if (!TextUtil.isEmpty(channelGroups)) {
            channelGroups.clear();
            channelGroups = null;
        }
        if (!TextUtil.isEmpty(recentWords)) {
            recentWords.clear();
            recentWords = null;
        }
        if (!TextUtil.isEmpty(videoHotWords)) {
            videoHotWords.clear();
            videoHotWords = null;
        }
        if (!TextUtil.isEmpty(appHotWords)) {
            appHotWords.clear();
            appHotWords = null;
        }
        if (!TextUtil.isEmpty(resultMap)) {
            resultMap.clear();
            resultMap = null;
        }
        super.onDestroy();
    }
}
