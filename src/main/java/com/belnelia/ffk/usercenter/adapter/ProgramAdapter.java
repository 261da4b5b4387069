/*
 * Backs a list of pending bookings whose rows come straight from the shared static
 * BaseApplication.pendingTasks, so count, items and selection reflect that list at call time
 * rather than a copy. Selection state is stored on each BookItem, which lets getSelectedItems,
 * selectAll and deselectAll read and write it without adapter fields. setSelectMode switches each
 * row between an order button, reported through onItemAction, and a checkbox. In select mode a row
 * tap flips the item and reports the new total through onSelectedCountChanged; otherwise the tap
 * reports onItemClick with the position.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.util.StatusListener;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.database.book.BookItem;

import java.util.ArrayList;
import java.util.List;

public class ProgramAdapter extends BaseAdapter {

	private Context context;
	/**
	 * When true, rows show checkboxes and a tap toggles selection instead of reporting a click on
	 * the item.
	 */
	private boolean selectMode;
	private StatusListener listener;

	public ProgramAdapter(Context context) {
		selectMode = false;
		this.context = context;
	}
	
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}
	
	public void setListener(StatusListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return !TextUtil.isEmpty(BaseApplication.pendingTasks) ? BaseApplication.pendingTasks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return !TextUtil.isEmpty(BaseApplication.pendingTasks) ? BaseApplication.pendingTasks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProgramHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.activity_self_program_item, null);
			holder = new ProgramHolder();
			convertView.setTag(holder);

			holder.icon = (CustormImageView) convertView.findViewById(R.id.iv_self_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_right_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_self_item_time);
			holder.programmeView = (TextView) convertView.findViewById(R.id.tv_self_item_programme);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_self_item_del);
		} else {
			holder = (ProgramHolder) convertView.getTag();
		}

		// getItem yields null when pendingTasks is empty, and in that case the row is returned
		// without any binding.
		final BookItem item = (BookItem) getItem(position);
		if (null != item) {
			holder.icon.setImageHttpUrl(context, item.getChannelLogUrl(), R.mipmap.channel_icon_default);
			holder.nameView.setText(item.getChannelName());
			holder.timeView.setText(item.getBeginTime());
			holder.programmeView.setText(item.getEventName());
			// The order view is looked up on every bind rather than cached when the row is
			// created.
			holder.orderView = (TextView) convertView.findViewById(R.id.tv_self_item_order);
			holder.orderView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItemAction(item);
					}
				}
			});
			// The check state is restored from the item on every bind because a recycled view
			// still carries the previous row's state.
			holder.checkBox.setChecked(item.isSelected());
			if (selectMode) {
				holder.orderView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.orderView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}

			final ProgramHolder finalHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectMode) {
						// Only this row's checkbox is updated, which avoids a full
						// notifyDataSetChanged; the listener then receives the recounted total.
						boolean selected = !item.isSelected();
						item.setSelected(selected);
						finalHolder.checkBox.setChecked(item.isSelected());
						notifySelectionChanged();
					} else {
						if (null != listener) {
							// Outside select mode a row tap reports its position through
							// onItemClick.
							listener.onItemClick(position);
						}
					}
				}
			});
		}

		return convertView;
	}

	class ProgramHolder {
		CustormImageView icon;
		TextView nameView;
		TextView timeView;
		TextView programmeView;
		TextView orderView;
		CheckBox checkBox;
	}
	
	
	/**
	 * 返回所选择的Item
	 */
	public List<BookItem> getSelectedItems() {
		// Builds a new list in pendingTasks order; an empty result means nothing is selected.
		List<BookItem> items = new ArrayList<BookItem>();
		for (BookItem item : BaseApplication.pendingTasks) {
			if (item.isSelected()) {
				items.add(item);
			}
		}
		return items;
	}
	
	
	/**
	 * 统计所选择Item的数量
	 */
	private void notifySelectionChanged() {
		// The count is rebuilt from scratch each time: with five pending items of which two are
		// selected, onSelectedCountChanged receives 2.
		int selectCount = 0;
		if(null != BaseApplication.pendingTasks) {
			for (BookItem item : BaseApplication.pendingTasks) {
				if (item.isSelected()) {
					selectCount++;
				}
			}
		}
		if (null != listener) {
			listener.onSelectedCountChanged(selectCount);
		}
	}
	
	
	/**
	 * 全不选
	 */
	public void deselectAll() {
		if (null != BaseApplication.pendingTasks) {
			for (BookItem item : BaseApplication.pendingTasks) {
				item.setSelected(false);
			}
		}
		// The redraw unchecks the visible rows first, and then the listener is told the count,
		// which is 0 after the loop above.
		notifyDataSetChanged();
		notifySelectionChanged();
	}
	
	
	/**
	 * 全选
	 */
	public void selectAll() {
		if (!TextUtil.isEmpty(BaseApplication.pendingTasks)) {
			for (BookItem item : BaseApplication.pendingTasks) {
				item.setSelected(true);
			}
		}
		// Even when the list is empty, the redraw and the count notification still run, and the
		// count reported is 0.
		notifyDataSetChanged();
		notifySelectionChanged();					
	}
	
}
