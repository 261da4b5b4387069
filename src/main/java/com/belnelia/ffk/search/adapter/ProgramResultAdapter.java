/*
 * Feeds a list view with programme search results, and each row shows one result's event name and
 * channel name. setData swaps the list and the display mode and then refreshes, and mode 0 caps
 * the rows at four.
 */
package com.belnelia.ffk.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在直播的节目搜索结果：节目名和频道名。显示模式0最多显示四条；行的 id 为 search_channel_item，点击由页面处理
 */
public class ProgramResultAdapter extends BaseAdapter {
    private SearchMainActivity activity;
    private List<SearchByCategoryBean> programs = new ArrayList<SearchByCategoryBean>();
    private int displayMode;

    public ProgramResultAdapter(SearchMainActivity activity) {
        this.activity = activity;
    }

    public void setData(List<SearchByCategoryBean> list, int displayMode) {
        // The list is held by reference; null is replaced by an empty list, so getCount returns 0.
        this.programs = list == null ? new ArrayList<SearchByCategoryBean>() : list;
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With six results, mode 0 shows 4 rows and the other modes show all 6.
        return displayMode == 0 ? Math.min(programs.size(), 4) : programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_program_result_item, parent, false);
        }
        // The row layout must hold both text ids filled below; recycled rows are refilled on every
        // call, so no stale text stays.
        SearchByCategoryBean program = programs.get(position);
        ((TextView) convertView.findViewById(R.id.search_program_result_name)).setText(program.getEventName());
        ((TextView) convertView.findViewById(R.id.search_program_result_channel)).setText(program.getChannelName());
        return convertView;
    }
}
