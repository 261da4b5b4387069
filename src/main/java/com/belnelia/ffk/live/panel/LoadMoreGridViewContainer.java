/*
 * A load-more container whose first child is a GridViewWithHeaderAndFooter; the footer view is
 * added to and removed from that grid.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    private GridViewWithHeaderAndFooter gridView;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View footerView) {
        gridView.addFooterView(footerView);
    }

    @Override
    protected void removeFooterView(View footerView) {
        gridView.removeFooterView(footerView);
    }

    @Override
    protected AbsListView findAbsListView() {
        // The first child must be that grid type or the cast fails. The footer methods use the
        // field stored here, so this lookup has to run before they do.
        gridView = ((GridViewWithHeaderAndFooter) getChildAt(0));
        return gridView;
    }
}
