/*
 * Pager adapter with one page per Calendar in dates. Each page is a ProgramListFragment built from
 * the shared channel and program together with that page's date. setData replaces all three values
 * at once and refreshes the pager, and getPageTitle labels pages by their index and weekday.
 */
package com.belnelia.ffk.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnelia.ffk.live.panel.ProgramListFragment;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ChannelDatePagerAdapter extends FragmentStatePagerAdapter {
    private ChannelInfo channelInfo;
    private ArrayList<Calendar> dates;
    private ProgramInfo programInfo;

    @Override // android.support.v4.view.PagerAdapter
    public CharSequence getPageTitle(int position) {
        return getDateTitle(position);
    }

    public ChannelDatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // dates starts as an empty list, so getCount returns 0 and the pager shows no pages until
        // setData provides dates.
        if (this.dates == null) {
            this.dates = new ArrayList<>();
        }
    }

    public void setData(ArrayList<Calendar> dates, ChannelInfo channelInfo, ProgramInfo programInfo) {
        // A null or empty date list is ignored, and the previous dates, channel and program stay
        // in place.
        if (TextUtil.isEmpty(dates)) {
            return;
        }
        this.dates = dates;
        this.channelInfo = channelInfo;
        this.programInfo = programInfo;
        // notifyDataSetChanged makes the pager ask for the count and titles again with the new
        // dates.
        notifyDataSetChanged();
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when a page needs a new fragment. Each
        // fragment gets the Date for its own index.
        return ProgramListFragment.newInstance(this.channelInfo, this.programInfo, this.dates.get(position).getTime());
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.dates.size();
    }

    public String getDateTitle(int position) {
        Calendar calendar = this.dates.get(position);
        // Indexes 6 and 5 get fixed titles. Every other index is "周" plus the weekday of its Calendar.
        return position == 6 ? "今天" : position == 5 ? "昨天" : "周" + getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Maps the Calendar.DAY_OF_WEEK constants, SUNDAY (1) through SATURDAY (7), to a single
     * character. Any other value returns null, so getDateTitle would then produce "周null".
     */
    public String getWeekdayName(int dayOfWeek) {
        String name = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                name = "日";
                break;
            case Calendar.MONDAY:
                name = "一";
                break;
            case Calendar.TUESDAY:
                name = "二";
                break;
            case Calendar.WEDNESDAY:
                name = "三";
                break;
            case Calendar.THURSDAY:
                name = "四";
                break;
            case Calendar.FRIDAY:
                name = "五";
                break;
            case Calendar.SATURDAY:
                name = "六";
                break;
        }
        return name;
    }
}
