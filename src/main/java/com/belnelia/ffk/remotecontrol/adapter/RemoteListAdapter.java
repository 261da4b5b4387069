/*
 * ListView adapter that shows each RemoteEntry's name in a row inflated from listitem_remote. It
 * reuses recycled rows through a ViewHolder kept in the view tag. The list comes from setItems or
 * the two-argument constructor and is held by reference, not copied.
 */
package com.belnelia.ffk.remotecontrol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;

import java.util.ArrayList;

public class RemoteListAdapter extends BaseAdapter {

    private String tag = "PlayerProgramListAdapter";
    /**
     * Must not be null when the list draws, since getCount calls size on it; setItems(null) would
     * make it throw.
     */
    ArrayList<RemoteEntry> items = null;
    private Activity activity;


    public RemoteListAdapter() {
        if(items == null){
            items = new ArrayList<RemoteEntry>();
        }
    }

    public RemoteListAdapter(ArrayList<RemoteEntry> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }


    public void setItems(ArrayList<RemoteEntry> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for every position; getView reads rows straight from items instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is given; otherwise it takes the holder from the
     * tag and just resets the text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final RemoteEntry item = items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_remote,
                    null);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_remote_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
    }

    class NameHolder {
        public String name;
    }

}
