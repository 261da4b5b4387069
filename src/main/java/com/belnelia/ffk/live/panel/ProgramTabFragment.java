/*
 * Shows one channel's program schedule across a row of day tabs linked to a pager. newInstance
 * stores the channel and an optional selected program in the arguments, and onCreate reads them
 * back. onCreateView inflates the tabs and pager, then setupPager gets a list of days from
 * TimeUtils and labels one tab per day. It passes the days, channel and program to
 * ChannelDatePagerAdapter and opens the page whose day matches the selected program's begin time.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.adapter.ChannelDatePagerAdapter;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 频道列表面板中的节目单页
 */
public class ProgramTabFragment extends Fragment {

    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ChannelDatePagerAdapter pagerAdapter;

    /**
     * Read from the arguments in onCreate. selectedProgram may be null, and the pager then opens
     * on index 6.
     */
    private ChannelInfo channelInfo;
    private ProgramInfo selectedProgram;

    /**
     * This pattern must match getBeginTime strings, for example "yyyy-MM-dd HH:mm:ss". Any other
     * format throws ParseException in findSelectedDayIndex.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static ProgramTabFragment newInstance(ChannelInfo channelInfo, ProgramInfo selProgramInfo) {
        ProgramTabFragment fragment = new ProgramTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("channelInfo", channelInfo);
        args.putSerializable("selProgramInfo", selProgramInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
        selectedProgram = (ProgramInfo) getArguments().getSerializable("selProgramInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_program_all, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_live);
        viewPager = (ViewPager) view.findViewById(R.id.vp_live);
        setupPager();
        return view;
    }

    private void setupPager() {
        // The cast needs the returned list to be an ArrayList at runtime, or a ClassCastException
        // is thrown here.
        ArrayList<Calendar> dates = (ArrayList<Calendar>) TimeUtils.getDayList(6, 0);
        addDayTabs(dates);

        // It uses the child fragment manager because the pager's pages are fragments nested inside
        // this one.
        pagerAdapter = new ChannelDatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The data is set after the pager is linked, and notifyDataSetChanged below then refreshes
        // the pages.
        pagerAdapter.setData(dates, channelInfo, selectedProgram);

        // The start page is chosen from the same day list the adapter received, so the indexes
        // line up.
        int position = findSelectedDayIndex(dates);
        viewPager.setCurrentItem(position);
        pagerAdapter.notifyDataSetChanged();
    }

    private void addDayTabs(ArrayList<Calendar> dates) {
        String dateText;

        for (int i = 0; i < dates.size(); i++) {
            Calendar calendar = dates.get(i);
            // The labels count by position: index 6 is labelled today and index 5 yesterday. Every
            // other index is labelled by its weekday.
            if (i == 6) {
                dateText = "今天";
            } else {
                if (i == 5) {
                    dateText = "昨天";
                } else {
                    String weekDay = null;
                    // All seven DAY_OF_WEEK values are covered, so weekDay is always set. For
                    // example, a Wednesday at index 2 becomes "周三".
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.MONDAY:
                            weekDay = "一";
                            break;
                        case Calendar.TUESDAY:
                            weekDay = "二";
                            break;
                        case Calendar.WEDNESDAY:
                            weekDay = "三";
                            break;
                        case Calendar.THURSDAY:
                            weekDay = "四";
                            break;
                        case Calendar.FRIDAY:
                            weekDay = "五";
                            break;
                        case Calendar.SATURDAY:
                            weekDay = "六";
                            break;
                        case Calendar.SUNDAY:
                            weekDay = "日";
                            break;
                    }
                    dateText = "周" + weekDay;
                }
            }

            // Each tab is appended in list order, so tab i corresponds to dates.get(i).
            tabLayout.addTab(tabLayout.newTab().setText(dateText));
        }
    }


    /**
     * Returns the index of the first day whose month and day of month equal the program's start.
     * The year is not compared.
     */
    private int findSelectedDayIndex(ArrayList<Calendar> dates) {
        // 6 is kept when there is no program, its time fails to parse, or no day matches.
        int position = 6;//默认为"今天"
        // A null program or empty begin time skips parsing and keeps the default.
        if (selectedProgram != null && !TextUtils.isEmpty(selectedProgram.getBeginTime())) {
            try {
                Date startDate = dateFormat.parse(selectedProgram.getBeginTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);

                int size = dates.size();
                for (int i = 0; i < size; i++) {
                    // Example: a program starting on the same month and day as dates.get(4) gives
                    // index 4. The loop stops at the first match.
                    if ((calendar.get(Calendar.MONTH) == dates.get(i).get(Calendar.MONTH)) && (calendar.get(Calendar.DAY_OF_MONTH) == dates.get(i).get(Calendar.DAY_OF_MONTH))) {
                        position = i;
                        break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return position;
    }
}
