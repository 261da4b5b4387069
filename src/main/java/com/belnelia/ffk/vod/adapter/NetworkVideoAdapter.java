/*
 * Lists network video sources with a small poster and a name. Items come from GenericListAdapter,
 * and rows are reused through a tag-held view holder.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.NetworkVideoSource;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

public class NetworkVideoAdapter extends GenericListAdapter<NetworkVideoSource> {

	private Context context;

	public NetworkVideoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkVideoViewHolder holder;
		if (convertView == null) {
			holder = new NetworkVideoViewHolder();
			convertView = View.inflate(context, R.layout.network_video_item, null);
			holder.posterView = (CustormImageView) convertView.findViewById(R.id.network_video_poster);
			holder.nameView = (TextView) convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		} else {
			holder = (NetworkVideoViewHolder) convertView.getTag();
		}

		// getItemAt gives null for out-of-range positions. The row then keeps whatever a recycled
		// view last showed.
		NetworkVideoSource networkVideoSource = getItemAt(position);
		if (networkVideoSource != null) {
			holder.nameView.setText(networkVideoSource.getName());
			// A logo that TextUtil.isEmpty reports as empty is passed on as an empty string, with
			// the small default image as fallback.
			String logoPic = TextUtil.isEmpty(networkVideoSource.getLogo()) ? "" : networkVideoSource.getLogo();
			holder.posterView.setImageHttpUrl(context, logoPic, R.mipmap.default_img_small);
		}

		return convertView;
	}

	class NetworkVideoViewHolder {
		public CustormImageView posterView;
		public TextView nameView;
	}
}
