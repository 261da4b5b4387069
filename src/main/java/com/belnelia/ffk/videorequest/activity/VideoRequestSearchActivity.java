/*
 * Search page for requested videos. The keyword comes from the "search_key" extra or is typed into
 * searchView, and is sent to the search engine 20 rows at a time. Returned rows fill resultView
 * through adapter. A keyword change or pull-to-refresh restarts at page 1, and load-more asks for
 * currentPage + 1 while pageCount is larger. Every reply lands in searchByKeyword's callback,
 * which rewrites the shared paging fields and the results list. If the first search from the
 * passed-in keyword finds no rows, the page forwards to VideoReqAddRequestActivity, as either
 * button does with the current text.
 */
package com.belnelia.ffk.videorequest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.videorequest.adapter.SearchResultAdapter;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.ffk.view.recycleview.VerticalEdgeItemDecoration;
import com.belnelia.transport.SearchEngineTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.request.SearchByCategoryRequest;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 求片搜索页面
 */
public class VideoRequestSearchActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRecyclerView resultView;

    private SearchView searchView;
    private TextView addDescribeButton;
    private TextView sendButton;
    private SearchResultAdapter adapter;

    /**
     * Last page the server reported, starting at 1; load-more asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * Page total from the last useful response. It stays 0 until then, so load-more does nothing
     * before the first results arrive.
     */
    private int pageCount;
    /**
     * Rows collected across pages. It is null until a search first returns rows, and the same list
     * is handed to adapter on every update.
     */
    private List<SearchByCategoryBean> results;
    /**
     * Latest search request. It is cancelled before a newer one starts, so a request for earlier
     * text is not left running.
     */
    private HttpRequestTask searchTask;

    // 由传入关键字触发的首次搜索若无结果，直接跳转到添加求片页面
    private boolean pendingOpen = false;
    private HttpRequestTask pendingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.video_request_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        // May be null or empty when the page opens without a keyword; then no search starts until
        // the user types.
        String keyword = getIntent().getStringExtra("search_key");

        //初始化RecyclerView
        resultView = (SwipeRecyclerView) findViewById(R.id.video_request_search_result_view);
        resultView.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置layout_manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultView.getRecyclerView().setLayoutManager(layoutManager);
        //添加分割线
        resultView.getRecyclerView().addItemDecoration(new VerticalEdgeItemDecoration(0, 0, 0));
        adapter = new SearchResultAdapter(this);
        resultView.setAdapter(adapter);

        searchView = (SearchView) findViewById(R.id.video_request_search_edit);
        if (!CollectionUtil.isNullOrEmpty(keyword)) {
            searchView.setEditText(keyword);
            // Puts the cursor after the prefilled keyword.
            searchView.getEditText().setSelection(keyword.length());
        }
        searchView.getEditText().requestFocus();

        addDescribeButton = (TextView) findViewById(R.id.video_request_search_add_describe);
        sendButton = (TextView) findViewById(R.id.video_request_search_send);

        resultView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // An empty box has nothing to search, so refresh only clears any rows shown.
                if (!CollectionUtil.isNullOrEmpty(searchView.getEditText().getText().toString().trim())) {
                    searchByKeyword(1, searchView.getEditText().getText().toString().trim());
                } else {
                    if (!CollectionUtil.isEmpty(results)) {
                        results.clear();
                        adapter.setSearchResults(results);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Asks for another page only while the server reported more. For example,
                // currentPage 2 and pageCount 3 loads page 3, while 3 and 3 does nothing.
                if (pageCount > currentPage) {
                    if (!CollectionUtil.isNullOrEmpty(searchView.getEditText().getText().toString().trim())) {
                        searchByKeyword(currentPage + 1, searchView.getEditText().getText().toString().trim());
                    } else {
                        if (!CollectionUtil.isEmpty(results)) {
                            results.clear();
                            adapter.setSearchResults(results);
                        }
                    }

                }
            }
        });
        if (!CollectionUtil.isNullOrEmpty(keyword)) {
            // Set just before the first search so that its callback can tell the search came from
            // the passed-in keyword.
            pendingOpen = true;
            // Reads the box instead of keyword, so the text sent is trimmed.
            searchByKeyword(1, searchView.getEditText().getText().toString().trim());
        }
    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void initListener() throws Exception {
        addDescribeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        SearchView.SearchListener listener = new SearchView.SearchListener() {
            @Override
            public void onSearch(String text) {
                // Only reports a missing network. Searching itself is driven by onKeywordChanged.
                if (NetworkUtil.getNetworkType(VideoRequestSearchActivity.this) == null) {
                    SKToast.makeTextShort(mActivity, getString(R.string.no_network));
                }
            }

            @Override
            public void onKeywordChanged(String text) {
                // Cancels the request for the previous text before the adapter and results change
                // for the new text.
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                adapter.setKeyword(text);
                if (CollectionUtil.isNullOrEmpty(text)) {
                    // With no text, pull-to-refresh is turned off and the rows shown are cleared.
                    resultView.setRefreshEnable(false);
                    if (!CollectionUtil.isEmpty(results)) {
                        results.clear();
                        adapter.setSearchResults(results);
                    }
                } else {
                    resultView.setRefreshEnable(true);
                    searchByKeyword(1, text);
                }
            }
        };
        searchView.setSearchViewListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons hand the trimmed text to the add-request page as "request_title" and
            // then close this page.
            case R.id.video_request_search_add_describe:
            case R.id.video_request_search_send:
                Intent intent = new Intent(this, VideoReqAddRequestActivity.class);
                intent.putExtra("request_title", searchView.getEditText().getText().toString().trim());
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The flag is cleared before launching, so one setting opens the page at most once. It is
     * also cleared when a search returns rows, so only an empty first result opens the page.
     */
    private void launchAddRequestIfPending() {
        if (pendingOpen) {
            pendingOpen = false;
            Intent intent = new Intent(this, VideoReqAddRequestActivity.class);
            intent.putExtra("request_title", searchView.getEditText().getText().toString().trim());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a search for the "userResource" category with custom type "1" in the configured city,
     * 20 rows per page. It cancels any search still running before sending.
     */
    private void searchByKeyword(final int page, String keyword) {
        SearchByCategoryRequest params = new SearchByCategoryRequest();
        params.setName("userResource");
        params.setPage(page);
        params.setPageSize(20);
        params.setFieldCustomTypes("1");
        params.setKeyWord(keyword);
        params.setFieldCityCode(TransportConfig.getInstance().getCityCode());
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = SearchEngineTransport.getInstance().searchByCategory(params, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                super.onSuccess(response);
                try {
                    // Failed or unexpected responses leave the list and paging state unchanged,
                    // and only end the loading indicators.
                    if (!BaseJsonBean.checkResult(response)) {
                        resultView.finishLoading();
                        return;
                    }
                    SearchByCategoryJson jsonResult = (SearchByCategoryJson) response;
                    // Only the first group of the response is read; it carries both the rows and
                    // the paging numbers.
                    if (CollectionUtil.isEmpty(jsonResult.getResult())) {
                        resultView.finishLoading();
                        return;
                    }
                    if (jsonResult.getResult().get(0).getResult() == null) {
                        resultView.finishLoading();
                        return;
                    }
                    // Paging fields take the server's values even when the page turns out to have
                    // no rows.
                    currentPage = jsonResult.getResult().get(0).getPage();
                    pageCount = jsonResult.getResult().get(0).getPageCount();
                    List<SearchByCategoryBean> result = jsonResult.getResult().get(0).getResult();
                    // An empty page ends loading. Only while a passed-in keyword search is pending
                    // does it also open the add-request page.
                    if (CollectionUtil.isEmpty(result)) {
                        resultView.finishLoading();
                        launchAddRequestIfPending();
                    } else {
                        // Any search that returns rows ends the chance of an automatic jump.
                        pendingOpen = false;
                        // Page 1 replaces earlier rows and resets the footer, while later pages
                        // append. For example, pages 1 and 2 of 20 rows give 40 rows, and a
                        // refresh back to page 1 leaves 20.
                        if (currentPage == 1) {
                            if (!CollectionUtil.isEmpty(results)) {
                                results.clear();
                            }
                            resultView.resetFooter();
                        }
                        if (results == null) {
                            results = new ArrayList<>();
                        }
                        results.addAll(result);
                        adapter.setSearchResults(results);
                        resultView.finishLoading();
                        // Compares the requested page, not the reported one. For example,
                        // requesting page 3 when pageCount is 3 shows the end-of-list footer.
                        if (page >= pageCount) {
                            resultView.showNoMore("没有更多了...");
                        }
                    }
                } catch (Exception e) {
                    // Errors while handling the reply are only logged; the list keeps what it had.
                    Logger.e(e);

                }
            }

            @Override
            public void onError(CodeInfo error) {
                // Network failures leave results and paging unchanged and only stop the
                // indicators.
                Logger.e(error);
                resultView.finishLoading();
            }
        });
    }
}
