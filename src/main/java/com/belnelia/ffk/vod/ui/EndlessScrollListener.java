/*
 * Asks for more RecyclerView items when the user scrolls within one item of the end of a
 * LinearLayoutManager list. A loading flag blocks further requests until the item count grows past
 * the count last recorded, and subclasses supply onLoadMore.
 */
package com.belnelia.ffk.vod.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener
{
	private LinearLayoutManager layoutManager;
	private int previousTotalItemCount = 0;
	/**
	 * Starts true, so nothing is requested until the adapter first reports more items than
	 * previousTotalItemCount (initially 0).
	 */
	private boolean loading = true;
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;

	public EndlessScrollListener(LinearLayoutManager layoutManager)
	{
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrollStateChanged(final RecyclerView view, int newState)
	{
		super.onScrollStateChanged(view, newState);
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy)
	{
		super.onScrolled(view, dx, dy);

		visibleItemCount = view.getChildCount();
		totalItemCount = layoutManager.getItemCount();
		firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		if (loading)
		{
			if (totalItemCount > previousTotalItemCount)
			{
				loading = false;
				previousTotalItemCount = totalItemCount;
			}
		}
		// 滚动到底部时加载更多
		if (!loading && (totalItemCount - visibleItemCount - 1) <= firstVisibleItem)
		{
			onLoadMore();
			// Set after calling onLoadMore so further scrolling does not ask again until
			// totalItemCount rises.
			loading = true;
		}
	}

	public abstract void onLoadMore();

}
