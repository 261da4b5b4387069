/*
 * Shows channel groups as tabs over a swiping pager. initView links the TabLayout to a ViewPager
 * through a ChannelGroupPagerAdapter. Each onResume sends a report and requests the group list
 * with group type "two". A successful reply replaces channelGroups, and updateTabs then appends
 * one tab per group, styles the indicator after layout and hands the same list to the pager
 * adapter. loadTask holds the request in flight so that a newer load can cancel it.
 */
package com.belnelia.ffk.live.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.adapter.ChannelGroupPagerAdapter;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.IepgReporter;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.request.ChannelGroupInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.util.TextUtil;

import java.util.List;

public class ChannelActivity extends BaseActivity {
    private List<ChannelGroupInfo> channelGroups;
    private ChannelGroupPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private AsyncTask loadTask = null;
    private ViewPager viewPager = null;

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initData() throws Exception {
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initLogic() throws Exception {
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so any view lookup made while the base class is
        // being created finds this layout's views; keep this order.
        setContentView(R.layout.activity_channel_tab);
        super.onCreate(bundle);
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initView() throws Exception {
        this.tabLayout = (TabLayout) findViewById(R.id.tab_channel);
        this.viewPager = (ViewPager) findViewById(R.id.pager_channel);
        this.pagerAdapter = new ChannelGroupPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // setupWithViewPager ties tab selection and page swipes together, so a tab and the page at
        // the same index always stay in step.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initListener() throws Exception {
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only the first start, so the group list
        // is requested again each time.
        IepgReporter.report();
        loadChannelGroups();
    }

    private void loadChannelGroups() {
        // A request still in flight is cancelled before a new one is created, so at most one group
        // load is tracked in loadTask.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        ChannelGroupInfoListRequest channelGroupInfoListRequest = new ChannelGroupInfoListRequest();
        channelGroupInfoListRequest.setGroupType("two");
        this.loadTask = IepgRequestManager.getInstance().requestChannelTypes(channelGroupInfoListRequest, new RequestListener() {
            @Override // com.belnelia.transport.framework.RequestListener
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                // If the result check fails or the list is null, channelGroups keeps its previous
                // value, and updateTabs still runs with that older list.
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    ChannelGroupInfoListJson channelGroupInfoListJson = (ChannelGroupInfoListJson) baseJsonBean;
                    if (channelGroupInfoListJson != null && channelGroupInfoListJson.getVideoTypeList() != null) {
                        ChannelActivity.this.channelGroups = channelGroupInfoListJson.getVideoTypeList();
                    }
                }
                ChannelActivity.this.updateTabs();
            }

            @Override // com.belnelia.transport.framework.RequestListener
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
            }
        });
    }

    private void updateTabs() {
        // A null or empty group list adds no tabs and leaves the adapter unchanged.
        if (!TextUtil.isEmpty(this.channelGroups)) {
            for (int i = 0; i < this.channelGroups.size(); i++) {
                // Each group adds a tab with its type name as text and its type id as tag. Tabs
                // are appended to any that already exist.
                this.tabLayout.addTab(this.tabLayout.newTab().setText(this.channelGroups.get(i).getVideoTypeName()).setTag(this.channelGroups.get(i).getVideoTypeId()));
            }
            // post queues the indicator styling on the view's message queue, so it runs after the
            // newly added tabs have gone through layout and have real widths.
            this.tabLayout.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    UIUtils.setIndicator(ChannelActivity.this.tabLayout);
                }
            });
            // The adapter gets the same list instance as channelGroups, so page index i matches
            // tab index i.
            this.pagerAdapter.setGroups(this.channelGroups);
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is reported as unhandled and is not passed to
        // super.onKeyDown.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
