/*
 * Feeds a grid of local photos from a list of full file paths. setPaths replaces the adapter's own
 * list and triggers a redraw. getView reuses each cell through a tag holder and loads the file
 * when it exists on disk, or shows a fixed placeholder otherwise. It also sizes every cell as a
 * square tied to the screen width.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.belnelia.ffk.R;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private List<String> paths; // 照片列表（全路径）
	private Context context;

	public PhotoGridAdapter(Context context) {
		this.context = context;
		paths = new ArrayList<String>();
	}

	/**
	 * A null argument is ignored and leaves the current paths in place. Otherwise the elements are
	 * copied into the adapter's own list, so later edits to the caller's list do not show up in
	 * the grid.
	 */
	public void setPaths(List<String> paths) {
		if (null != paths) {
			if (!TextUtil.isEmpty(this.paths)) {
				this.paths.clear();
			}
			this.paths.addAll(paths);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return paths != null ? paths.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return paths != null ? paths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.holder_photo_item, null);
			holder = new GridHolder();
			convertView.setTag(holder);
			holder.icon = (CustormImageView) convertView.findViewById(R.id.holder_photo_item_icon);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		String path = paths.get(position);
		// A path with no file on disk shows the local_photo_top mipmap instead of trying to load
		// the file.
		if (!new File(path).exists()) {
			holder.icon.setImageResource(R.mipmap.local_photo_top);
		} else {
			holder.icon.setImageLocalUrl(context, path);
		}
		
		// The division is integer math: on a 1080-pixel-wide screen each cell is 1080 / 4 - 22 =
		// 248 pixels square.
		int size = context.getResources().getDisplayMetrics().widthPixels / 4 - 22;
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(size, size);
		convertView.setLayoutParams(param);

		return convertView;
	}

	private class GridHolder {
		CustormImageView icon;
	}

}
