/*
 * Lists the programs of one type id in a swipe recycler that can switch between a two-column grid
 * and a single-column list. loadPrograms asks DepgTransport for one page of 10. The page-1 reply
 * becomes programListJson, and later replies are appended into its result list. Both adapters are
 * handed that same merged list, so toggling the layout shows the same rows. After each page,
 * programListJson's curPage is moved on to the next page to fetch, and onLoadMore reads it.
 * onDestroy cancels the last request still held.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.ffk.vod.adapter.SubGridClassifyAdapter;
import com.belnelia.ffk.vod.adapter.SubListClassifyAdapter;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.request.ProgramListByTypeRequest;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;

public class SubHotClassifyActivity extends BaseActivity {
    private String typeId;
    private String categoryName;
    private SwipeRecyclerView recyclerView;
    private SubGridClassifyAdapter gridAdapter;
    private SubListClassifyAdapter listAdapter;
    private boolean gridMode;
    /**
     * Holds the task from the latest loadPrograms call, which is the only one onDestroy cancels.
     */
    private HttpRequestTask requestTask;
    /**
     * Response of the last page-1 load, reused to accumulate every later page; its curPage holds
     * the next page number to request.
     */
    private ProgramListJson programListJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sub_hot_classify);
        Intent intent = getIntent();
        typeId = intent.getStringExtra("typeId");
        // The name extra may be absent; initListener shows an empty title in that case.
        categoryName = intent.getStringExtra("name");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.hot_classify_recyclerview);
        recyclerView.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setClassifySwitchVisible(View.GONE);
        titleBarView.setTvTitleText(categoryName == null ? "" : categoryName);
    }

    @Override
    protected void initData() throws Exception {
        // The activity starts in grid mode. The list adapter is created here but is only attached
        // by toggleListMode.
        gridMode = true;
        // A two-column grid is the starting layout; toggleListMode builds the same manager again
        // when switching back.
        recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        gridAdapter = new SubGridClassifyAdapter(this);
        recyclerView.setAdapter(gridAdapter);
        listAdapter = new SubListClassifyAdapter(this);
    }

    @Override
    protected void initLogic() throws Exception {
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadPrograms(1);
            }

            @Override
            public void onLoadMore() {
                // curPage has already been advanced past the last loaded page, so this requests
                // the next one; after page 1 of 3, it asks for page 2.
                loadPrograms(programListJson.getCurPage());
            }
        });
        // Starts in the refreshing state; loadPrograms calls completeRefresh when the page-1 reply
        // or error arrives.
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request and drops the reference once the activity is gone.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
    }

    private void loadPrograms(final int page) {
        ProgramListByTypeRequest request = new ProgramListByTypeRequest();
        request.setCurPage(page);
        request.setTypeId(typeId);
        request.setPageSize(10);
        requestTask = DepgTransport.getInstance().getPrograms(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                // Only a non-empty response that passes checkResult updates the data; anything
                // else just ends the indicator that matches the page.
                if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                    ProgramListJson pageJson = (ProgramListJson) jsonBean;
                    if (page == 1) {
                        // Page 1 replaces the accumulator, so a refresh discards every page loaded
                        // before it.
                        programListJson = pageJson;
                        List<ProgramList> programList = programListJson.getResult();
                        gridAdapter.setData(programList, typeId);
                        listAdapter.setData(programList, typeId);
                        recyclerView.completeRefresh();
                    } else {
                        // The server's page number is copied back before the append, so the check
                        // below works on the page just received.
                        programListJson.setCurPage(pageJson.getCurPage());
                        programListJson.getResult().addAll(pageJson.getResult());
                        List<ProgramList> programList = programListJson.getResult();
                        gridAdapter.setData(programList, typeId);
                        listAdapter.setData(programList, typeId);
                    }
                    // Worked case with pageCount 3: a reply for page 2 sets curPage to 3 and keeps
                    // loading enabled, while a reply for page 3 fails the test and shows the
                    // no-more message.
                    if (programListJson.getCurPage() < programListJson.getPageCount()) {
                        programListJson.setCurPage(programListJson.getCurPage() + 1);
                        recyclerView.completeLoad();
                        gridAdapter.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // On the last page, showNoMore replaces completeLoad, and the adapters are
                        // not notified here.
                        recyclerView.showNoMore("没有更多节目了...");
                    }
                } else if (page == 1) {
                    recyclerView.completeRefresh();
                } else {
                    recyclerView.completeLoad();
                }
            }

            @Override
            public void onError(CodeInfo errorInfo) {
                Logger.e(errorInfo);
                if (page == 1) {
                    recyclerView.completeRefresh();
                } else {
                    recyclerView.completeLoad();
                }
            }
        });
    }

    /**
     * Swaps the layout manager, the attached adapter and the title-bar icon, then hands the
     * accumulated results to the newly attached adapter. The icon shows the other mode:
     * ic_classify_grid while the list is showing, and ic_classify_list while the grid is showing.
     */
    public void toggleListMode() {
        if (gridMode) {
            gridMode = false;
            recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
            titleBarView.setClassifySwitchResource(R.mipmap.ic_classify_grid);
            recyclerView.removeAdapter(gridAdapter);
            recyclerView.setAdapter(listAdapter);
            listAdapter.setData(programListJson.getResult(), typeId);
        } else {
            gridMode = true;
            recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
            titleBarView.setClassifySwitchResource(R.mipmap.ic_classify_list);
            recyclerView.removeAdapter(listAdapter);
            recyclerView.setAdapter(gridAdapter);
            gridAdapter.setData(programListJson.getResult(), typeId);
        }
    }
}
