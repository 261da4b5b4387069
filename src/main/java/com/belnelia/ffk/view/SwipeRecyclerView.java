/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and puts the caller's adapter inside FooterAdapter,
 * which adds one footer row after the inner items. A pull or setRefreshing(true) clears the footer
 * state and calls onRefresh. Scrolling down until the footer is the last visible item calls
 * onLoadMore once; loadingMore then blocks further calls until completeLoad, finishLoading or
 * showNoMore. showNoMore sets noMore, which blocks loading more until resetFooter runs, as every
 * refresh does.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;

/**
 * RecyclerView in a SwipeRefreshLayout: pulling down asks the listener to refresh, and reaching
 * the end of the list asks it for more, while a footer row shows the load or its end.
 */
public class SwipeRecyclerView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Marks the footer row's view type; the inner adapter must not use this value for its own
     * items.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private final FooterAdapter footerAdapter = new FooterAdapter();
    private OnLoadListener onLoadListener;
    /**
     * True from the onLoadMore call until a load is ended, so a scroll that goes on past the
     * footer does not ask again.
     */
    private boolean loadingMore;
    private boolean noMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // The default manager; a GridLayoutManager set later still passes the instanceof check
        // below, as it extends LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView);
        addView(swipeRefreshLayout);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh list may have more pages again, so the end state and any running load of
                // more are cleared before the listener refreshes.
                resetFooter();
                if (onLoadListener != null) {
                    onLoadListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // dy > 0 restricts this to scrolling towards the end. With 20 inner items the
                // footer is at position 20, and the call happens when position 20 becomes the last
                // visible one.
                if (dy > 0 && !loadingMore && !noMore && onLoadListener != null
                        && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == footerAdapter.getItemCount() - 1) {
                    loadingMore = true;
                    footerView.setText(R.string.p2refresh_doing_end_refresh);
                    footerView.setVisibility(VISIBLE);
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /**
     * Shows the adapter's items, followed by the footer row.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        footerAdapter.setInner(adapter);
        recyclerView.setAdapter(footerAdapter);
    }

    /**
     * Stops following an adapter that setAdapter showed.
     */
    public void removeAdapter(RecyclerView.Adapter adapter) {
        // Only detaches the adapter currently shown, so removing a replaced one leaves the current
        // list alone; afterwards the list holds only the footer row.
        if (footerAdapter.inner == adapter) {
            footerAdapter.setInner(null);
        }
    }

    public void setRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Turning refreshing on also asks the listener to refresh, as a pull does.
     */
    public void setRefreshing(boolean refreshing) {
        // Without a listener this only shows the spinner and leaves the footer state as it is.
        swipeRefreshLayout.setRefreshing(refreshing);
        if (refreshing && onLoadListener != null) {
            resetFooter();
            onLoadListener.onRefresh();
        }
    }

    public void completeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ends a load of more items; more can be loaded again.
     */
    public void completeLoad() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    /**
     * Ends whatever refresh or load of more items runs.
     */
    public void finishLoading() {
        completeRefresh();
        completeLoad();
    }

    /**
     * Ends loading for good, the footer showing the text.
     */
    public void showNoMore(String text) {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        noMore = true;
        footerView.setText(text);
        footerView.setVisibility(VISIBLE);
    }

    /**
     * Hides the footer and lets more items be loaded again.
     */
    public void resetFooter() {
        noMore = false;
        completeLoad();
    }

    /**
     * Keeps the inner adapter's items at their own positions 0 to n-1 and adds the footer at n, so
     * inner positions need no mapping.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter inner;
        /**
         * Passes the inner adapter's change notifications on with the same positions, which stay
         * valid since the footer comes after every inner item; a move is sent as a full change.
         */
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        /**
         * Unregisters from the old adapter first so it no longer drives this list, then redraws
         * everything for the new one; null leaves only the footer.
         */
        void setInner(RecyclerView.Adapter adapter) {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The +1 is the footer row, so the count is 1 even with no inner adapter.
            return (inner == null ? 0 : inner.getItemCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With no inner adapter the only position is 0, which is the footer, so inner is never
            // read then.
            return position == getItemCount() - 1 ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Every footer holder wraps the single footerView, whose text and visibility the
                // outer class sets directly, so binding skips it.
                return new RecyclerView.ViewHolder(footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            // Runs when the adapter is set on the RecyclerView, so a GridLayoutManager must be in
            // place before setAdapter to get this lookup; it replaces any lookup already set.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer spans the full row, every other item one span.
                        return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
