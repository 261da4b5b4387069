/*
 * Callback that a LoadMoreContainer uses to ask for the next page of data.
 */
package com.belnelia.ffk.live.panel;

public interface LoadMoreHandler {
    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
