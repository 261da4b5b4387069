/*
 * Lists video folders below a leading summary row. Row 0 shows the all-videos label with the sum
 * of all folder counts, and row n shows folder n−1's text and count.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.TimedTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频的文件夹分类：第0行为“全部视频”（各文件夹数量之和），其后每行一个文件夹及其视频数
 */
public class FolderListAdapter extends BaseAdapter {
    private Context context;
    private List<TimedTextBean> folders = new ArrayList<TimedTextBean>();

    public FolderListAdapter(Context context) {
        this.context = context;
    }

    public void setFolders(List<TimedTextBean> folders) {
        // Null becomes an empty list, which leaves only the summary row with a total of 0.
        this.folders = folders == null ? new ArrayList<TimedTextBean>() : folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no folder behind it, so getItem returns null there and callers must check for
        // it.
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(android.R.id.text1);
        TextView countText = (TextView) convertView.findViewById(android.R.id.text2);
        if (position == 0) {
            // The total is summed again each time row 0 is bound; folders with counts 3 and 5 give
            // 8.
            int total = 0;
            for (TimedTextBean folder : folders) {
                total += folder.getCount();
            }
            nameText.setText(R.string.self_vedio_all);
            countText.setText(String.valueOf(total));
        } else {
            // The index is offset by one for the summary row, so position 2 reads folders.get(1).
            TimedTextBean folder = folders.get(position - 1);
            nameText.setText(folder.getText());
            countText.setText(String.valueOf(folder.getCount()));
        }
        return convertView;
    }
}
