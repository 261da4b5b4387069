/*
 * Shows recommended video assets in a grid over the item list held by GenericListAdapter, each
 * cell with a poster, a title and a cast button. Setters choose whether the count is capped at
 * nine and which first and second category ids go with a tapped asset to VodDetailActivity.
 * getView picks a poster path, binds the cell and replaces both click listeners for the asset it
 * now shows.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.view.RoundImageView;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.panel.RecommendVideoViewHolder;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.HashMap;

public class RecommendVideoGridAdapter extends GenericListAdapter<AssetListVo> {

	private final String logTag = RecommendVideoGridAdapter.class.getName();
	
	private final int maxCount = 9;// 最多显示9条
	private Context context;
	/**
	 * True by default; false shows every item.
	 */
	private boolean limited = true;//是否限制显示条数，默认限制
	
	/**
	 * Read when a cell is tapped, not when it is bound, so the ids in force at tap time are the
	 * ones sent.
	 */
	private String firstCategoryId;
	private String secondCategoryId;
	public RecommendVideoGridAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setLimited(boolean limited){
		this.limited = limited;
	}
	
	public void setFirstCategoryId(String firstCategoryId) {
		this.firstCategoryId = firstCategoryId;
	}
	
	public void setSecondCategoryId(String secondCategoryId) {
		this.secondCategoryId = secondCategoryId;
	}
	
	@Override
	public int getCount() {
		if(TextUtil.isEmpty(items)){
			return 0;
		}
		// Example: 12 items give 9 cells when limited and 12 when not.
		if(limited){
			if(items.size() > maxCount){
				return maxCount;
			}
			return items.size();
		}else{
			return items.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendVideoViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new RecommendVideoViewHolder();
			convertView = View.inflate(context, R.layout.recommend_video_grid, null);
			viewHolder.poster = (RoundImageView) convertView.findViewById(R.id.recommand_poster);
			viewHolder.posterNum = (TextView) convertView.findViewById(R.id.recommand_poster_num);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.video_title);
			viewHolder.castButton = (ImageView) convertView.findViewById(R.id.vod_cast);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendVideoViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.color.color_white_bg);

		final AssetListVo asset = getItemAt(position);
		if (asset != null) {
			
			viewHolder.titleView.setText(asset.getAssetName());
			viewHolder.titleView.setBackgroundResource(R.color.color_white_bg);
			
			// Stays empty when the asset has no poster info; then only the empty path and the
			// search_asset_default resource reach the poster view.
			String logoUrl = "";
			
			if (!TextUtil.isEmpty(asset.getPosterInfo())) {

				// A single poster is used whatever its shape. With several, the loop keeps the
				// path of the last one whose shapeType is 0: shapes 1, 0, 0 give the third path,
				// while shapes 1, 1 leave the path empty.
				if (asset.getPosterInfo().size() == 1) {
					logoUrl = asset.getPosterInfo().get(0).getLocalPath();
				} else {
					// 取最后一张 shapeType 为 0 的海报
					for(int i =0 ; i<asset.getPosterInfo().size(); i++){
						logoUrl = (asset.getPosterInfo().get(i).getShapeType() == 0 ? asset.getPosterInfo()
								.get(i).getLocalPath() : logoUrl );
					}
				}

			} 
			
			viewHolder.poster.setImageHttpUrl(context, logoUrl, R.mipmap.search_asset_default);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Logger.log(logTag, "onClick..:" + asset.getAssetName());
					Intent intent = new Intent(context, VodDetailActivity.class);
					intent.putExtra("firstCategoryID",firstCategoryId);
					intent.putExtra("secondCategoryID",secondCategoryId);
					intent.putExtra("resourceCode",asset.getResourceCode());
					intent.putExtra("resourceName", asset.getAssetName());
					context.startActivity(intent);
				}
			});
			// The cast button only reports an event with the asset name through EventReporter and
			// logs it; it starts nothing else here.
			viewHolder.castButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					HashMap<String,String> mMap = new HashMap<String,String>();
					if(asset!=null){
						mMap.put("vodName:", asset.getAssetName());
					}else{
						mMap.put("vodName:", "");
					}
					EventReporter.onEvent(context, UMengEvent.CATALOG_FRAGMENT_PUSH_ONTV.getValue() , mMap);
					Logger.log(logTag, "投屏:"+ asset.getAssetName());
				}
			});
		}
		
		return convertView;
	}
}
