/*
 * Shows recommended videos in a grid with a rounded poster and a title. A tapped cell opens
 * VodDetailActivity with the video's resource code and asset name. The adapter extends
 * GenericListAdapter without a type argument, so getView casts each item to SearchByCategoryBean.
 * The poster URL is the bean's poster server string followed by the first poster's local path.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.view.RoundImageView;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.panel.RecommendVideoViewHolder;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.TextUtil;

public class RecommendVideoAdapter extends GenericListAdapter {
	
	public RecommendVideoAdapter(Context context) {
		this.context = context;
	}
	/**
	 * This field is declared after the constructor but is still assigned there.
	 */
	private Context context;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendVideoViewHolder holder;
		if (convertView == null) {
			holder = new RecommendVideoViewHolder();
			convertView = View.inflate(context, R.layout.recommend_video_grid, null);
			holder.poster = (RoundImageView) convertView.findViewById(R.id.recommand_poster);
			holder.titleView = (TextView) convertView.findViewById(R.id.video_title);
			holder.numView = (TextView) convertView.findViewById(R.id.recommand_poster_num);
			holder.castView = (ImageView) convertView.findViewById(R.id.vod_cast);
			convertView.setTag(holder);
		} else {
			holder = (RecommendVideoViewHolder) convertView.getTag();
		}

		// The list must hold only SearchByCategoryBean objects. Any other type makes this cast
		// throw ClassCastException.
		final SearchByCategoryBean bean = (SearchByCategoryBean) getItem(position);
		
		BookMark mark = new BookMark();
		if (bean != null) {
			holder.titleView.setText(bean.getAssetName());
			mark.setName(bean.getAssetName());
			// The server string and the local path are joined with no separator added. With no
			// usable first poster, the server string alone is used.
			String uRl = bean.getPosterServer();
			if(!TextUtil.isEmpty(bean.getPosterList()) && bean.getPosterList().get(0) != null) {
				uRl = uRl + bean.getPosterList().get(0).getLocalPath();
			}
			holder.poster.setImageHttpUrl(context, uRl, R.mipmap.search_asset_default);
			mark.setLogoUrl(uRl);
			mark.setObjId(bean.getResourceCode());
			
			// The listener is replaced on every bind, so a recycled cell opens the video it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, VodDetailActivity.class);
					intent.putExtra("resourceCode", bean.getResourceCode());
					intent.putExtra("resourceName", bean.getAssetName());
					context.startActivity(intent);
				}
			});
			
			holder.castView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
		}

		return convertView;
	}
}
