/*
 * Contract for a list container that loads further pages. It takes a LoadMoreHandler that fetches
 * data and a LoadMoreUIHandler that shows footer states, and callers report each load's outcome
 * through loadMoreFinish or showError.
 */
package com.belnelia.ffk.live.panel;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {
    public void setLoadMoreHandler(LoadMoreHandler l);

    public void setLoadMoreView(View view);

    public void setLoadMoreUIHandler(LoadMoreUIHandler uiHandler);

    public void setAutoLoadMore(boolean autoLoadMore);

    public void loadMoreFinish(boolean isNoMore, boolean hasLoadError);

    public void showError(int errorCode, String errorMessage);

    public void setShowLoadingForFirstPage(boolean showLoading);

    public void setOnScrollListener(AbsListView.OnScrollListener listener);

}
