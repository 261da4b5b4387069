/*
 * Shows program categories in a four-column RecyclerView grid, filled by one asynchronous
 * getProgramType request for type "category" started from initData. The returned HttpRequestTask
 * is kept so onDestroy can cancel a request still in flight. A failed request only logs the error
 * and leaves the grid unfilled.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.vod.adapter.HotClassifyAdapter;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.request.ProgramTypeRequest;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.util.log.Logger;

/**
 * 节目分类：四列的分类宫格，点击分类进入该分类的节目列表（SubHotClassifyActivity）
 */
public class HotClassifyActivity extends BaseActivity {
    private static final int COLUMNS = 4;

    private RecyclerView recyclerView;
    private HotClassifyAdapter adapter;
    /**
     * Null until loadTypes runs; onDestroy cancels through it.
     */
    private HttpRequestTask requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it exists when BaseActivity.onCreate runs.
        setContentView(R.layout.activity_hot_classify);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        recyclerView = (RecyclerView) findViewById(R.id.hot_classify_grid);
        // COLUMNS spans per row, so categories wrap every four items.
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        adapter = new HotClassifyAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.hot_classify_title));
    }

    @Override
    protected void initData() throws Exception {
        loadTypes();
    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestTask != null) {
            // The null check covers a screen destroyed before loadTypes stored a task.
            requestTask.cancel(true);
        }
    }

    private void loadTypes() {
        ProgramTypeRequest request = new ProgramTypeRequest();
        request.setType("category");
        requestTask = DepgTransport.getInstance().getProgramType(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                // Only a result that passes checkResult reaches the adapter; otherwise the grid
                // keeps what it had.
                if (BaseJsonBean.checkResult(jsonBean)) {
                    adapter.setItems(((GetProgramTypeJson) jsonBean).getResult());
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // Errors are only logged: no message is shown and no retry is made.
                Logger.e(codeInfo);
            }
        });
    }
}
