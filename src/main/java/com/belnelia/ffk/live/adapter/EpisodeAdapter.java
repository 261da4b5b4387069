/*
 * Shows a programme's episodes as a strip of sequence-number cells, highlights the selected one
 * and reports clicks by position through a PositionCallback. Episodes are matched to the selection
 * by comparing sequence numbers, both when binding and in getSelectedIndex, so the selection does
 * not have to be the same object as a list entry. setDisplayMode switches the cell width used on
 * every bind.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SubProgram> episodes;
    private SubProgram selectedProgram;
    private PositionCallback itemClickListener;
    // "show" makes the episode items wider
    private String displayMode = "";

    public EpisodeAdapter(Context context){
        this.context = context;

        if (episodes == null){
            episodes = new ArrayList<>();
        }
    }

    public void setDisplayMode(String mode){
        // Input that TextUtil.isEmpty rejects is ignored, so this setter cannot put the mode back
        // to its empty default.
        if (!TextUtil.isEmpty(mode)){
            this.displayMode = mode;
        }
    }

    public void setEpisodes(List<SubProgram> episodes){
        // Input that TextUtil.isEmpty rejects is ignored, and the previous episodes stay shown.
        if (!TextUtil.isEmpty(episodes)){
            this.episodes.clear();
            this.episodes.addAll(episodes);
            notifyDataSetChanged();
        }
    }

    public void setSelectedProgram(SubProgram program){
        if (!TextUtil.isEmpty(program)){
            this.selectedProgram = program;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the entry whose sequence number equals the selected one. If several
     * match, the last one wins. With no selection or no match the result is 0, which looks the
     * same as matching the first episode. Example: sequence numbers 1, 2, 2 with selection 2 give
     * 2.
     */
    public int getSelectedIndex(){
        int select = 0;
        if (!TextUtil.isEmpty(episodes) && selectedProgram != null){
            for (int i = 0;i < episodes.size();i++){
                if (episodes.get(i).getSeqNum().equals(selectedProgram.getSeqNum())){
                    select = i;
                }
            }
        }
        return select;
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEpisodeHolder(parent,viewType);
    }

    public EpisodeHolder createEpisodeHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_episodes,parent,false);
        EpisodeHolder holder = new EpisodeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int ps) {
        bindEpisodeHolder((EpisodeHolder)holder,ps);
    }

    public void bindEpisodeHolder(EpisodeHolder holder, final int position){
        // The holder may be recycled, so it is reset first. An episode without a sequence number
        // then shows an empty label and has no click handler, instead of keeping the previous
        // episode's.
        holder.seqView.setText("");
        holder.itemView.setOnClickListener(null);
        if (!TextUtil.isEmpty(episodes) && episodes.get(position).getSeqNum() != null){

            holder.seqView.setText(episodes.get(position).getSeqNum());
            ViewGroup.LayoutParams params = holder.seqView.getLayoutParams();

            // The width is 100dp in "show" mode and 48dp otherwise. The height always fills the
            // row.
            if (displayMode.equals("show")){
                params.width = UIUtils.dip2px(100f);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = UIUtils.dip2px(48f);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.seqView.setLayoutParams(params);

            if (!TextUtil.isEmpty(selectedProgram) && episodes.get(position).getSeqNum().equals(selectedProgram.getSeqNum())){
                holder.seqView.setBackgroundResource(R.drawable.conner_episodes_sel_bg_4);
                holder.seqView.setTextColor(UIUtils.getColor(R.color.theme_text));
            } else {
                holder.seqView.setBackgroundResource(R.drawable.conner_episodes_bg_4);
                holder.seqView.setTextColor(UIUtils.getColor(R.color.text_768088));
            }
            // The position captured at bind time is passed unchanged to the callback.
            // notifyDataSetChanged in the setters rebinds every row, which keeps it current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onPosition(position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return episodes.size();
    }

    class EpisodeHolder extends RecyclerView.ViewHolder{
        private TextView seqView;
        public EpisodeHolder(View itemView) {
            super(itemView);
            seqView = (TextView)itemView.findViewById(R.id.tv_episodes_item_normal);
        }
    }
}
