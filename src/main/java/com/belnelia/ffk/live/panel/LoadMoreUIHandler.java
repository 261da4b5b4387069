/*
 * Receives the load-more footer states of a LoadMoreContainer: start, error with code and message,
 * finish with empty and has-more flags, and reset.
 */
package com.belnelia.ffk.live.panel;

public interface LoadMoreUIHandler {
    public void onLoadStart(LoadMoreContainer loadMoreContainer);

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage);

    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean isEmpty, boolean hasMore);

    public void onLoadReset(LoadMoreContainer loadMoreContainer);
}
