/*
 * Decides whether a pull-to-refresh gesture may start, which is only when the content view is
 * already scrolled to its top. canChildScrollUp holds the scroll test, isRefreshAllowed negates
 * it, and checkCanDoRefresh returns that result through the RefreshHandler contract, leaving
 * onRefreshBegin to subclasses.
 */
package com.belnelia.ffk.live.panel;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class AbstractRefreshHandler implements RefreshHandler {
    public static boolean canChildScrollUp(View target) {
        // Below API 14, canScrollVertically is not available. A list then counts as scrolled when
        // its first visible item is past position 0 or its first child sits above the top padding,
        // so an empty list never does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return target.getScrollY() > 0;
            }
        } else {
            return target.canScrollVertically(-1);
        }
    }

    /**
     * allow pull to refresh
     */
    public static boolean isRefreshAllowed(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isRefreshAllowed(frame, content, header);
    }
}
