/*
 * Holds the load-more footer row of a RecyclerView. It looks up the animated image view and the
 * status text once, so the owning adapter can update them directly.
 */
package com.belnelia.ffk.vod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.CustormImageView;

/**
 * View holder for the load-more footer.
 */

public class LoadMoreFooterViewHolder extends RecyclerView.ViewHolder {

    public CustormImageView gifView;
    public TextView textView;

    public LoadMoreFooterViewHolder(View itemView) {
        super(itemView);
        gifView = (CustormImageView) itemView.findViewById(R.id.cube_views_load_more_default_footer_gif_view);
        textView =  (TextView) itemView.findViewById(R.id.cube_views_load_more_default_footer_text_view);
    }
}
