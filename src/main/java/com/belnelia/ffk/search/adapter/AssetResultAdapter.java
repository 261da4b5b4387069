/*
 * A list adapter for video asset search results, where each row shows a poster, name, director,
 * actors, type and year. setData replaces the list and ignores empty input. getCount and getItem
 * apply the display mode: 0 caps the list at four rows and any other value shows all. getView
 * builds the poster URL from the bean's server prefix and poster list. It fills each text field
 * with a label plus the value, using the "none" string when a value is missing.
 */
package com.belnelia.ffk.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.view.RoundImageView;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetResultAdapter extends BaseAdapter{
	private SearchMainActivity activity;
	/**
	 * Holds only the latest setData list; setData clears it before adding.
	 */
	private List<SearchByCategoryBean> assets;
	//0代表展示四条，1代表展示全部
	private int displayMode;
	public AssetResultAdapter(SearchMainActivity activity) {
		super();
		this.activity = activity;
		assets = new ArrayList<>();
	}
	public void setData(List<SearchByCategoryBean> list,int displayMode){
		// A null or empty list is ignored, so the previous assets stay shown.
		if(TextUtil.isEmpty(list)){
			return ;
		}
		if(!TextUtil.isEmpty(assets)){
			assets.clear();
		}
		this.displayMode = displayMode;
		assets.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		int count = 0;
		if(displayMode == 0){
			if(!TextUtil.isEmpty(assets)){
				// Mode 0 shows at most four rows: 6 assets give 4 and 2 give 2.
				count = (assets.size() > 4)?assets.subList(0, 4).size():assets.size();
			}
		}else{
			if(!TextUtil.isEmpty(assets)){
				count = assets.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if(displayMode == 0){
			if(!TextUtil.isEmpty(assets)){
				// In mode 0 any position of 4 or more reads index 3.
				object = (position >= 4)?assets.get(3):assets.get(position);
			}
		}else{
			if(!TextUtil.isEmpty(assets)){
				object = assets.get(position);
			}
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		com.belnelia.ffk.utils.AppHelper.ViewHolder holder;
		if(convertView == null){
			holder = new com.belnelia.ffk.utils.AppHelper.ViewHolder();
			convertView = View.inflate(activity, R.layout.search_asset_item_layout, null);
			convertView.setTag(holder);
		}else{
			holder = (com.belnelia.ffk.utils.AppHelper.ViewHolder) convertView.getTag();
		}
		// Reads the list directly; the position comes from getCount, so it is in range, and a null
		// bean leaves the recycled row's views as they were.
		SearchByCategoryBean bean = assets.get(i);
		// Within this call the mark collects the poster URL, name and resource code of the row.
		BookMark mark = new BookMark();
		if(bean != null){
			RoundImageView posterView = (RoundImageView) holder.findView(convertView,R.id.search_asset_poster);
			// The poster URL is the server prefix plus a local path. With two or more posters,
			// the first poster of shape type 0 appends its path, or else the first poster. For example, shapes 0 and 1 with
			// paths a and b give prefix+a. With one poster, its path is appended whatever its
			// shape.
			String url = bean.getPosterServer();
			// With no posters, the URL is only the server prefix.
			if(!TextUtil.isEmpty(bean.getPosterList())){
				if(bean.getPosterList().size() >= 2 ){
					String path = bean.getPosterList().get(0).getLocalPath();
					for(PosterBean posterBean:bean.getPosterList()){
						if(posterBean.getShapeType() == 0){
							path = posterBean.getLocalPath();
							break;
						}
					}
					url += path;
				}else{
					url += bean.getPosterList().get(0).getLocalPath();
				}
			}
			posterView.setImageHttpUrl(activity,url,R.mipmap.search_asset_default);
			mark.setLogoUrl(url);
			TextView title = (TextView) holder.findView(convertView, R.id.search_asset_name);
			// A missing name shows the vod_detail_none text instead.
			title.setText(TextUtil.isEmpty(bean.getAssetName())?activity.getString(R.string.vod_detail_none):bean.getAssetName());
			mark.setName(bean.getAssetName());
			mark.setObjId(bean.getResourceCode());
			

			TextView director = (TextView) holder.findView(convertView, R.id.search_asset_director);
			// Each detail line is its label string followed by the value, or by the
			// vod_detail_none text when the value is empty.
			director.setText(activity.getString(R.string.vod_detail_director)+(TextUtil.isEmpty(bean.getDirector())?activity.getString(R.string.vod_detail_none):bean.getDirector()));
			
			TextView actor = (TextView) holder.findView(convertView, R.id.search_asset_actor);
			actor.setText(activity.getString(R.string.vod_detail_roles)+(TextUtil.isEmpty(bean.getLeadingActor())?activity.getString(R.string.vod_detail_none):bean.getLeadingActor()));
			
			TextView type = (TextView) holder.findView(convertView, R.id.search_asset_type);
			type.setText(activity.getString(R.string.vod_detail_type)+(TextUtil.isEmpty(bean.getAssetTypes())?activity.getString(R.string.vod_detail_none):bean.getAssetTypes()));

			TextView year = (TextView) holder.findView(convertView, R.id.search_asset_year);
			year.setText(activity.getString(R.string.vod_detail_yeas)+(TextUtil.isEmpty(bean.getYear())?activity.getString(R.string.vod_detail_none):bean.getYear()));
			
			ImageView cast = (ImageView) holder.findView(convertView, R.id.search_main_asset_cast);
			cast.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
		}
		return convertView;
	}

}
