/*
 * Shows the user's own video requests as tabs: a ViewPager filled by SelfTabsAdapter, with the tab
 * strip bound to it, under a second-level title bar set in initLogic.
 */
package com.belnelia.ffk.videorequest.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.videorequest.adapter.SelfTabsAdapter;

/**
 * 我的求片页面，按标签页分页展示
 */
public class VideoSelfActivity extends BaseActivity {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private SelfTabsAdapter tabsAdapter;

    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_self);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        tabLayout = (XTabLayout) findViewById(R.id.video_self_tabs);
        viewPager = (ViewPager) findViewById(R.id.video_self_viewpager);
        tabLayout.setBackgroundResource(R.color.color_white_bg);

        tabsAdapter = new SelfTabsAdapter(this);
        viewPager.setAdapter(tabsAdapter);
        // Bound after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initLogic() throws Exception {
        // titleBarView comes from BaseActivity; this makes it a second-level bar titled with the
        // self_video_request string.
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.self_video_request));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() throws Exception {

    }
}
