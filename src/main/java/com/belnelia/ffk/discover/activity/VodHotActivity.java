/*
 * Shows a ranked video list in a RecyclerView. initData wires a linear layout, spacing and
 * VodHotAdapter, then requests the first page of up to 20 entries. A successful non-empty response
 * replaces the contents of vodList, which is handed to the adapter. The pending request is kept in
 * requestTask so that a new load or onDestroy can cancel it, and a destroyed flag records whether
 * onDestroy has run.
 */
package com.belnelia.ffk.discover.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.been.VodTopTypeBean;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.adapter.VodHotAdapter;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.decoration.ListSpacingDecoration;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.request.BatchVideoListRequest;
import com.belnelia.transport.iepg.response.BatchVideoListJson;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodHotActivity extends BaseActivity {
    /**
     * Handle to the in-flight request, cancelled before a new one starts and when the activity is
     * destroyed.
     */
    private AsyncTask requestTask;
    private List<VodTopTypeBean> vodList;
    private VodHotAdapter vodAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_hot);
        super.onCreate(savedInstanceState);
        // Reset on create and set in onDestroy. wasDestroyed reports it.
        destroyed = false;
    }

    @Override
    protected void initView() throws Exception {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_hot);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText("影视排行榜");
    }

    @Override
    protected void initData() throws Exception {
        vodAdapter = new VodHotAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The decoration is given 16 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new ListSpacingDecoration(UIUtils.dip2px(this, 16.0F)));
        recyclerView.setAdapter(vodAdapter);
        // vodList must exist before loadHotList runs, because the success callback clears and
        // refills it.
        vodList = new ArrayList<VodTopTypeBean>();

        loadHotList();
    }

    @Override
    protected void initLogic() throws Exception {

    }

    private void loadHotList() {
        // The earlier task is cancelled, with interruption allowed, before a new one replaces the
        // handle.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        BatchVideoListRequest request = new BatchVideoListRequest();
        request.setQueryType("400");
        request.setOrderFlag("1");
        request.setPageSize(20);
        request.setCurPage(1);

        requestTask = IepgRequestManager.getInstance().requestBatchVideoList(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);

                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    BatchVideoListJson batchVideoListJson = (BatchVideoListJson) baseJsonBean;
                    List<VodTopTypeBean> tempList = batchVideoListJson.getResultObject();
                    // An empty or missing result leaves the current list and adapter untouched.
                    // Otherwise the same vodList instance is cleared, refilled and passed to the
                    // adapter again.
                    if (!TextUtil.isEmpty(tempList)) {
                        vodList.clear();
                        vodList.addAll(tempList);

                        vodAdapter.setData(vodList);
                    }
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
            }
        });

    }
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        // Cancels any pending request and clears the handle before the base teardown. destroyed is
        // set only after super.onDestroy returns.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Returns whether this activity has been destroyed.
     */
    public boolean wasDestroyed() {
        return destroyed;
    }
}
