/*
 * Feeds a list view with channel search results, one channel name per row. setData replaces the
 * list and the display mode and then refreshes, and getCount caps the rows only in mode 0.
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
 * 频道搜索结果。显示模式0最多显示四条，其余模式显示全部；行的 id 为 search_live_item，点击由页面处理
 */
public class ChannelResultAdapter extends BaseAdapter {
    private SearchMainActivity activity;
    private List<SearchByCategoryBean> channels = new ArrayList<SearchByCategoryBean>();
    private int displayMode;

    public ChannelResultAdapter(SearchMainActivity activity) {
        this.activity = activity;
    }

    public void setData(List<SearchByCategoryBean> list, int displayMode) {
        // The given list is kept, not copied; null becomes an empty list, so the count is 0.
        this.channels = list == null ? new ArrayList<SearchByCategoryBean>() : list;
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Seven channels give 4 rows in mode 0 and 7 rows in any other mode.
        return displayMode == 0 ? Math.min(channels.size(), 4) : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated row's root is cast to TextView, so the layout root must be one; recycled
        // rows are reused as they are and given new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_channel_result_item, parent, false);
        }
        ((TextView) convertView).setText(channels.get(position).getChannelName());
        return convertView;
    }
}
