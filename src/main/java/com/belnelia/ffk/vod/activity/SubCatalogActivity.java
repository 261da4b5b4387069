/*
 * Shows one catalog's assets as a paged grid that grows by load-more. onCreate reads the catalog
 * title, the catalog id and a parent id from the intent extras. initData requests page 1 through
 * AppManager, and each load-more bumps currentPage and requests the next page. Replies come back
 * as messages to assetListHandler, which keeps only the page last requested. It appends the items,
 * clearing first for page 1, and steps currentPage back when a page comes back empty. A
 * pull-to-refresh handler is registered, but checkCanDoRefresh returns false, so a refresh never
 * starts.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.vod.adapter.RecommendVideoGridAdapter;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.TextUtil;

import java.util.List;

public class SubCatalogActivity extends BaseActivity {

    private String catalogTitle;
    private String parentId;
    private String catalogId;
    /**
     * Extra keys the starting intent must use; note that the parent key is lower-case while the
     * other two are upper-case.
     */
    private final String titleExtraKey = "CATALOG_TITLE";
    private final String idExtraKey = "CATALOG_ID";
    private final String parentIdExtraKey = "parent_id";
    private GridViewWithHeaderAndFooter gridView;
    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreGridViewContainer loadMoreContainer;
    private RecommendVideoGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sub_catalog);
        // The extras are read before super.onCreate, so all three fields are already set when the
        // base class's onCreate runs.
        Bundle extras = getIntent().getExtras();
        catalogTitle = extras.getString(titleExtraKey);
        catalogId = extras.getString(idExtraKey);
        parentId = extras.getString(parentIdExtraKey);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.sub_catalog_gridview);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.sub_catalog_ptr_frame);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.sub_catalog_load_more);
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_assets));
        gridAdapter = new RecommendVideoGridAdapter(this);
        // The adapter gets both category ids: parentId as the first and catalogId as the second.
        gridAdapter.setLimited(false);
        gridAdapter.setFirstCategoryId(parentId);
        gridAdapter.setSecondCategoryId(catalogId);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(catalogTitle);
    }

    @Override
    protected void initData() throws Exception {
        // Pages are numbered from 1, and the field starts at 0, so this sets the first page before
        // the request whose reply is matched against it.
        currentPage = 1;
        AppManager.getInstance().getAssetVoListByPage(assetListHandler, catalogId, currentPage, BaseApplication.getVersionType());
    }

    @Override
    protected void initLogic() throws Exception {
        ptrFrameLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View childView, View headerView) {
                // Returning false means a pull gesture never starts a refresh, so the empty
                // onRefreshBegin is never reached.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }
        });
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // currentPage is advanced before the request, so the reply for this page matches
                // it in assetListHandler.
                currentPage++;
                AppManager.getInstance().getAssetVoListByPage(assetListHandler, catalogId, currentPage, BaseApplication.getVersionType());
            }
        });
    }

    /**
     * Page last requested; the handler compares replies against it and rolls it back when a page
     * is empty.
     */
    private int currentPage = 0;

    /**
     * Created with the no-argument Handler constructor in a field initializer, so it runs on the
     * thread that builds the activity, the main thread.
     */
    private Handler assetListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppManager.MSG_ASSET_VO_LIST_BY_PAGE:
                    // ignore replies for pages other than the one last requested
                    if (currentPage == msg.arg1) {
                        AssetListVoJson listVoJson = (AssetListVoJson) msg.obj;
                        List<AssetListVo> assetList = listVoJson.getAssetList();
                        // An empty first page reports (false, true), the same as a non-empty page,
                        // while an empty later page reports (false, false).
                        if (TextUtil.isEmpty(assetList)) {
                            if (currentPage == 1) {
                                loadMoreContainer.loadComplete(false, true);
                            } else {
                                loadMoreContainer.loadComplete(false, false);
                            }
                            // The rollback makes the next load-more ask for the same page again;
                            // for example, an empty page 3 sets currentPage back to 2, and the
                            // next onLoadMore requests 3 again.
                            currentPage--;
                        } else {
                            if (currentPage == 1) {
                                // Clearing only on page 1 makes a repeat of initData replace the
                                // grid's items, not add to them.
                                gridAdapter.clear();
                            }
                            gridAdapter.addItems(assetList);
                            loadMoreContainer.loadComplete(false, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
