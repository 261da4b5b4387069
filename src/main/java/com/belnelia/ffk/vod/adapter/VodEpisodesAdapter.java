package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部剧集：每格显示集数，选中的一集高亮
 */
public class VodEpisodesAdapter extends RecyclerView.Adapter<VodEpisodesAdapter.EpisodeHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private List<AssetSourceEpisodesPushInfo> episodes = new ArrayList<AssetSourceEpisodesPushInfo>();
    private AssetSourceEpisodesPushInfo selected;
    private OnItemClickListener listener;

    public VodEpisodesAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AssetSourceEpisodesPushInfo> episodes) {
        this.episodes = episodes == null ? new ArrayList<AssetSourceEpisodesPushInfo>() : episodes;
        notifyDataSetChanged();
    }

    public void setSelected(AssetSourceEpisodesPushInfo selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(context).inflate(R.layout.item_vod_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, final int position) {
        AssetSourceEpisodesPushInfo episode = episodes.get(position);
        holder.numberView.setText(episode.getNumber());
        holder.numberView.setSelected(selected != null && selected.getNumber() != null
                && selected.getNumber().equals(episode.getNumber()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        TextView numberView;

        EpisodeHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.vod_episode_number);
        }
    }
}
