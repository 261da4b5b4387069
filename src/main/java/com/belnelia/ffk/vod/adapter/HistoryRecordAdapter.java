/*
 * Shows watch-history records with a poster, channel name and event name. An edit mode adds
 * checkboxes for multi-selection. The selection flag lives on each HistoryItem itself. In edit
 * mode a tap flips that flag and reports the new selected total through
 * StatusListener.onSelectedCountChanged. Outside edit mode a tap reports the row index through
 * onItemClick. selectAll and clearSelection set every flag and report the new count.
 * getSelectedRecords and getSelectedIds read the flags back.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.util.StatusListener;
import com.belnelia.transport.iepg.dto.HistoryItem;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {

	private List<HistoryItem> records = new ArrayList<HistoryItem>();
	private boolean editMode = false;
	private Activity activity;
	private StatusListener listener;

	public HistoryRecordAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list leaves both the records and edit mode unchanged. Otherwise the records are
	 * replaced and edit mode is switched off.
	 */
	public void setRecords(List<HistoryItem> recordList) {
		if (recordList != null) {
			if(!TextUtil.isEmpty(records)) {
				records.clear();
			}
			this.editMode = false;
			this.records.addAll(recordList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The redraw is needed because checkbox visibility is decided in getView.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public List<HistoryItem> getRecords() {
		return this.records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int index) {
		return records.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	class HistoryItemHolder {
		TextView nameView;
		TextView descView;
		CustormImageView poster;
		CheckBox checkBox;
	}

	@Override
	public View getView(final int index, View view, ViewGroup group) {
		// The four child views are cached in a holder stored in the row's tag, so recycled rows
		// skip findViewById.
		HistoryItemHolder holder = null;
		if (view == null) {
			holder = new HistoryItemHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.history_record_item, null);
			holder.nameView = ((TextView) view
					.findViewById(R.id.history_item_name));
			holder.descView = ((TextView) view
					.findViewById(R.id.history_item_desc));
			holder.poster = ((CustormImageView) view
					.findViewById(R.id.history_item_icon));
			holder.checkBox = ((CheckBox) view
					.findViewById(R.id.history_item_del));
			view.setTag(holder);
		} else {
			holder = (HistoryItemHolder) view.getTag();
		}

		final HistoryItem item = (HistoryItem) getItem(index);
		// The check state is restored from the item on every bind, because a recycled row may
		// still carry another record's check.
		holder.checkBox.setChecked(item.isSelected());

		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		final HistoryItemHolder clickHolder = holder;
		// Rows whose item has no VobAndVod get their click listener cleared. Without this, a
		// recycled row would keep the listener of the record it showed before.
		VobAndVod vod = item.getVod();
		if (vod != null) {
			holder.poster.setVisibility(View.VISIBLE);
			holder.descView.setVisibility(View.VISIBLE);
			holder.descView.setText(vod.getEventName());
			holder.nameView.setText(vod.getChannelName());

			// Type "4" loads an empty URL with the default big image as fallback, and type "3"
			// loads the logo URL. Any other type leaves the poster as it was.
			if("4".equals(vod.getType())) {
				holder.poster.setImageHttpUrl(activity, "", R.mipmap.default_img_big);
			}else if("3".equals(vod.getType())) {
				holder.poster.setImageHttpUrl(activity, vod.getLogoUrl(), R.mipmap.default_img_big);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// editMode is read at click time, not at bind time, so a mode switch also
					// affects listeners that are already attached.
					if (editMode) {
						boolean isSelected = !item.isSelected();
						item.setSelected(isSelected);
						// The checkbox is updated directly instead of through a redraw, so only
						// this row changes.
						clickHolder.checkBox.setChecked(item.isSelected());

						updateSelectedCount();
					} else {
						if (listener != null)
							listener.onItemClick(index);
					}
				}

			});
		} else {
			view.setOnClickListener(null);
		}
		return view;
	}

	/**
	 * Counts selected records and reports the total to the listener through onSelectedCountChanged.
	 */
	private void updateSelectedCount() {
		// The count is recomputed over all records on each call rather than tracked, so it matches
		// the flags at the moment it is reported.
		int count = 0;
		if (records != null) {
			for (HistoryItem item : records) {
				if(item.isSelected()) {
					count ++;
				}
			}
		}
		if (listener != null) {
			listener.onSelectedCountChanged(count);
		}
	}

	public void clearSelection() {
		if (records != null) {
			for (HistoryItem item : records) {
					item.setSelected(false);
			}
		}
		// The redraw refreshes the checkboxes, then a count of 0 is reported to the listener.
		notifyDataSetChanged();
		updateSelectedCount();
	}

	public void selectAll() {
		if (!TextUtil.isEmpty(records)) {
			for (HistoryItem item : records) {
				item.setSelected(true);
			}
		}
		notifyDataSetChanged();
		updateSelectedCount();
	}
	
	public List<HistoryItem> getSelectedRecords() {
		List<HistoryItem> items = new ArrayList<HistoryItem>();
		for (HistoryItem item : records) {
			if(item.isSelected()) {
				items.add(item);
			}
		}
		return items;
	}

	public String getSelectedIds() {
		StringBuffer buffer = new StringBuffer();
		for (HistoryItem item : records) {
			if(item.isSelected()) {
				buffer.append(item.getVod().getId() + ";");
			}
		}
		// Example: selected ids 12 and 34 build "12;34;", and cutting the last character gives
		// "12;34". With nothing selected the result is null.
		return TextUtils.isEmpty(buffer) ? null : buffer.substring(0, buffer.length() - 1).trim();
	}
}
