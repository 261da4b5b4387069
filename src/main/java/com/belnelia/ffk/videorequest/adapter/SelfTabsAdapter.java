/*
 * Supplies the three pages of the user's own video request screen. Each page is a
 * SelfVideoFragment created with its tab title, so the title also selects what the fragment lists.
 */
package com.belnelia.ffk.videorequest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnelia.ffk.videorequest.activity.VideoSelfActivity;
import com.belnelia.ffk.videorequest.self.SelfVideoFragment;

/**
 * 我的求片的三个标签页：求片、回答、收藏，标题即页面按其选择列表的名字
 */
public class SelfTabsAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"求片", "回答", "收藏"};

    public SelfTabsAdapter(VideoSelfActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to 2, matching TITLES.
        return SelfVideoFragment.newInstance(TITLES[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
