/*
 * Gives every RecyclerView item fixed left and right offsets taken from the constructor, whose
 * arguments come in right-then-left order; top and bottom are left as received.
 */
package com.belnelia.ffk.usercenter.panel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项左右间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int rightSpace;
    private int leftSpace;
    public SpaceItemDecoration(int right,int left) {
        this.rightSpace = right;
        this.leftSpace = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = rightSpace;
        outRect.left = leftSpace;
    }
}
