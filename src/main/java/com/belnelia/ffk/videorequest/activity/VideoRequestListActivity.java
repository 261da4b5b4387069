package com.belnelia.ffk.videorequest.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.videorequest.adapter.RequestListAdapter;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.ffk.view.recycleview.ItemClickListener;
import com.belnelia.ffk.view.recycleview.VerticalEdgeItemDecoration;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.request.ResourceListRequest;
import com.belnelia.transport.usercenter.response.ResourceListJson;
import com.belnelia.util.screen.ScreenHelper;

/**
 * A list of video requests, 20 per page, with pull-to-refresh and load-more. Tapping a row opens
 * its detail screen.
 */
public class VideoRequestListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private SwipeRecyclerView requestList;
    private LinearLayoutManager layoutManager;
    private RequestListAdapter adapter;
    private TextView searchText;
    private AsyncTask listTask;
    private boolean hasNextPage;
    private int page = 1;
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_request_list);
        super.onCreate(savedInstanceState);
        // The status bar is set after super.onCreate has run.
        ScreenHelper.applyStyle(this,true);
    }

    /**
     * When a new intent arrives for this activity, start again from page 1 so the response
     * replaces the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        page = 1;
        loadRequests();
    }

    @Override
    protected void initViews() throws Exception {
        searchText = (TextView) findViewById(R.id.tv_request);
        backButton = (ImageView) findViewById(R.id.im_back);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);

        requestList = (SwipeRecyclerView) findViewById(R.id.recycle_request);
        requestList.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        requestList.getRecyclerView().addItemDecoration(new VerticalEdgeItemDecoration(5, 0, 0));
        layoutManager = new LinearLayoutManager(this);
        requestList.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new RequestListAdapter(this);
        requestList.setAdapter(adapter);
    }

    @Override
    protected void initTitle() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        loadRequests();
    }

    @Override
    protected void initListeners() throws Exception {
        requestList.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response replace the list rather than append to
                // it.
                page = 1;
                loadRequests();
            }

            @Override
            public void onLoadMore() {
                // Skip the request while one is loading or after the last page has been reached.
                if(!loadingMore && hasNextPage) {
                    loadingMore = true;
                    loadRequests();
                }
            }
        });
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Resource resource = (Resource) adapter.getResource(position);
                Intent intent = new Intent(VideoRequestListActivity.this, VideoReqInfoActivity.class);
                intent.putExtra("Resource", resource);
                startActivity(intent);
            }
        });
        searchText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_request:
                startActivity(new Intent(this, VideoRequestSearchActivity.class));
                break;
            default:
                break;
        }
    }

    private void loadRequests() {
        // Cancel any earlier list request so a refresh and a load-more never run together.
        if(listTask != null) {
            listTask.cancel(true);
        }
        ResourceListRequest parameter = new ResourceListRequest();
        parameter.setPage(page);
        parameter.setPageSize(20);
        listTask = UserCenterTransport.getInstance().resourceList(parameter, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                super.onSuccess(jsonData);
                loadingMore = false;
                // Stop the refresh and load-more indicators on both success and error.
                requestList.finishLoading();
                if(BaseJsonBean.checkResult(jsonData)) {
                    ResourceListJson resp = (ResourceListJson) jsonData;
                    // A null result leaves the list, page and hasNextPage unchanged.
                    if (resp.getResult() != null) {
                        if (page == 1) {
                            adapter.replaceResources(resp.getResult());
                        } else {
                            adapter.appendResources(resp.getResult());
                        }
                        // 判断是否还有下一页
                        if (page < resp.getPager().getPageCount()) {
                            hasNextPage = true;
                            page++;
                        } else {
                            hasNextPage = false;
                            requestList.showNoMore("没有数据了...");
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                // page is not advanced on error, so the next load-more retries the same page.
                loadingMore = false;
                requestList.finishLoading();
            }
        });
    }
}
