/*
 * Shows filter condition properties in a RecyclerView and highlights one selected index with the
 * theme colour and a selected background. A tap on a row's text first records that row as
 * selected. It then rebinds every row so only that row stays highlighted, and finally hands the
 * tapped property to the listener given to setOnItemClickListener. Row 0 is selected at start. The
 * adapter keeps the list reference it was constructed with.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.util.ValueCallback2;
import com.belnelia.transport.iepg.dto.SearchLabel;
import com.belnelia.util.TextUtil;

import java.util.List;

public class FiltrateConditionRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SearchLabel.Property> properties;
    private ValueCallback2<SearchLabel.Property> listener;
    private int selectedIndex = 0;

    public FiltrateConditionRecyclerAdapter(Context context, List<SearchLabel.Property> properties) {
        this.context = context;
        this.properties = properties;
    }

    public void setOnItemClickListener(ValueCallback2<SearchLabel.Property> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder only creates ConditionViewHolder instances.
        bindHolder((ConditionViewHolder) holder, pos);
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent,
                                       int viewType) {
        return createHolder(parent, viewType);
    }

    public ConditionViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout
        // parameters, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtrate_condition_item, parent, false);


        return new ConditionViewHolder(view);
    }

    /**
     * Both colour and background are set in each branch because holders are reused. Setting only
     * one would leave a recycled row showing part of the previous row's highlight.
     */
    public void bindHolder(ConditionViewHolder holder, final int position) {
        final SearchLabel.Property property = properties.get(position);
        String title = property.getTitle();
        holder.nameText.setText(title);
        if(selectedIndex == position) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.theme_text));
            holder.nameText.setBackgroundResource(R.drawable.filtrate_condition_item_selected);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.all_black));
            holder.nameText.setBackgroundResource(R.drawable.filtrate_condition_item_normal);
        }

        // The click closure captures the position from bind time. notifyDataSetChanged rebinds
        // every row, so captured positions are renewed after each selection. The listener runs
        // after the redraw has been requested.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
                if(listener != null) {
                    listener.onValue(property);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return TextUtil.isEmpty(properties) ? 0 : properties.size();
    }

    public static class ConditionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ConditionViewHolder(View root) {
            super(root);
            nameText = (TextView) root.findViewById(R.id.condition_item_text);
        }
    }
}
