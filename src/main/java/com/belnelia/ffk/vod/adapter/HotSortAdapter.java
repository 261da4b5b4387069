/*
 * Shows a ranked list of hot programs, each row with a poster, rank marker, name and summary. A
 * tapped row opens the program info screen through LiveNavigator. setItems replaces the list
 * together with a type string, which is passed on every tap along with the source tag "hot". The
 * rank comes from the row position, so the order of the incoming list is the ranking.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotSortAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ProgramList> items;
    private String type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((HotSortViewHolder) holder, pos);
    }

    @Override
    public HotSortViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        return createHolder(parent, viewType);
    }

    public HotSortAdapter(Context context) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    /**
     * type is only stored when the list is non-empty, so an empty update keeps both the old rows
     * and the old type.
     */
    public void setItems(List<ProgramList> items,String type) {
        if (!TextUtil.isEmpty(items)) {
            this.type=type;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public HotSortViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_sort, parent, false);

        return new HotSortViewHolder(view);
    }

    public void bindHolder(HotSortViewHolder holder, int pos) {

        final ProgramList programList = items.get(pos);

        if(programList != null) {

            holder.poster.setImageHttpUrl(context, programList.getImgHBig(), R.mipmap.default_img_big);

            // the first three ranks use badge images instead of a number
            if(0 == pos) {
                holder.numView.setBackgroundResource(R.mipmap.hot_sort_num1);
                // The text is cleared on badge rows because a recycled holder may still show the
                // number of a lower rank.
                holder.numView.setText("");
            }else if(1 == pos) {
                holder.numView.setBackgroundResource(R.mipmap.hot_sort_num2);
                holder.numView.setText("");
            }else if(2 == pos) {
                holder.numView.setBackgroundResource(R.mipmap.hot_sort_num3);
                holder.numView.setText("");
            }else{
                // Positions are zero-based, so position 3 shows "4". The background is reset to
                // the plain shape in case the holder last showed a badge.
                holder.numView.setText((pos + 1) + "");
                holder.numView.setBackgroundResource(R.drawable.item_hot_sort_shape);
            }

            holder.nameView.setText(programList.getName());
            holder.descView.setText(programList.getSummary());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type is a field read at click time, so a later setItems changes the type
                    // sent by rows that are already bound.
                    LiveNavigator.startProgramInfo(context, programList, "hot", type);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return TextUtil.isEmpty(items) ? 0 : items.size();
    }


    public class HotSortViewHolder extends RecyclerView.ViewHolder {
        private CustormImageView poster;
        private TextView numView;
        private TextView nameView;
        private TextView descView;

        public HotSortViewHolder(View view) {
            super(view);
            poster = (CustormImageView) view.findViewById(R.id.hot_sort_poster);
            numView = (TextView) view.findViewById(R.id.hot_sort_num);
            nameView = (TextView) view.findViewById(R.id.hot_sort_name);
            descView = (TextView) view.findViewById(R.id.hot_sort_des);
        }
    }
}
