package com.belnelia.ffk.view.recycleview;

/**
 * Receives the position of a clicked list item.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
