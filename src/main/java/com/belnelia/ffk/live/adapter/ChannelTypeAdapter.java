/*
 * Lists channel types as a selectable column. The row at selectedIndex shows the selection tag
 * image, the bg_F7F7F7 background and all_blue text. Every other row hides the tag and uses the
 * all_white background with text_333436. setGroups replaces the list and setSelectedIndex moves
 * the highlight, each redrawing the rows.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelTypeAdapter extends BaseAdapter {

    private List<ChannelGroupInfo> groups;
    private Context context;
    /**
     * Defaults to 0, so the first type is highlighted before any call to setSelectedIndex; an
     * index outside the list highlights no row.
     */
    private int selectedIndex;

    public ChannelTypeAdapter(Context context) {
        this.context = context;
        if (groups == null) {
            groups = new ArrayList<>();
        }
    }

    /**
     * A null list is ignored; an empty one clears the rows.
     */
    public void setGroups(List<ChannelGroupInfo> groups){
        if (groups != null && this.groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelTypeHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_channel_tab_type,parent,false);
            holder = new ChannelTypeHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.selectedTag = (ImageView) convertView.findViewById(R.id.im_sel_tag);
            convertView.setTag(holder);
        } else {
            holder = (ChannelTypeHolder) convertView.getTag();
        }
        holder.name.setText(groups.get(position).getVideoTypeName());
        // Tag, background and text colour are all set in both branches because a recycled row may
        // arrive styled for the other state.
        if (selectedIndex == position){
            holder.selectedTag .setVisibility(View.VISIBLE);
            holder.name.setBackgroundResource(R.color.bg_F7F7F7);
            holder.name.setTextColor(UIUtils.getColor(R.color.all_blue));
        } else {
            holder.selectedTag.setVisibility(View.GONE);
            holder.name.setBackgroundResource(R.color.all_white);
            holder.name.setTextColor(UIUtils.getColor(R.color.text_333436));
        }
        return convertView;
    }

    class ChannelTypeHolder {
        TextView name;
        ImageView selectedTag;
    }

}
