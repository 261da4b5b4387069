/*
 * Gives RecyclerView items bottom and left gaps where position parity decides the column, and adds
 * a top gap to the first two positions.
 */
package com.belnelia.ffk.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.ffk.utils.UIUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int bottomSpacing;
    private int rightSpacing;

    /**
     * The arguments map in order to the left, bottom and right fields, whatever their parameter
     * names say.
     */
    public GridItemDecoration(int defaultDistance,int firstDistance,int lastDistance) {
        leftSpacing = UIUtils.dip2px(defaultDistance);
        bottomSpacing = UIUtils.dip2px(firstDistance);
        rightSpacing = UIUtils.dip2px(lastDistance);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        outRect.bottom = bottomSpacing;
        outRect.left = leftSpacing;
        // Even positions lose the left gap, so with two items per row the left column sits flush.
        // For example, positions 0 and 2 get left 0, and 1 and 3 get leftSpacing.
        if (itemPosition%2 ==0){
            outRect.left=0;
        }
        // Only positions 0 and 1 get a top gap, which reuses the bottom value, so the first
        // two-item row is padded above as well.
        if (itemPosition==0||itemPosition==1){
            outRect.top = bottomSpacing;
        }
    }
}
