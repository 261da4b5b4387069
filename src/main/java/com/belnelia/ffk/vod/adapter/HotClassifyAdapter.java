/*
 * Shows hot program categories as icon-and-name cells in a RecyclerView. A tapped category opens
 * SubHotClassifyActivity with its id as "typeId" and its name as "name". Incoming categories are
 * copied into the adapter's own list. That list is created at construction, so getItemCount and
 * bindHolder work on an existing list from the start.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.SubHotClassifyActivity;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotClassifyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProgramType> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((HotClassifyViewHolder) holder, pos);
    }

    @Override
    public HotClassifyViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        return createHolder(parent, viewType);
    }

    public HotClassifyAdapter(Context context) {
        this.context = context;
        // items has no initializer, so it is null here and the list is created on every
        // construction.
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    public void setItems(List<ProgramType> items) {
        // A list that TextUtil.isEmpty reports as empty is ignored, leaving the previous
        // categories on screen.
        if (!TextUtil.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public HotClassifyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_classify, parent, false);


        return new HotClassifyViewHolder(view);
    }

    public void bindHolder(HotClassifyViewHolder holder, int pos) {
        final ProgramType programType = items.get(pos);

        if(programType != null) {

            holder.icon.setImageHttpUrl(context, programType.getImgIcon(), R.mipmap.ic_child);
            holder.nameView.setText(programType.getName());

            // The listener sits on the whole item view and captures this category, so a rebound
            // holder opens the category it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubHotClassifyActivity.class);
                    // The receiving activity has to read these exact extra keys.
                    intent.putExtra("typeId", programType.getId());
                    intent.putExtra("name", programType.getName());
                    
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return TextUtil.isEmpty(items) ? 0 : items.size();
    }


    public class HotClassifyViewHolder extends RecyclerView.ViewHolder {
        private CustormImageView icon;
        private TextView nameView;

        public HotClassifyViewHolder(View view) {
            super(view);
            icon = (CustormImageView) view.findViewById(R.id.hot_classify_icon);
            nameView = (TextView) view.findViewById(R.id.hot_classify_name);
        }
    }
}
