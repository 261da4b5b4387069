/*
 * Gives RecyclerView items vertical gaps: a bottom gap on each item, an extra top gap on the first
 * item, and a separate bottom gap on the last.
 */
package com.belnelia.ffk.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.ffk.utils.UIUtils;

public class VerticalEdgeItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;
    private int firstTopSpacing;
    private int lastBottomSpacing;

    /**
     * Each distance goes through UIUtils.dip2px once here, and getItemOffsets only reads the
     * stored results.
     */
    public VerticalEdgeItemDecoration(int defaultDistance,int firstDistance,int lastDistance) {
        bottomSpacing = UIUtils.dip2px(defaultDistance);
        firstTopSpacing = UIUtils.dip2px(firstDistance);
        lastBottomSpacing = UIUtils.dip2px(lastDistance);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so left and right stay 0 and only top and bottom are set
        // below.
        super.getItemOffsets(outRect, view, parent, state);

        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        outRect.bottom = bottomSpacing;
        if(itemPosition == 0){
            outRect.top = firstTopSpacing;
        }
        if (itemPosition == (itemCount -1)){
            // For the last item this replaces the default bottom gap instead of adding to it. With
            // three items, position 2 ends up with lastBottomSpacing. A single item gets
            // firstTopSpacing on top and lastBottomSpacing below.
            outRect.bottom = lastBottomSpacing;
        }
    }
}
