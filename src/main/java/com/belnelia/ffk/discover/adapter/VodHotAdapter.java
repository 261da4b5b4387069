/*
 * RecyclerView adapter that ranks categories by list order, one row each, showing the rank and the
 * name.
 */
package com.belnelia.ffk.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.been.VodTopTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视排行榜：每行显示名次和片名
 */
public class VodHotAdapter extends RecyclerView.Adapter<VodHotAdapter.VodHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<VodTopTypeBean> items = new ArrayList<VodTopTypeBean>();

    public VodHotAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VodTopTypeBean> items) {
        // Null becomes an empty list; a non-null list is kept by reference, and every row is
        // redrawn.
        this.items = items == null ? new ArrayList<VodTopTypeBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public VodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new VodHolder(view);
    }

    @Override
    public void onBindViewHolder(VodHolder holder, int position) {
        // The rank is position + 1, so position 0 shows "1. " followed by its name, and a null
        // name shows as "null".
        holder.nameText.setText((position + 1) + ". " + items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VodHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        VodHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
