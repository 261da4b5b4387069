/*
 * Pages for one channel and programme. The titles array sets the page count and the titles. The
 * first page is a RelatedProgramFragment and every later page is a ProgramTabFragment, all built
 * from the channel and programme given to setData.
 */
package com.belnelia.ffk.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belnelia.ffk.live.panel.ProgramTabFragment;
import com.belnelia.ffk.live.panel.RelatedProgramFragment;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.TextUtil;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private ChannelInfo channel;
    private ProgramInfo program;

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
        if (titles == null) {
            // Starts empty so getCount returns 0 before setData is called.
            titles = new String[]{};
        }
    }

    /**
     * Titles, channel and programme change together, and only when TextUtil.isEmpty does not
     * reject the titles array; otherwise all three keep their previous values.
     */
    public void setData(String[] titles, ChannelInfo channel, ProgramInfo program) {
        if (!TextUtil.isEmpty(titles)) {
            this.titles = titles;
            this.channel = channel;
            this.program = program;
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleAt(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    public String getTitleAt(int index) {
        return titles[index];
    }

    @Override
    public Fragment getItem(int position) {
        // With three titles, position 0 gives the related-programme page and positions 1 and 2
        // give programme tab pages.
        return position == 0 ? RelatedProgramFragment.newInstance(this.channel, this.program) :
                ProgramTabFragment.newInstance(this.channel,this.program);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        return object;
    }
}
