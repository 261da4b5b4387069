/*
 * Backs a grid of catalog titles padded to a fixed shape: no cells for an empty list, 4 cells when
 * fewer than five catalogs are given, and 8 otherwise. The last cell is always a separate filter
 * item. Every other cell shows the alias of the catalog at the same index, or is left invisible
 * when the index runs past the list.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.AppHelper.ViewHolder;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.util.TextUtil;

import java.util.List;

public class CatalogFilterAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<CatalogInfo> catalogs;
	/**
	 * When empty, the filter cell in the last slot is hidden.
	 */
	private String category;
	
	public CatalogFilterAdapter(Activity activity, List<CatalogInfo> catalogs){
		this.activity = activity;
		this.catalogs = catalogs;
	}
	
	public void setCategory(String category){
		this.category = category;
	}
	
	public int getCount() {
		if (TextUtil.isEmpty(catalogs)){
			return 0;
		}
		else if (catalogs.size() < 5){
			// Example: 3 catalogs give 4 cells, with aliases at positions 0 to 2 and the filter at
			// position 3.
			return 4;
		}
		else{
			return 8;
		}
	}
	
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		int lastPosition = getCount() - 1;
		if (position == lastPosition){
			convertView = View.inflate(activity, R.layout.sub_catalog_gv_filter_item, null);
			if (TextUtil.isEmpty(category)){
				convertView.setVisibility(View.INVISIBLE);
			}
		}
		else{
			ViewHolder holder = null;
			// Filter cells carry no tag, so a recycled filter view is inflated afresh rather than
			// used as a title cell.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(activity, R.layout.sub_catalog_gv_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			TextView titleView = (TextView) holder.findView(convertView, R.id.sub_catalog_gv_text);
			if(position >= catalogs.size()){
				convertView.setVisibility(View.INVISIBLE);
			}
			else{
				convertView.setVisibility(View.VISIBLE);
				
				CatalogInfo catalog = catalogs.get(position);
		        titleView.setText(catalog.getAlias());
			}
		}
        return convertView;
    }
    
}
