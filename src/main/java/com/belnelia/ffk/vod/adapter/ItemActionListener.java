/*
 * Callbacks by position for a tap on an element inside a row versus a tap on the whole row.
 */
package com.belnelia.ffk.vod.adapter;

public interface ItemActionListener {

    /**
     * listview中元素的点击
     */
    public void onItemSelect(int position);

    /**
     * 整行的点击
     */
    public void onItemClick(int position);
}
