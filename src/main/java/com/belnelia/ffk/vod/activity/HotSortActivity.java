/*
 * Gives each hot list its own tab. TabLayout is bound to a ViewPager whose HotTabPagerAdapter is
 * filled by a single getHotList request started in initData. Tabs appear only after a response
 * passes checkResult; on error the pager stays empty and the error is logged. The request task is
 * kept so onDestroy can cancel it.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.vod.adapter.HotTabPagerAdapter;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.request.HotListRequest;
import com.belnelia.transport.depg.response.HotListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

/**
 * 热门榜单：每个榜单一个标签页，页内为该榜单的节目（ProgramListFragment）
 */
public class HotSortActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HotTabPagerAdapter pagerAdapter;
    /**
     * Set in initData; onDestroy cancels through it.
     */
    private HttpRequestTask requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist when BaseActivity.onCreate
        // runs.
        setContentView(R.layout.activity_hot_sort);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        tabLayout = (TabLayout) findViewById(R.id.hot_sort_tabs);
        viewPager = (ViewPager) findViewById(R.id.hot_sort_pager);
        pagerAdapter = new HotTabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The pager has its adapter before the tabs are bound to it, so TabLayout takes its tabs
        // from that adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.hot_sort_title));
    }

    @Override
    protected void initData() throws Exception {
        requestTask = DepgTransport.getInstance().getHotList(new HotListRequest(), new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                // A failed result leaves the pager as it was.
                if (BaseJsonBean.checkResult(jsonBean)) {
                    pagerAdapter.setItems(((HotListJson) jsonBean).getResult());
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // Errors are only logged; the user sees no message and no retry is made.
                Logger.e(codeInfo);
            }
        });
    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before initData stored a task.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }
}
