package com.belnelia.ffk.usercenter.util;

/**
 * Listener for a list's row clicks, long clicks and row actions, and for its selected count.
 */
public interface StatusListener {
	void onSelectedCountChanged(int selectedCount);
	void onItemAction(Object item);
	void onItemClick(int position);
	void onItemLongClick(int position);
}
