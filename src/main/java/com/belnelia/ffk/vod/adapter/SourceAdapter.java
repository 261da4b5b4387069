/*
 * Lists play sources in a ListView as the source name over a second line. For any type other than
 * TYPE_PHONE, that line says whether the source's app is installed. For TYPE_PHONE it stays blank.
 * The type is fixed when the adapter is built, and setSources swaps the list and refreshes the
 * view.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放来源列表。电视来源（type 不为手机）另显示盒子上是否已安装该来源的应用
 */
public class SourceAdapter extends BaseAdapter {
    /**
     * Compared with the type given to the constructor to choose whether the install line is shown.
     */
    private static final int TYPE_PHONE = 291;

    private Context context;
    /**
     * Set only in the constructor, so one adapter instance never switches between the two display
     * modes.
     */
    private int type;
    private List<AssetSource> sources = new ArrayList<AssetSource>();

    public SourceAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setSources(List<AssetSource> sources) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.sources = sources == null ? new ArrayList<AssetSource>() : sources;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Object getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is inflated once and reused after that, so every bind must set both text
        // lines.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AssetSource source = sources.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(source.getName());
        TextView stateText = (TextView) convertView.findViewById(android.R.id.text2);
        if (type == TYPE_PHONE) {
            // Cleared and not left alone, because a recycled row could still hold install text.
            stateText.setText("");
        } else {
            stateText.setText(source.isInstalled() ? R.string.installed : R.string.no_install);
        }
        return convertView;
    }
}
