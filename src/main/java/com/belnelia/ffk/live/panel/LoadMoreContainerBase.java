/*
 * Drives paging for a list supplied by a subclass. A scroll listener notices when the list comes
 * to rest near its end, and tryToLoadMore then calls the LoadMoreHandler. The loading flag allows
 * one load at a time; loadComplete, loadMoreFinish or showError clears it. The LoadMoreUIHandler
 * is told when a load starts, finishes, fails or is reset, and initFooter makes the default footer
 * fill that role. Subclasses decide how the footer is attached through addFooterView and
 * removeFooterView.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list (its first child) and asks the LoadMoreHandler for the next page when the list is
 * scrolled to its end, or when its footer is clicked; the footer shows the load state.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * Caller's own listener; the internal scroll listener forwards each event to it before doing
     * its own checks.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreDefaultFooterView defaultFooter;
    private View footerView;
    /**
     * Tracks whether footerView is attached, so that showing or hiding twice never adds or removes
     * it twice.
     */
    private boolean footerShown;
    /**
     * True from the start of a load until loadComplete or showError; no further load starts while
     * it is set.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Starts true, so the first page counts as empty when showLoadingForFirstPage is checked.
     */
    private boolean listEmpty = true;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage = true;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void addFooterView(View footerView);

    protected abstract void removeFooterView(View footerView);

    protected abstract AbsListView findAbsListView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This replaces any scroll listener already on the list, so callers must use
        // setOnScrollListener here to keep getting events.
        findAbsListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean lastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                // Loading is triggered only when scrolling stops, not from every onScroll, so a
                // single fling asks once.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The end is reached when the visible range touches the second-to-last item: with
                // 20 items, first 12 and 7 visible gives 19 >= 19. An empty list never counts.
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void onReachBottom() {
        // With auto-loading off, reaching the end only resets the footer so the user can tap it,
        // and only while more pages remain.
        if (autoLoadMore) {
            tryToLoadMore();
        } else if (hasMore && loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadReset(this);
        }
    }

    private void tryToLoadMore() {
        // Does nothing if a load is running, no pages remain or no handler is set; the UI is not
        // told either.
        if (loading || !hasMore || loadMoreHandler == null) {
            return;
        }
        loading = true;
        // The start indicator is hidden only when the last result was empty and
        // showLoadingForFirstPage is false.
        if (loadMoreUIHandler != null && (!listEmpty || showLoadingForFirstPage)) {
            loadMoreUIHandler.onLoadStart(this);
        }
        loadMoreHandler.onLoadMore(this);
    }

    /**
     * Puts the default footer under the list.
     */
    public void initFooter() {
        // The footer starts hidden. setLoadMoreView attaches it in place of any earlier footer,
        // and it becomes the UI handler.
        defaultFooter = new LoadMoreDefaultFooterView(getContext());
        defaultFooter.setVisibility(View.GONE);
        setLoadMoreView(defaultFooter);
        setLoadMoreUIHandler(defaultFooter);
    }

    /**
     * The default footer's text once no more data is left.
     */
    public void setNoMoreDataStr(String noMoreDataStr) {
        // Needs initFooter to have run first, because defaultFooter is null until then.
        defaultFooter.setNoMoreDataStr(noMoreDataStr);
    }

    /**
     * Ends a load: whether it brought nothing, and whether more pages are left.
     */
    public void loadComplete(boolean emptyResult, boolean hasMore) {
        // Clears the loading flag, so the next end-of-list scroll or footer click can load again.
        loading = false;
        listEmpty = emptyResult;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    public void hideFooter() {
        if (footerView != null && footerShown) {
            removeFooterView(footerView);
            footerShown = false;
        }
    }

    public void showFooter() {
        if (footerView != null && !footerShown) {
            addFooterView(footerView);
            footerShown = true;
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void setLoadMoreView(View view) {
        // The old footer is detached before the swap; otherwise it would stay attached while
        // footerShown tracked the new view.
        hideFooter();
        footerView = view;
        // A footer click goes through the same guards as scrolling, so it also retries after an
        // error.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToLoadMore();
            }
        });
        showFooter();
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler uiHandler) {
        loadMoreUIHandler = uiHandler;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void loadMoreFinish(boolean isNoMore, boolean hasLoadError) {
        // An error is reported with no code or message. Otherwise isNoMore is inverted into
        // hasMore, and the result counts as non-empty.
        if (hasLoadError) {
            showError(0, null);
        } else {
            loadComplete(false, !isNoMore);
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // Clears loading but keeps hasMore, so a later scroll or footer click can retry the same
        // page.
        loading = false;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        showLoadingForFirstPage = showLoading;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }
}
