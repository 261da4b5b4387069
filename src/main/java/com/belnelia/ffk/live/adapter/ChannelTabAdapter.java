/*
 * Shows channels as tiles with poster, name and the programme airing now, and opens
 * TvDetailActivity with the channel's identifiers when a tile is tapped. Programmes fetched by
 * loadCurrentProgram are cached in programsByChannel under the resource code passed to it. A bind
 * that finds no cached programme, or one no longer airing, starts a new fetch. Each fetch tags the
 * live label with its resource code under the key R.id.tv_channel_live, and the response writes
 * only while that tag still matches. This keeps a reply meant for another channel off a recycled
 * tile.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelTabAdapter extends BaseAdapter {

    private List<ChannelInfo> channels;
    /**
     * Holds only programmes from responses that passed checkResult and were non-null.
     */
    private Map<String, ProgramInfo> programsByChannel = new HashMap<>();
    private Context context;
    private ChannelInfo currentChannel;

    public ChannelTabAdapter(Context context) {
        this.context = context;
        if (channels == null) {
            channels = new ArrayList<>();
        }
    }

    /**
     * A null list is ignored; an empty list clears the tiles.
     */
    public void setChannels(List<ChannelInfo> channels){
        if (channels != null && this.channels != null) {
            this.channels.clear();
            this.channels.addAll(channels);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels == null ? null : channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelTabHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_channel_tab,parent,false);
            holder = new ChannelTabHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.live = (TextView) convertView.findViewById(R.id.tv_channel_live);
            holder.poster = (CustormImageView) convertView.findViewById(R.id.im_poster);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (ChannelTabHolder) convertView.getTag();
        }
        // Binding happens only for entries that TextUtil.isEmpty does not reject.
        if (!TextUtil.isEmpty(channels.get(position))) {
            final ChannelInfo channel = channels.get(position);
            holder.poster.setImageHttpUrl(context,channel.getChannelLogUrl());
            holder.name.setText(channel.getChannelName() == null ? "" : channel.getChannelName());
            ProgramInfo program = programsByChannel.get(channel.getChannelID());
            String show_name;
            // A cached programme still inside its time window is shown at once; otherwise a fetch
            // starts.
            if (program != null) {
                String begin = program.getBeginTime();
                String end = program.getEndTime();
                if (LiveNavigator.isPlayingNow(begin,end)){
                    show_name = program.getEventName();
                    // Retagging here means a fetch still pending from this view's previous channel
                    // no longer matches, so it cannot replace the name just shown.
                    holder.live.setTag(R.id.tv_channel_live, channel.getResourceCode());
                    holder.live.setText(show_name);
                } else {
                    loadCurrentProgram(channel.getResourceCode(), holder.live);
                }
            } else {
                loadCurrentProgram(channel.getResourceCode(), holder.live);
            }
            // Set on every bind so the listener always captures the channel of the current
            // position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TvDetailActivity.class);
                    // The extras carry resource code, network ID, TS ID, service ID and custom
                    // types under keys prefixed com.belnelia.ffk.live; the receiving activity must
                    // read the same keys.
                    intent.putExtra("com.belnelia.ffk.live.resourceCode", channel.getResourceCode());
                    intent.putExtra("com.belnelia.ffk.live.network_id", channel.getNetworkId());
                    intent.putExtra("com.belnelia.ffk.live.ts_id", channel.getTSID());
                    intent.putExtra("com.belnelia.ffk.live.service_id", channel.getServiceid());
                    intent.putExtra("com.belnelia.ffk.live.customer_types", channel.getCustomTypes());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Tags the label before the request so the check in onSuccess compares against the latest
     * fetch for this view. The label receives the event name, or the fallback text when the result
     * is empty, fails checkResult or has no current programme.
     */
    private void loadCurrentProgram(final String channelId, final TextView live) {
        live.setTag(R.id.tv_channel_live, channelId);
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        request.setChannelResourceCode(channelId);
        IepgRequestManager.getInstance().requestCurrentProgram(request,
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean result) {
                        super.onSuccess(result);
                        // Fallback shown when no current programme arrives.
                        String programName = "暂无节目信息";
                        if (!TextUtil.isEmpty(result)) {
                            if (BaseJsonBean.checkResult(result)) {
                                ChannelCurrentProgramInfoListJson res = (ChannelCurrentProgramInfoListJson) result;
                                ProgramInfo program = res.getCurrentProgram();
                                if (program != null) {
                                    programName = program.getEventName();
                                    programsByChannel.put(channelId, program);
                                }
                            }
                        }

                        // Checked after the cache update, so a reply whose label has moved on
                        // still fills the cache.
                        if (TextUtils.equals(channelId, (String) live.getTag(R.id.tv_channel_live))) {
                            LiveNavigator.showProgramName(programName, live);
                        }
                    }
                });
    }

    class ChannelTabHolder {
        CustormImageView poster;
        TextView name;
        TextView live;
        RelativeLayout layout;
    }
}
