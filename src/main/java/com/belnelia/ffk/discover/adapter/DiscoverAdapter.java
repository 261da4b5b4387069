/*
 * RecyclerView adapter that shows each record's description in a one-line row; the rows are
 * rebuilt whenever setRecords or setData replaces the list.
 */
package com.belnelia.ffk.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatro.been.XiuXiuInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 咻咻动态/提现记录列表，每行显示记录的描述文字
 */
public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.RecordHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<XiuXiuInfoBean> records = new ArrayList<XiuXiuInfoBean>();

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<XiuXiuInfoBean> records) {
        // Null becomes an empty list; otherwise the caller's list itself is kept, so later changes
        // to it show only after another notify.
        this.records = records == null ? new ArrayList<XiuXiuInfoBean>() : records;
        notifyDataSetChanged();
    }

    /**
     * Same as setRecords.
     */
    public void setData(List<XiuXiuInfoBean> records) {
        setRecords(records);
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        // Reads the current list by position, so the list must not shrink without a notify call.
        holder.desText.setText(records.get(position).getDes());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView desText;

        RecordHolder(View itemView) {
            super(itemView);
            desText = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
