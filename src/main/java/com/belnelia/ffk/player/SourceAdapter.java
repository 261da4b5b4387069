/*
 * Adapter over a list of SourceInfo whose rows are labelled by position, not by anything read from
 * the SourceInfo objects. setSources and setSelectedIndex both store their value and notify the
 * list, so the rows are redrawn with the new labels or highlight.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the player's line picker, "线路1", "线路2"…, the line playing highlighted.
 */
public class SourceAdapter extends BaseAdapter {
    private final Context context;
    private List<SourceInfo> sources = new ArrayList<SourceInfo>();
    /**
     * Starts at 0, so the first row is highlighted until told otherwise; an index outside the list
     * highlights no row.
     */
    private int selectedIndex;

    public SourceAdapter(Context context) {
        this.context = context;
    }

    public void setSources(List<SourceInfo> sources) {
        this.sources = sources;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
        TextView lineText = (TextView) convertView;
        if (lineText == null) {
            lineText = new TextView(context);
            // 12 dp in pixels, e.g. 24 px at density 2.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            lineText.setPadding(padding, padding, padding, padding);
            lineText.setGravity(Gravity.CENTER);
        }
        // Text and colour are set on every call, since a recycled row still carries the values of
        // the row it showed before.
        lineText.setText("线路" + (position + 1));
        lineText.setTextColor(position == selectedIndex ? 0xffff8c00 : Color.WHITE);
        return lineText;
    }
}
