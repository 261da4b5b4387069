/*
 * Shows live programmes as poster cards with a name and summary, inflated from holder_live_item.
 * Cards are filled through setPrograms, and poster taps are reported by position to a
 * PositionCallback.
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

public class LiveProgramAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ProgramList> programList;
    private PositionCallback itemClickListener;

    public LiveProgramAdapter(Context context){
        this.context = context;

        if (programList == null){
            programList = new ArrayList<>();
        }
    }

    public void setPrograms(List<ProgramList> programs){
        // Input that TextUtil.isEmpty rejects leaves the current cards unchanged, so an empty
        // result cannot clear them.
        if (!TextUtil.isEmpty(programs)){
            programList.clear();
            programList.addAll(programs);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProgramHolder(parent,viewType);
    }

    public LiveProgramHolder createProgramHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(this.context).inflate(R.layout.holder_live_item,parent,false);
        LiveProgramHolder holder = new LiveProgramHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int ps) {
        bindProgramHolder((LiveProgramHolder)holder,ps);
    }

    public void bindProgramHolder(LiveProgramHolder holder, final int position){
        if (programList.get(position) != null){
            ProgramList program = programList.get(position);
            // Name and summary are set as returned, and TextView shows a null value as empty text.
            holder.nameView.setText(program.getName());
            holder.summaryView.setText(program.getSummary());

            // The poster loads from the getImgH address through CustormImageView, using the
            // adapter's context.
            holder.posterView.setImageHttpUrl(this.context, program.getImgH());


            // Only the poster is clickable, and it reports the position captured at bind time.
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
        return programList == null? 0:programList.size();
    }


    class LiveProgramHolder extends RecyclerView.ViewHolder{
        CustormImageView posterView;
        TextView nameView;
        TextView summaryView;
        public LiveProgramHolder(View itemView) {
            super(itemView);
            posterView = (CustormImageView)itemView.findViewById(R.id.im_poster);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            summaryView = (TextView)itemView.findViewById(R.id.tv_desc);
        }
    }
}
