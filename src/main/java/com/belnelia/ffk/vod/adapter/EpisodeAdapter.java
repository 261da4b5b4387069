/*
 * Drives the episode strip on a detail page: each cell shows an episode number and is highlighted
 * when it matches the selected episode. Only the first few episodes are shown, three for layout
 * type "show" and six for any other type, including null. A click passes the cell's position to
 * the registered listener. The episode list and field are package-visible so that a subclass can
 * lift the cap.
 */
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
 * 详情页的选集横条：布局类型 "show"（按日期的节目）最多显示3集，其余最多6集，其余在全部剧集页
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {
    /**
     * The cap for layout type "show"; MAX_OTHER applies to every other value.
     */
    private static final int MAX_SHOW = 3;
    private static final int MAX_OTHER = 6;

    public interface EpisodeClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private String layoutType;
    /**
     * Package-visible, so VodEpisodesAdapter can count the full list.
     */
    List<AssetSourceEpisodesPushInfo> episodes = new ArrayList<AssetSourceEpisodesPushInfo>();
    /**
     * Matched against cells by episode number, not by identity, so an equal object from another
     * list still highlights its cell.
     */
    private AssetSourceEpisodesPushInfo selectedEpisode;
    private EpisodeClickListener listener;

    public EpisodeAdapter(Context context) {
        this.context = context;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setEpisodes(List<AssetSourceEpisodesPushInfo> episodes) {
        this.episodes = episodes == null ? new ArrayList<AssetSourceEpisodesPushInfo>() : episodes;
        notifyDataSetChanged();
    }

    public void setSelectedEpisode(AssetSourceEpisodesPushInfo selectedEpisode) {
        this.selectedEpisode = selectedEpisode;
        notifyDataSetChanged();
    }

    public void setEpisodeClickListener(EpisodeClickListener listener) {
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
        // Selected only when both numbers are non-null and equal; with no selection, every cell is
        // unselected.
        holder.numberView.setSelected(selectedEpisode != null && selectedEpisode.getNumber() != null
                && selectedEpisode.getNumber().equals(episode.getNumber()));
        // A new listener is set on each bind, so a recycled view reports its current position and
        // not an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is an index into episodes, because cells start at index 0 with
                    // no offset.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With layoutType "show" and 10 episodes this gives 3; with a null type and 4 episodes it
        // gives 4.
        return Math.min(episodes.size(), "show".equals(layoutType) ? MAX_SHOW : MAX_OTHER);
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        TextView numberView;

        EpisodeHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.vod_episode_number);
        }
    }
}
