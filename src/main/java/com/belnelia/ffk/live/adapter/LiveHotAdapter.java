/*
 * Lists popular channels as cards showing the channel name and the programme now on air, and
 * reports poster taps by position. Binding reads a cached ProgramInfo from programMap by channel
 * ID and shows its event name while LiveNavigator.isPlayingNow accepts its trimmed begin and end
 * times. Otherwise it blanks the text, and loadCurrentProgram asks IepgRequestManager for the
 * current programme. The answer fills the view, provided the view still shows that channel, and it
 * also fills the cache.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.view.recycleview.PositionCallback;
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

public class LiveHotAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ChannelInfo> channels;
    /**
     * Maps a channel ID to the last current programme received for it. Each answer overwrites the
     * entry, and nothing removes entries.
     */
    private Map<String,ProgramInfo> programMap = new HashMap<>();
    private PositionCallback itemClickListener;

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LiveHotAdapter(Context context){
        this.context = context;

        if (channels == null){
            channels = new ArrayList<>();
        }

    }

    public void setChannels(List<ChannelInfo> channels){
        // Input that TextUtil.isEmpty rejects is ignored, and the previous channels stay shown.
        if (!TextUtil.isEmpty(channels)){
            this.channels.clear();
            this.channels.addAll(channels);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        return createChannelHolder(parent,viewType);
    }

    public LiveHotHolder createChannelHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(this.context).inflate(R.layout.holder_live_hot_item,parent,false);
        LiveHotHolder holder = new LiveHotHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int ps){
        bindChannelHolder((LiveHotHolder) holder,ps);
    }

    public void bindChannelHolder(LiveHotHolder holder,final int position){
        if (channels.get(position) != null){
            ChannelInfo info = channels.get(position);

            holder.nameView.setText(info.getChannelName() == null?"":info.getChannelName());
            // The tag records which channel this recycled description view belongs to.
            // loadCurrentProgram compares against it before writing a late answer.
            holder.descView.setTag(info.getChannelID());
            ProgramInfo programInfo = programMap.get(info.getChannelID());
            if (programInfo != null){
                // The times are trimmed before the check. An expired entry stays in the map until
                // a new answer replaces it.
                if (LiveNavigator.isPlayingNow(programInfo.getBeginTime().trim(), programInfo.getEndTime().trim())){
                    holder.descView.setText(programInfo.getEventName());
                } else {
                    // The text is blanked so a recycled card does not show the previous channel's
                    // programme while the request runs.
                    holder.descView.setText("");
                    loadCurrentProgram(holder.descView,info.getChannelID());
                }
            } else {
                holder.descView.setText("");
                loadCurrentProgram(holder.descView,info.getChannelID());
            }
            // Only the poster reports taps, using the position captured at bind time.
            holder.posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onPosition(position);
                }
            });

        }
    }

    @Override
    public int getItemCount(){
        return this.channels == null? 0: channels.size();
    }

    /**
     * 加载当前节目
     */
    private void loadCurrentProgram(final TextView textView, final String channelId){
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        // The channel ID is sent as the channel resource code.
        request.setChannelResourceCode(channelId);

        IepgRequestManager.getInstance().requestCurrentProgram(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                if (!TextUtil.isEmpty(result) && BaseJsonBean.checkResult(result)){
                    ProgramInfo info = ((ChannelCurrentProgramInfoListJson)result).getCurrentProgram();
                    // The card may have been rebound to another channel before the answer arrived,
                    // so the view is written only while its tag still equals channelId.
                    if (info != null && TextUtils.equals(channelId, (CharSequence) textView.getTag())){
                        LiveNavigator.showProgramName(info.getEventName(),textView);
                    }
                    // The entry is cached even when the view has moved on, so the next bind of
                    // this channel can use it. A null entry just leads to another request.
                    programMap.put(channelId,info);
                }
            }
        });
    }


    class LiveHotHolder extends RecyclerView.ViewHolder {
        CustormImageView posterView;
        TextView nameView;
        TextView descView;
        public LiveHotHolder(View itemView) {
            super(itemView);
            posterView = (CustormImageView)itemView.findViewById(R.id.im_poster);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView)itemView.findViewById(R.id.tv_desc);
        }
    }
}
