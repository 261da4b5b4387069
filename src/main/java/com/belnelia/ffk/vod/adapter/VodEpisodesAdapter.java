/*
 * Reuses the episode strip adapter to show every episode of a programme in a grid with the
 * selected one highlighted. Its setters rename the base setters, and getItemCount drops the
 * three-or-six cap.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;

import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;

import java.util.List;

/**
 * 全部剧集：详情页选集横条的格子，显示所有集数，选中的一集高亮
 */
public class VodEpisodesAdapter extends EpisodeAdapter {

    /**
     * Extends the base listener, so setOnItemClickListener can pass it straight to
     * setEpisodeClickListener.
     */
    public interface OnItemClickListener extends EpisodeClickListener {
    }

    public VodEpisodesAdapter(Context context) {
        super(context);
    }

    public void setData(List<AssetSourceEpisodesPushInfo> episodes) {
        setEpisodes(episodes);
    }

    public void setSelected(AssetSourceEpisodesPushInfo selected) {
        setSelectedEpisode(selected);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setEpisodeClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Counts the whole list and so ignores the layout-type cap in the base class.
        return episodes.size();
    }
}
