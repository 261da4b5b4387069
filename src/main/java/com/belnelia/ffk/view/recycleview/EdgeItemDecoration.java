/*
 * Gives RecyclerView items horizontal gaps: each item gets a left gap, the first item's left gap
 * is replaced by its own value, and the last item also gets a right gap.
 */
package com.belnelia.ffk.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.ffk.utils.UIUtils;

public class EdgeItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int firstLeftSpacing;
    private int lastRightSpacing;

    /**
     * Each distance goes through UIUtils.dip2px once here, and getItemOffsets only reads the
     * stored results.
     */
    public EdgeItemDecoration(int defaultDistance,int firstDistance,int lastDistance) {
        spacing = UIUtils.dip2px(defaultDistance);
        firstLeftSpacing = UIUtils.dip2px(firstDistance);
        lastRightSpacing = UIUtils.dip2px(lastDistance);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so top, bottom and every right edge except the last stay
        // 0.
        super.getItemOffsets(outRect, view, parent, state);

        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        outRect.left = spacing;
        if(itemPosition == 0){
            outRect.left = firstLeftSpacing;
        }
        // With five items, position 0 gets firstLeftSpacing and position 4 also gets
        // lastRightSpacing; a lone item gets both edge values.
        if (itemPosition == (itemCount -1)){
            outRect.right = lastRightSpacing;
        }
    }
}
