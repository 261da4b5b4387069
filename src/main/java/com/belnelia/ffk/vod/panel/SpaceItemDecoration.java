/*
 * Gives each RecyclerView item a right gap of `spacing`, except items whose position modulo 3
 * equals 2 (positions 2, 5, 8 and so on). Top and bottom gaps are zero.
 */
package com.belnelia.ffk.vod.panel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.util.log.Logger;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;

  public SpaceItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int len=parent.getAdapter().getItemCount();
    int position=parent.getChildAdapterPosition(view);
    Logger.log("itemCount>>" + len + ";Position>>"+position);

    outRect.top = 0;
    outRect.bottom = 0;
    outRect.right = spacing;
    if (position % 3 == 2) {
      outRect.right = 0;
    }
  }
}
