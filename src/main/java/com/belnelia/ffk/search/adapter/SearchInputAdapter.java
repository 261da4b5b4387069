/*
 * Shows suggestion strings from the inherited list, one per platform single-line row.
 */
package com.belnelia.ffk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.vod.adapter.GenericListAdapter;

/**
 * 输入时的联想词列表
 */
public class SearchInputAdapter extends GenericListAdapter<String> {
    private Context context;

    public SearchInputAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; text1 is set from getItemAt on every call and
        // overwrites any earlier text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItemAt(position));
        return convertView;
    }
}
