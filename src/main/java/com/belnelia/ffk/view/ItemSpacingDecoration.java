package com.belnelia.ffk.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid gaps where columns share the spacing, so every column ends up the same width.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public ItemSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Integer division below can drop a pixel when spacing is not a multiple of spanCount.
        int column = position % spanCount; // item column

        // Example, 3 columns, spacing 30: with edges left/right are 30/10, 20/20, 10/30; without,
        // 0/20, 10/10, 20/0, so every inner gap is 30.
        if (includeEdge) {
            //左边间距
            outRect.left = spacing - (column * spacing / spanCount); // spacing - column * ((1f / spanCount) * spacing)
            //右边间距
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            //上边间距
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            //下边间距
            outRect.bottom = spacing; // item bottom
        } else {
            //左边间距
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            //右边间距
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            //上边间距
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
