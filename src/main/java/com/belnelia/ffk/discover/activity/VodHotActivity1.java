/*
 * Shows the same ranked video query as a stack of five fixed sections: a poster section, two list
 * sections and two looping sections. initView looks up each section and initData starts the load.
 * The success callback maps result entries 0 to 4 onto those sections in that order, making each
 * one visible once its data is set. The pending request is held in requestTask so that a reload or
 * onDestroy can cancel it.
 */
package com.belnelia.ffk.discover.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belnelia.been.VodTopTypeBean;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.looppager.ListViewGroup;
import com.belnelia.ffk.view.looppager.LoopViewGroup;
import com.belnelia.ffk.view.looppager.PosterViewGroup;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.request.BatchVideoListRequest;
import com.belnelia.transport.iepg.response.BatchVideoListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;

public class VodHotActivity1 extends BaseActivity {
    private AsyncTask requestTask;
    private ScrollView scrollView;

    private LinearLayout container;
    private PosterViewGroup posterGroup;
    private ListViewGroup list1Group, list2Group;
    private LoopViewGroup loop1Group, loop2Group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_hot1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        scrollView = (ScrollView) findViewById(R.id.scrollview_hot);
        container = (LinearLayout) findViewById(R.id.hot_container);

        posterGroup = (PosterViewGroup) findViewById(R.id.post_container);
        list1Group = (ListViewGroup) findViewById(R.id.list1_container);
        list2Group = (ListViewGroup) findViewById(R.id.list2_container);
        loop1Group = (LoopViewGroup) findViewById(R.id.loop1_container);
        loop2Group = (LoopViewGroup) findViewById(R.id.loop2_container);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText("影视排行榜");
    }

    @Override
    protected void initData() throws Exception {
        loadHotList();
    }

    @Override
    protected void initLogic() throws Exception {

    }

    private void loadHotList() {
        // A previous request still in flight is cancelled before its handle is replaced.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        // This is the same query as VodHotActivity: the first page of 20 entries with the same
        // query type and order flag.
        BatchVideoListRequest request = new BatchVideoListRequest();
        request.setQueryType("400");
        request.setOrderFlag("1");
        request.setPageSize(20);
        request.setCurPage(1);

        requestTask = IepgRequestManager.getInstance().requestBatchVideoList(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);

                // Only a result that passes checkResult and holds at least one entry reaches the
                // sections; anything else leaves them as they were.
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    BatchVideoListJson batchVideoListJson = (BatchVideoListJson) baseJsonBean;
                    List<VodTopTypeBean> tempList = batchVideoListJson.getResultObject();
                    if (!TextUtil.isEmpty(tempList)) {
                        // Sections are filled strictly in order, and a short list throws
                        // IndexOutOfBoundsException at the first missing index, which is caught
                        // and logged. With three entries, the poster and both list sections
                        // appear, while both loop sections keep their previous state.
                        try {
                            posterGroup.setData(tempList.get(0));
                            posterGroup.setVisibility(View.VISIBLE);
                            list1Group.setData(tempList.get(1));
                            list1Group.setVisibility(View.VISIBLE);
                            list2Group.setData(tempList.get(2));
                            list2Group.setVisibility(View.VISIBLE);
                            loop1Group.setData(tempList.get(3), false);
                            loop1Group.setVisibility(View.VISIBLE);
                            loop2Group.setData(tempList.get(4), false);
                            loop2Group.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled and its handle cleared before the base class tears the
        // activity down.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
        super.onDestroy();
    }
}
