/*
 * Lists saved network video bookmarks by title on top of GenericListAdapter's item storage. Each
 * row comes from the network_video_bookmark_item layout and is reused through a tag-held view
 * holder.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;

public class NetworkBookMarkAdapter extends GenericListAdapter<NetworkVideoBookMark> {

	private Context context;

	public NetworkBookMarkAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkBookMarkViewHolder holder;
		if (convertView == null) {
			holder = new NetworkBookMarkViewHolder();
			// The row is inflated with no parent, and its holder is stored in the tag so recycled
			// rows skip the view lookup.
			convertView = View.inflate(context, R.layout.network_video_bookmark_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.network_video_bookmark_name);
			convertView.setTag(holder);
		} else {
			holder = (NetworkBookMarkViewHolder) convertView.getTag();
		}

		// getItemAt returns null for positions outside the list. The row then keeps the text it
		// had before.
		NetworkVideoBookMark networkVideoBookMark = getItemAt(position);
		if (networkVideoBookMark != null) {
			holder.nameView.setText(networkVideoBookMark.getH5_tittle());
		}

		return convertView;
	}

	class NetworkBookMarkViewHolder {
		public TextView nameView;
	}
}
