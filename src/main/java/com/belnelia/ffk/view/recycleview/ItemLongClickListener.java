package com.belnelia.ffk.view.recycleview;

/**
 * Receives the position of a long-pressed list item.
 */
public interface ItemLongClickListener {
    void onItemLongClick(int position);
}
