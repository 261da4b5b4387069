/*
 * Backs a list of VobAndVod entries in history_record_item rows, each showing an event name and
 * logo. In normal mode, taps and long presses go to a StatusListener by position. In edit mode,
 * taps toggle each item's selected flag and a checkbox shows it. Selection is stored on the items
 * themselves, so setItems, selectAll, clearSelection, the click handler and the getters all work
 * on the same objects. After a selection or mode change the adapter recounts the selected items
 * and reports the number through onSelectedCountChanged.
 */
package com.belnelia.ffk.usercenter.adapter;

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
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {

	private ArrayList<VobAndVod> items;
	private Activity activity;
	private boolean editMode = false;
	private StatusListener listener;

	public CollectAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.items = new ArrayList<VobAndVod>();
	}

	/**
	 * A null list is ignored, leaving items and mode untouched. Otherwise the contents are
	 * replaced by the given item references, keeping any selection flags already set on them, and
	 * edit mode ends.
	 */
	public void setItems(List<VobAndVod> items) {
		if (items != null) {
			if (!TextUtil.isEmpty(this.items)) {
				this.items.clear();
			}
			this.items.addAll(items);
			this.editMode = false;

			notifyDataSetChanged();
		}
	}

	public void selectAll() {
		if (items != null) {
			for (VobAndVod item : items) {
				item.setSelected(true);
			}
		}

		notifyDataSetChanged();
		notifySelectionChanged();
	}

	/**
	 * Clears every flag but neither refreshes the rows nor reports the count, unlike
	 * clearSelection below.
	 */
	public void deselectAll() {
		if (items != null) {
			for (VobAndVod item : items) {
				item.setSelected(false);
			}
		}
	}

	public void clearSelection() {
		if (items != null) {
			for (VobAndVod item : items) {
				item.setSelected(false);
			}
		}

		notifyDataSetChanged();
		notifySelectionChanged();
	}

	/**
	 * Each mode change redraws the rows, so checkboxes show or hide, and reports the current
	 * count; leaving edit mode keeps the selection flags.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();

		notifySelectionChanged();
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Recounts the selected items on each call and forwards the number; without a listener it does
	 * nothing.
	 */
	private void notifySelectionChanged() {
		int selectedCount = 0;
		if (items != null) {
			for (VobAndVod item : items) {
				selectedCount = item.isSelected() ? selectedCount + 1 : selectedCount;
			}
		}
		if (listener != null) {
			listener.onSelectedCountChanged(selectedCount);
		}
	}

	/**
	 * Joins the selected ids with ';' and drops the trailing separator, so ids 3 and 7 give "3;7";
	 * returns null when nothing is selected.
	 */
	public String getSelectedIds() {
		StringBuffer buff = new StringBuffer();
		if (items != null) {
			for (VobAndVod item : items) {
				if (item.isSelected()) {
					buff.append(item.getId() + ";");
				}
			}
		}

		return TextUtils.isEmpty(buff) ? null : buff.substring(0, buff.length() - 1).trim();
	}
	
	/**
	 * Returns a new list of the selected item objects themselves, in list order; it is empty
	 * rather than null when nothing is selected.
	 */
	public ArrayList<VobAndVod> getSelectedItems(){
    	ArrayList<VobAndVod> selectedItem = new ArrayList<VobAndVod>();
    	if(!TextUtil.isEmpty(items)){
    		for(VobAndVod item : items){
    			if(item.isSelected()){
    				selectedItem.add(item);
    			}
    		}
    	}
    	return selectedItem;
    }

    public int getVodId(int position){
    	return getItemAt(position).getId();
    }

	public int getSelectedCount() {
		int selectedCount = 0;
		if (items != null) {
			for (VobAndVod item : items) {
				selectedCount = item.isSelected() ? selectedCount + 1 : selectedCount;
			}
		}

		return selectedCount;
	}

	@Override
	public int getCount() {
		return TextUtil.isEmpty(this.items) ? 0 : this.items.size();
	}

	public VobAndVod getItemAt(int index) {
		return TextUtil.isEmpty(this.items) ? null : this.items.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is built and stored in the tag only for a newly inflated row; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.history_record_item, parent, false);

			HistoryViewHolder holder = new HistoryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.history_item_name);
			holder.logoView = (CustormImageView) convertView.findViewById(R.id.history_item_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.history_item_del);
			convertView.setTag(holder);
		}
		
		final HistoryViewHolder viewHolder = (HistoryViewHolder) convertView.getTag();
		final VobAndVod vod = getItemAt(position);
		if (vod != null) {
			// Listeners are set again on every bind because a recycled row may now stand for
			// another position; each closure captures this position and item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (editMode) {
						// Flips the item's own flag and updates only this row's checkbox, without
						// refreshing the list, then recounts.
						boolean isSelected = !vod.isSelected();
						vod.setSelected(isSelected);

						if (vod.isSelected()) {
							viewHolder.checkBox.setChecked(true);
						} else {
							viewHolder.checkBox.setChecked(false);
						}

						notifySelectionChanged();

					} else {
						if (listener != null) {
							listener.onItemClick(position);
						}
					}
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (!editMode) {
						if (listener != null) {
							listener.onItemLongClick(position);
						}
						
					}
					// Returning true consumes the long press in both modes, so no click follows
					// it.
					return true;
				}
			});

		}
		bindView(viewHolder, position);

		return convertView;
	}

	private class HistoryViewHolder {
		private TextView nameView;
		private CustormImageView logoView;
		private CheckBox checkBox;
	}

	private void bindView(HistoryViewHolder holder, int position) {
		VobAndVod item = getItemAt(position);
		if (item != null) {

			// 标题
			holder.nameView.setText(item.getEventName());

			// 台标
			String imgUrl = item.getLogoUrl();
			holder.logoView.setImageHttpUrl(this.activity, imgUrl, R.mipmap.default_img_small);

			// The checkbox is shown and synced only in edit mode; in normal mode it is hidden and
			// its checked state is left as it was.
			if (editMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if (item.isSelected()) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}

			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

		}
	}

}
