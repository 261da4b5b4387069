/*
 * Lists channel groups by their type name and marks one row as selected through the label's
 * selected state; setSelectedIndex moves the mark and redraws the visible rows.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupAdapter extends BaseAdapter {

    private List<ChannelGroupInfo> groups;
    private Context context;
    /**
     * Defaults to 0, so the first group shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    public ChannelGroupAdapter(Context context) {
        this.context = context;
        if (groups == null) {
            groups = new ArrayList<>();
        }
    }

    /**
     * A null or empty list, as judged by TextUtil.isEmpty, is ignored, so this method cannot clear
     * the groups and the old ones stay on screen.
     */
    public void setGroups(List<ChannelGroupInfo> groups){
        if (!TextUtil.isEmpty(groups)) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelGroupHolder holder;
        if (convertView == null){
            holder = new ChannelGroupHolder();
            // Inflated against the parent without attaching, so the layout's own parameters are
            // kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_channel_group,parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ChannelGroupHolder) convertView.getTag();
        }

        holder.name.setText(groups.get(position).getVideoTypeName());

        // Both branches are needed because a recycled row keeps the selected state of its previous
        // position.
        if (position == selectedIndex) {
            holder.name.setSelected(true);
        } else {
            holder.name.setSelected(false);
        }

        return convertView;
    }

    class ChannelGroupHolder{
        TextView name;
    }
}
