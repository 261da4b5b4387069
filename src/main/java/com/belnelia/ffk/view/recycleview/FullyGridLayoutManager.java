/*
 * Measures every item up front. For each adapter position it takes a view from the recycler and
 * measures it at one column's width with unbounded height. It adds the tallest item of each row to
 * a running height that starts at the vertical padding, then hands the view back to the recycler.
 * Auto-measure is switched off so that RecyclerView calls this onMeasure. An EXACTLY height from
 * the parent still wins over the computed sum.
 */
package com.belnelia.ffk.view.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical GridLayoutManager whose RecyclerView measures to the full height of all its rows, so
 * that it can sit inside a scrolling parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch rect reused for every child's decoration insets instead of allocating one per child.
     */
    private final Rect insets = new Rect();

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView use the onMeasure override below instead of its own
        // auto-measure pass.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        // Each column gets an equal share of the inner width: 1000px wide with 20px padding on
        // each side and 4 spans gives 240px columns.
        int columnSpec = View.MeasureSpec.makeMeasureSpec(
                (width - getPaddingLeft() - getPaddingRight()) / spanCount, View.MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            child.measure(ViewGroup.getChildMeasureSpec(columnSpec,
                    lp.leftMargin + lp.rightMargin + insets.left + insets.right, lp.width),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight,
                    child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom);
            recycler.recycleView(child);
            // A row closes after every spanCount items or at the last item. With 3 spans and 7
            // items, rows close at positions 2, 5 and 6, so a partial last row still counts. With
            // no items the height stays at the padding.
            if (i % spanCount == spanCount - 1 || i == state.getItemCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
