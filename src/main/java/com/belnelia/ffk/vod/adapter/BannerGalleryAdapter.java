/*
 * Feeds a Gallery of banner images from a list of assets and reports a near-endless count so the
 * banner can be scrolled round in a loop. setItems stores the list and caches its size. getCount
 * returns Integer.MAX_VALUE once that size is non-zero. getView maps each huge position back onto
 * a real asset by taking the remainder by the cached size, then loads that asset's big image over
 * HTTP, or shows the default big image when the asset has none. setItems must be called before the
 * gallery asks for views.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.List;

public class BannerGalleryAdapter extends BaseAdapter {
	private List<AssetSimple> items = null;
	private Context context;
	private int midPosition = Integer.MAX_VALUE / 2;
	private int itemCount = 0;
	private CustormImageView[] imageViews = new CustormImageView[5];
	private int selectedIndex = 0;

	public BannerGalleryAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<AssetSimple> items) {
		this.items = items;
		if(items != null) {
			// itemCount is only refreshed for a non-null list. getCount still returns 0 after
			// setItems(null) because it checks items first.
			itemCount = items.size();
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	private void loadImage(CustormImageView view, String url) {
		view.setImageHttpUrl(context, url, R.mipmap.default_img_big);
	}

	// effectively endless so the gallery can scroll in a loop
	@Override
	public int getCount() {
		return items == null || itemCount == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int pos) {
		// The raw position is returned rather than an asset, since positions run far past the list
		// size.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		View convertView = view;
		if (convertView == null) {
			int screenWidth = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			// New views fill the width and take the recommand_height dimension as height, with the
			// image cropped to fill that box. Recycled views keep these settings.
			convertView = new CustormImageView(context);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelOffset(R.dimen.recommand_height)));
			((CustormImageView) convertView)
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// Example: with 3 assets, position 1073741823 gives 1073741823 % 3 = 0, so the first asset
		// is shown.
		if(TextUtil.isEmpty(items.get(pos % itemCount).getBigImg()) || 
				TextUtil.isEmpty(items.get(pos % itemCount).getBigImg())) {
			((CustormImageView) convertView).setImageResource(R.mipmap.default_img_big);
		} else {
			((CustormImageView) convertView).setImageHttpUrl(context,
					items.get(pos % itemCount).getBigImg(), R.mipmap.default_img_big);
		}
		
		return convertView;
	}
}
