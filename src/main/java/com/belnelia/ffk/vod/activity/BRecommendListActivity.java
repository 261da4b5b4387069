/*
 * Shows a paged list of recommended assets for one column, fetched through
 * IepgRequestManager.requestRecommends. loadRecommends is the single fetch path: initData calls it
 * for the first page, pull-to-refresh resets pageIndex to 1 before calling it, and load-more calls
 * it with the current pageIndex. The success callback advances pageIndex, recomputes hasMore from
 * the server's page count, and either replaces or appends to the shared assets list. The adapter
 * and the item click handler both read that list. fromExternal, set when the activity is started
 * by a VIEW intent with data, makes both back paths start MainActivity before finishing.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.enums.ActivityType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.vod.adapter.RecommendAdapter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.request.AssetListRequest;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.response.AssetListJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot recommend list; can also be opened from an external VIEW link carrying mColumnId.
 */
public class BRecommendListActivity extends BaseActivity {

    private ListView listView;
    private RecommendAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private String columnId;
    /**
     * pageIndex is the next page to request, counting from 1; pageCount is the last page count the
     * server reported, and pageSize is fixed at 20 per request.
     */
    private int pageIndex = 1, pageSize = 20, pageCount = 1;
    /**
     * hasMore is passed to loadMoreContainer each time a later page completes; fromExternal stays
     * false unless a VIEW intent with data started the activity.
     */
    private boolean hasMore = false, fromExternal = false;
    /**
     * Holds every loaded page in order; the same list is handed to the adapter and indexed by list
     * position on item click.
     */
    private List<AssetSimple> assets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A VIEW intent takes the column from the link's mColumnId query parameter; a VIEW intent
        // without data leaves columnId null and fromExternal false.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                fromExternal = true;
                columnId = uri.getQueryParameter("mColumnId");
            }
        } else {
            columnId = getIntent().getStringExtra("mColumnId");
        }
        // The layout is set and columnId resolved before super.onCreate runs, so both are already
        // in place for whatever it starts.
        setContentView(R.layout.activity_b_recommend_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.fresh_layout);
        refreshLayout.setContext(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_layout);
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr(getString(R.string.no_more_data));
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.recommend_hot));
        // Mirrors the hardware back key in onKeyDown: an externally launched screen first opens
        // MainActivity with checkVersionUpdate set to the string "true", then finishes.
        titleBarView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromExternal) {
                    Intent intent = new Intent(BRecommendListActivity.this, MainActivity.class);
                    intent.putExtra("checkVersionUpdate", "true");
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        adapter = new RecommendAdapter(this);
        assets = new ArrayList<AssetSimple>();
        listView.setAdapter(adapter);
        loadRecommends();
    }

    @Override
    protected void initLogic() throws Exception {
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a refresh may start is judged against listView itself, not the content
                // view passed in.
                return AbstractRefreshHandler.isRefreshAllowed(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes the success callback clear assets and complete the
                // refresh instead of appending.
                pageIndex = 1;
                loadRecommends();
            }
        });
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadRecommends();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BRecommendListActivity.this, VodHtmlActivity.class);
                intent.putExtra("httpUrl", assets.get(position).getLinkURL());
                intent.putExtra("columnId", columnId);
                intent.putExtra("resourceCode", assets.get(position).getResourceCode());
                intent.putExtra("assetName", assets.get(position).getAssetName());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the page at pageIndex for columnId. pageIndex only advances on an accepted result,
     * so a failed page is requested again by the next refresh or load-more. Every outcome ends the
     * running indicator: refreshComplete for page 1, loadComplete for later pages.
     */
    private void loadRecommends() {
        AssetListRequest request = new AssetListRequest();
        request.setCatalogId(columnId);
        request.setVersionType(VersionType.WKS);
        request.setCurPage(pageIndex);
        request.setPageSize(pageSize);
        request.setResourceType("2");
        IepgRequestManager.getInstance().requestRecommends(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean bean) {
                if (bean != null && BaseJsonBean.checkResult(bean)) {
                    AssetListJson assetListJson = (AssetListJson) bean;
                    pageCount = assetListJson.getPageCount();
                    // Example: with pageCount 3, loading page 2 leaves hasMore true because 2 < 3;
                    // loading page 3 sets it false because 3 < 3 fails.
                    if (pageIndex < pageCount) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    List<AssetSimple> assets1 = assetListJson.getAssetList();
                    // Page 1 replaces the list, so a pull-to-refresh drops pages loaded earlier.
                    if (pageIndex == 1) {
                        refreshLayout.refreshComplete();
                        assets.clear();
                    } else {
                        loadMoreContainer.loadComplete(false, hasMore);
                    }
                    assets.addAll(assets1);
                    adapter.setAssets(assets);
                    // Points at the next page so the following load-more asks for it; for example,
                    // after page 3 of 3, pageIndex becomes 4.
                    pageIndex++;
                } else if (pageIndex == 1) {
                    refreshLayout.refreshComplete();
                } else {
                    loadMoreContainer.loadComplete(false, hasMore);
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                // A null or unparsable result arrives here, not in onSuccess.
                if (pageIndex == 1) {
                    refreshLayout.refreshComplete();
                } else {
                    loadMoreContainer.loadComplete(false, hasMore);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the title-bar back button, and the event is still passed to
        // super.onKeyDown afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fromExternal) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("checkVersionUpdate", "true");
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
