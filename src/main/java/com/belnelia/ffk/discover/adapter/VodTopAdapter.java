/*
 * ListView adapter for one page of ranked videos, where each row shows startIndex + position
 * followed by the name.
 */
package com.belnelia.ffk.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.been.VodTypeItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的影视Top榜：第一行的名次为 startIndex，其后依次加一
 */
public class VodTopAdapter extends BaseAdapter {
    private Context context;
    private List<VodTypeItemBean> items = new ArrayList<VodTypeItemBean>();
    /**
     * The default of 1 numbers a first page from 1; a second page after 10 items would set 11.
     */
    private int startIndex = 1;

    public VodTopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify, so visible rows keep their old ranks until they are next drawn.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setData(List<VodTypeItemBean> items) {
        // Null becomes an empty list; a non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<VodTypeItemBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across pages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText((startIndex + position) + ". " + items.get(position).getName());
        return convertView;
    }
}
