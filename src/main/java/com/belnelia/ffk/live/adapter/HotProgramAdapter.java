/*
 * Binds recommended programmes into cards with a poster, name and summary, loading each poster
 * from its getImgH address through CustormImageView. Tapping a poster reports the card's position
 * to the registered PositionCallback, and that position indexes the list given to setPrograms.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotProgramAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProgramList> programList;
    private PositionCallback itemClickListener;
    private String defaultImageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size" +
            "=b4000_4000&sec=1503035457&di=dd20b74adb758309c8c84a8a9ed8f628&src=" +
            "http://img3.duitang.com/uploads/item/201401/04/20140104235918_uNikH" +
            ".jpeg";

    public HotProgramAdapter(Context context){
        this.context = context;

        if (programList == null){
            programList = new ArrayList<>();
        }
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setPrograms(List<ProgramList> programs){
        // Input that TextUtil.isEmpty rejects leaves the current cards in place, so an empty
        // result cannot clear the list.
        if (!TextUtil.isEmpty(programs)){
            programList.clear();
            programList.addAll(programs);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        return createProgramHolder(parent,viewType);
    }


    public HotProgramHolder createProgramHolder(ViewGroup parent,int viewType){
        // The view is inflated against parent without being attached, so it gets the parent's
        // layout params while the RecyclerView adds it itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.holder_live_hot_item,parent,false);
        HotProgramHolder holder = new HotProgramHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int ps) {
        bindProgramHolder((HotProgramHolder)holder,ps);
    }

    public void bindProgramHolder(HotProgramHolder holder, final int position){
        // A null entry skips all binding, so a recycled holder keeps the previous card's text,
        // image and click handler.
        if (programList.get(position) != null){
            ProgramList list = programList.get(position);

            // Null texts become empty strings, so a recycled card does not show the previous
            // programme's text.
            holder.summaryView.setText(list.getSummary() == null?"":list.getSummary());
            holder.nameView.setText(list.getName() == null ? "":list.getName());

            holder.posterView.setImageHttpUrl(this.context, list.getImgH());


            // Only the poster is clickable. The name and summary views get no handler here.
            holder.posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onPosition(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return programList == null?0:programList.size();
    }

    /**
     * The views are looked up once per created holder and reused on every bind.
     */
    class HotProgramHolder extends RecyclerView.ViewHolder{
        CustormImageView posterView;
        TextView nameView;
        TextView summaryView;
        public HotProgramHolder(View itemView) {
            super(itemView);
            posterView = (CustormImageView)itemView.findViewById(R.id.im_poster);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            summaryView = (TextView)itemView.findViewById(R.id.tv_desc);
        }
    }
}
