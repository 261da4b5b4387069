/*
 * Spaces the cells of a grid-style RecyclerView and paints the theme's list divider into the gaps.
 * getItemOffsets reserves a right and/or bottom inset per adapter position, using the span count
 * and the last-row and last-column checks. onDraw then paints a horizontal strip under and a
 * vertical strip beside each attached child. The drawable comes from android.R.attr.listDivider,
 * read once in the constructor.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Draws the theme's list divider below and to the right of each child of a grid-like
 * [android.support.v7.widget.RecyclerView].
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  public DividerItemDecoration(Context context) {
    // The styled attributes are read and recycled straight away, keeping only the divider
    // drawable.
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    divider = styledAttributes.getDrawable(0);
    styledAttributes.recycle();
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawHorizontalDividers(c, parent);
    drawVerticalDividers(c, parent);
  }

  /**
   * Gets the span count from a GridLayoutManager or StaggeredGridLayoutManager, and returns -1 for
   * any other layout manager.
   */
  private int getSpanCount(RecyclerView parent) {
    // 列数
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    }
    return spanCount;
  }

  private static final int[] ATTRS = new int[] {
      android.R.attr.listDivider
  };

  private Drawable divider;

  public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
    final int verticalChildCount = parent.getChildCount();
    for (int i = 0; i < verticalChildCount; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      int dividerLeft = child.getLeft() - params.leftMargin;
      // The strip extends by the divider width past the right margin so it also covers the corner
      // where it meets the vertical strip.
      int dividerRight = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
      int dividerTop = child.getBottom() + params.bottomMargin;
      int dividerBottom = dividerTop + divider.getIntrinsicHeight();
      divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
      divider.draw(c);
    }
  }

  public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
    final int horizontalChildCount = parent.getChildCount();
    for (int i = 0; i < horizontalChildCount; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      int dividerTop = child.getTop() - params.topMargin;
      int dividerBottom = child.getBottom() + params.bottomMargin;
      int dividerLeft = child.getRight() + params.rightMargin;
      int dividerRight = dividerLeft + divider.getIntrinsicWidth();
      divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
      divider.draw(canvas);
    }
  }

  /**
   * For a grid or a vertical staggered grid, a position is in the last column when (pos + 1) is a
   * multiple of spanCount; with 3 spans that is 2, 5 and 8. A horizontal staggered grid instead
   * uses the last-row test, because its spans run across the other axis.
   */
  private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      if ((pos + 1) % spanCount == 0) {// 如果是最后一列，// 不需要绘制右边
        return true;
      }
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int oriantation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
      if (oriantation == StaggeredGridLayoutManager.VERTICAL) {
        if ((pos + 1) % spanCount == 0) {// 如果是最后一列，// 不需要绘制右边
          return true;
        }
      } else {
        childCount = childCount - ((childCount - 1) % spanCount + 1);
        if (pos >= childCount)
          return true;
      }
    }
    return false;
  }

  private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      // Finds the first position of the last row. For example, 10 items with 3 columns
      // gives 9, so only position 9 counts as last row. With 9 items positions 6 to 8 qualify.
      childCount = childCount - ((childCount - 1) % spanCount + 1);
      if (pos >= childCount)// 如果是最后一行，// 不需要绘制底部
        return true;
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int orientation = ((StaggeredGridLayoutManager) layoutManager)
          .getOrientation();
      // StaggeredGridLayoutManager 且纵向滚动
      if (orientation == StaggeredGridLayoutManager.VERTICAL) {
        childCount = childCount - ((childCount - 1) % spanCount + 1);
        // 如果是最后一行，// 不需要绘制底部
        if (pos >= childCount)
          return true;
      } else
      // StaggeredGridLayoutManager 且横向滚动
      {
        // 如果是最后一行，// 不需要绘制底部
        if ((pos + 1) % spanCount == 0) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    // childCount is the adapter's full item count, not the number of attached views, so positions
    // are judged against the whole data set.
    int spanCount = getSpanCount(parent);
    int childCount = parent.getAdapter().getItemCount();
    // The last-row check wins, so a cell that is both last row and last column keeps a right
    // inset. For example, item 8 of 9 with 3 spans gets only the divider width on its right.
    if (isLastRow(parent, itemPosition, spanCount, childCount))// 如果是最后一行，// 不需要绘制底部
    {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    } else if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，// 不需要绘制右边
    {
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }
  }
}
