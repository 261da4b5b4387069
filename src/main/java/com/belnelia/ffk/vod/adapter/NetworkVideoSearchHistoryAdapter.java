/*
 * Lists saved network-video search keywords on top of the item list kept by GenericListAdapter.
 * Each row shows the keyword beside a fixed history icon.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.belnelia.util.TextUtil;

public class NetworkVideoSearchHistoryAdapter extends GenericListAdapter<NetworkVideoSearchHistory> {

	/**
	 * Row cap: with 30 saved searches getCount reports 24, so only the first 24 items are ever
	 * bound.
	 */
	private final int maxCount = 24;// 最多显示24条
	
	private Context context;
	
	public NetworkVideoSearchHistoryAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// At or below the cap, the parent's count is used unchanged.
		if (!TextUtil.isEmpty(items) && items.size() > maxCount) {
			return maxCount;
		}
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryViewHolder viewHolder = null;

		// Each view is inflated once, and its child views are cached in the tag holder for reuse.
		if (convertView == null) {
			viewHolder = new SearchHistoryViewHolder();
			convertView = View.inflate(context, R.layout.network_video_bookmark_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.network_video_bookmark_name);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.network_video_left_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchHistoryViewHolder) convertView.getTag();
		}

		NetworkVideoSearchHistory history = getItemAt(position);
		if (history != null) {
			viewHolder.nameView.setText(history.getSearch_key());
			viewHolder.iconView.setImageResource(R.mipmap.network_search_history_list_img);
		}
		return convertView;
	}

	class SearchHistoryViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}
}
