/*
 * Shows recent history bookmarks as icon-and-name cells, and tapping a cell opens TvDetailActivity
 * for its bookmark. setBookMarks replaces the adapter's own list and redraws. getView binds a cell
 * and attaches a fresh click listener that passes the bookmark's fields as intent extras.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryTopAdapter extends BaseAdapter {

    private Activity activity;

    private List<BookMark> bookMarks;

    public HistoryTopAdapter(Activity activity) {
        super();
        this.activity = activity;
        bookMarks = new ArrayList<BookMark>();
    }

    /**
     * Null or empty input is ignored, leaving the current cells and skipping the redraw.
     */
    public void setBookMarks(List<BookMark> bookMarks) {
        if (!TextUtil.isEmpty(bookMarks)) {
            if (!TextUtil.isEmpty(this.bookMarks)) {
                this.bookMarks.clear();
            }
            this.bookMarks.addAll(bookMarks);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(bookMarks) ? 0 : bookMarks.size();
    }

    /**
     * Null only when the list is empty; otherwise List.get applies its own bounds check.
     */
    public BookMark getBookMark(int position) {
        return TextUtil.isEmpty(bookMarks) ? null : bookMarks.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBookMark(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryTopViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.history_record_top_item, null);
            viewHolder = new HistoryTopViewHolder();
            viewHolder.iconView = (CustormImageView) convertView
                    .findViewById(R.id.record_channel_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.record_channel_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryTopViewHolder) convertView.getTag();
        }

        final BookMark bookMark = getBookMark(position);
        if (bookMark != null) {
            viewHolder.iconView.setImageHttpUrl(activity, bookMark.getLogoUrl(),
                    R.mipmap.default_img_small);
            viewHolder.nameView.setText(bookMark.getName());

            convertView.setBackgroundResource(R.drawable.last_item_selector);

			// The listener is replaced on every bind, so a recycled cell opens the bookmark it now
			// shows, captured through the final local.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					// The com.belnelia.ffk.live extras hand the detail screen the bookmark's
					// object id as resourceCode, plus its name, logo URL, service_id, ts_id,
					// network_id and customer types.
					Intent intent = new Intent(activity,TvDetailActivity.class);
					intent.putExtra("com.belnelia.ffk.live.resourceCode", bookMark.getObjId());
					intent.putExtra("com.belnelia.ffk.live.name", bookMark.getName());
					intent.putExtra("com.belnelia.ffk.live.logo_url", bookMark.getLogoUrl());
					intent.putExtra("com.belnelia.ffk.live.service_id", bookMark.getServiceID());
					intent.putExtra("com.belnelia.ffk.live.ts_id", bookMark.getTsID());
					intent.putExtra("com.belnelia.ffk.live.network_id", bookMark.getNetworkID());
					intent.putExtra("com.belnelia.ffk.live.customer_types", bookMark.getCustomTypes());
					activity.startActivity(intent);
				}
			});
        }
        return convertView;
    }

    class HistoryTopViewHolder {
        private CustormImageView iconView;
        private TextView nameView;
    }

}
