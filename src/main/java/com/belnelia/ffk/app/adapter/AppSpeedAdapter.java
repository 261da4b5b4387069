/*
 * Shows labelled entries in a RecyclerView, with each row holding a title and a summary. setSpeeds
 * replaces the whole list with a full refresh, while removeAt and insertAt change one position and
 * report only that position, so the RecyclerView can animate it.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.appstore.dto.AppLabelInfo;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速列表的适配器
 * 
 */
public class AppSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<AppLabelInfo> speeds;
	private Context context;

	public AppSpeedAdapter(Context context) {
		this.context = context;
		if (speeds == null) {
			speeds = new ArrayList<AppLabelInfo>();
		}

	}

	/**
	 * A null or empty list is ignored, so existing rows stay.
	 */
	public void setSpeeds(List<AppLabelInfo> l) {
		if (!TextUtil.isEmpty(l)) {
			speeds.clear();
			speeds.addAll(l);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return speeds.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_speed, parent, false);
		return new SpeedViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((SpeedViewHolder) holder).name.setText(speeds.get(position).getTitle());
		((SpeedViewHolder) holder).size.setText(speeds.get(position).getSummary());
	}

	/**
	 * position must be between 0 and size − 1, or the list throws before any notification is sent.
	 */
	public void removeAt(int position) {
		speeds.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * position may range from 0 to size; inserting at size appends.
	 */
	public void insertAt(AppLabelInfo appSpeedInfo, int position) {
		speeds.add(position, appSpeedInfo);
		notifyItemInserted(position);
	}

	static class SpeedViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView size;

		public SpeedViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.tv_speed_name);
			size = (TextView) view.findViewById(R.id.tv_speed_size);
		}
	}
}
