/*
 * A load-more container whose first child is a ListView; the footer view is added to and removed
 * from that list.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View footerView) {
        listView.addFooterView(footerView);
    }

    @Override
    protected void removeFooterView(View footerView) {
        listView.removeFooterView(footerView);
    }

    @Override
    protected AbsListView findAbsListView() {
        // The first child must be a ListView or the cast fails. The footer methods use the field
        // stored here, so this lookup has to run before they do.
        listView = ((ListView) getChildAt(0));
        return listView;
    }
}
