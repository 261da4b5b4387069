/*
 * Pages one ProgramListFragment per hot list. Each tab is titled with the list's name, and each
 * fragment is created from the list's id. getItemPosition returns POSITION_NONE, so after setItems
 * every existing page is dropped and rebuilt from the new list.
 */
package com.belnelia.ffk.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.vod.panel.ProgramListFragment;
import com.belnelia.transport.depg.dto.HotList;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotTabPagerAdapter extends FragmentStatePagerAdapter {
    private BaseActivity activity;
    private List<HotList> items;

    public HotTabPagerAdapter(BaseActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;

        if (items == null) {
            items = new ArrayList<>();
        }
    }

    public void setItems(List<HotList> items) {
        // A list that TextUtil.isEmpty reports as empty is ignored, so the current tabs stay.
        if (!TextUtil.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // ViewPager only asks for positions below getCount, so the lookup stays in range.
        return items.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the hot list's id on each call.
        return ProgramListFragment.newInstance(items.get(position).getId());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
