/*
 * ListView adapter that shows each draw history entry in a two-line row, with the amount above the
 * time.
 */
package com.belnelia.ffk.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.transport.res.dto.XiuDrawHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包领取记录：每行显示领取时间和数额
 */
public class RedHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 before setData is called.
     */
    private List<XiuDrawHistoryBean> histories = new ArrayList<XiuDrawHistoryBean>();

    public RedHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<XiuDrawHistoryBean> histories) {
        // Null becomes an empty list; a non-null list is kept by reference, not copied.
        this.histories = histories == null ? new ArrayList<XiuDrawHistoryBean>() : histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so the layout is inflated only when the list gives none.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // String.valueOf turns whatever getAmount returns into text, so setText never treats a
        // number as a string resource id.
        XiuDrawHistoryBean history = histories.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(history.getAmount()));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(history.getTime());
        return convertView;
    }
}
