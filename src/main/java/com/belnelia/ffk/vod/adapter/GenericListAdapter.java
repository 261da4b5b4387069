/*
 * Base list adapter that owns an ArrayList of items. It offers count, lookup, replace, append,
 * remove and clear, and each change that touches the list is followed by notifyDataSetChanged.
 * Subclasses override getView to build rows. getItems returns the live list, so changes made
 * through it do not trigger a redraw.
 */
package com.belnelia.ffk.vod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class GenericListAdapter<T> extends BaseAdapter {
	protected ArrayList<T> items = new ArrayList<T>(); 

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return TextUtil.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

	/**
	 * 设置item项
	 * @param items
	 */
	public void setItems(List<T> items) {
		// Elements are copied into the adapter's own list, so later changes to the argument list
		// do not reach the adapter.
		if (!TextUtil.isEmpty(this.items)) {
			this.items.clear();
		}

		if (!TextUtil.isEmpty(items)) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	public void addItems(List<T> items) {
		if(items != null) {
			for (T item : items) {
				this.items.add(item);
			}
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (!TextUtil.isEmpty(items)) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除某一项
	 */
	public void remove(T item) {
		if (!TextUtil.isEmpty(items)) {
			// Removes the first element equal to item by equals. The redraw is requested whether
			// or not anything was found.
			items.remove(item);
			notifyDataSetChanged();
		}
	}
	
	public T getItemAt(int index) {
		// Out-of-range indexes give null instead of an exception. For example, index 5 on a
		// three-item list returns null.
		return (index < 0 || index >= getCount()) ? null
				: items.get(index);
	}
	
	public ArrayList<T> getItems() {
		return items;
	}
}
