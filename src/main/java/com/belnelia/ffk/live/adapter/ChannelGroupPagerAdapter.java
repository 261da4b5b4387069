/*
 * Supplies one page per top-level channel group, titled with the group's type name and built as a
 * ChannelTabFragment over that group's child groups.
 */
package com.belnelia.ffk.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnelia.ffk.live.panel.ChannelTabFragment;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupPagerAdapter extends FragmentStatePagerAdapter{

    private List<ChannelGroupInfo> groups;

    public ChannelGroupPagerAdapter(FragmentManager fm) {
        super(fm);
        if (groups == null) {
            groups = new ArrayList<>();
        }
    }

    /**
     * A null list is ignored; otherwise the groups are replaced and the pages rebuilt.
     */
    public void setGroups(List<ChannelGroupInfo> groups){
        if (groups != null && this.groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getGroupTitle(position);
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged, so
     * replaced groups never keep a fragment built for old data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public String getGroupTitle(int index){
        return groups.get(index).getVideoTypeName();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built from the children of its group rather than from the group itself.
        ArrayList<ChannelGroupInfo> childGroups = groups.get(position).getChilds();
        ChannelTabFragment fragment = ChannelTabFragment.newInstance(childGroups);
        return fragment;
    }
}
