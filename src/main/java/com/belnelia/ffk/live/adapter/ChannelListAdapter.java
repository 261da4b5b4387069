/*
 * Backs a list of channels in which each row shows the channel name and the name of the programme
 * now on air. getView first looks for a cached ProgramInfo in programMap and uses it only while
 * LiveNavigator.isPlayingNow accepts its begin and end times. Otherwise it asks IepgRequestManager
 * for the current programme, and loadCurrentProgram fills the row and the cache when the answer
 * arrives. setSelectedChannel marks one channel, whose name is drawn in the theme colour, and each
 * setter triggers a full redraw.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list. setChannels copies entries into it with addAll instead of
     * keeping the caller's list, so later changes to the caller's list are not seen.
     */
    private List<ChannelInfo> channels;
    private ChannelInfo selectedChannel;

    /**
     * Cache of current programmes, filled by loadCurrentProgram. Entries are replaced but never
     * removed, and an outdated entry only causes a new request when its row is drawn.
     */
    private Map<String,ProgramInfo> programMap = new HashMap<>();

    public ChannelListAdapter(Context context){
        this.context = context;
        if (channels == null){
            channels = new ArrayList<>();
        }
    }

    public void setChannels(List<ChannelInfo> channels){
        // A null list is ignored, but an empty list clears all rows.
        if (channels != null){
            this.channels.clear();
            this.channels.addAll(channels);
            notifyDataSetChanged();
        }
    }

    public void setSelectedChannel(ChannelInfo channel){
        this.selectedChannel = channel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelHolder holder;
        if (view == null){
            holder = new ChannelHolder();
            view = LayoutInflater.from(context).inflate(R.layout.holder_channel_player,viewGroup,false);
            holder.channelNameView = (TextView)view.findViewById(R.id.tv_channel_name);
            holder.programNameView = (TextView)view.findViewById(R.id.tv_program_name);
            view.setTag(holder);
        } else {
            holder = (ChannelHolder)view.getTag();
        }


        final ChannelInfo info = channels.get(i);
        final ProgramInfo programInfo = programMap.get(info.getChannelID());
        // Tagging the recycled TextView with this row's resource code lets the asynchronous answer
        // check that the view still belongs to this channel before writing into it.
        holder.programNameView.setTag(info.getResourceCode());

        if (programInfo != null
                && LiveNavigator.isPlayingNow(programInfo.getBeginTime(),programInfo.getEndTime())){
            holder.programNameView.setText(programInfo.getEventName());
        } else {
            // Nothing is written to the view on this branch, so until the answer comes a recycled
            // row keeps whatever programme text it showed before.
            loadCurrentProgram(info.getResourceCode(),holder.programNameView);
        }


        // Selection is matched by channel ID, not by object identity, so a new ChannelInfo for the
        // same channel still counts as selected. A channel without an ID is never highlighted.
        if (selectedChannel != null
                && info.getChannelID() != null
                && info.getChannelID().equals(selectedChannel.getChannelID())){
            holder.channelNameView.setTextColor(context.getResources().getColor(R.color.theme_text));
        } else {
            holder.channelNameView.setTextColor(context.getResources().getColor(R.color.all_tint));
        }


        if (TextUtils.isEmpty(info.getChannelName())){
            holder.channelNameView.setText("");
        } else {
            holder.channelNameView.setText(info.getChannelName());
        }

        return view;
    }

    /**
     * 加载当前节目
     */

    private void loadCurrentProgram(final String channelId,final TextView programNameView){
        // channelId receives the resource code passed by getView and is sent as the channel
        // resource code.
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        request.setChannelResourceCode(channelId);

        IepgRequestManager.getInstance().requestCurrentProgram(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                // Only a response that is present and passes BaseJsonBean.checkResult is used. Any
                // other response leaves both the view and the cache unchanged.
                if (!TextUtil.isEmpty(result) && BaseJsonBean.checkResult(result)){

                    ProgramInfo programInfo = ((ChannelCurrentProgramInfoListJson)result).getCurrentProgram();
                    // The view may have been recycled for another channel before the answer
                    // arrived, so it is written only while its tag still equals the requested
                    // code.
                    if (programInfo != null
                            && TextUtils.equals(channelId, (CharSequence) programNameView.getTag())){
                        LiveNavigator.showProgramName(programInfo.getEventName(),programNameView);
                    }

                    // The entry is stored even when programInfo is null or the view has moved on.
                    // A null entry makes getView request again the next time the row is drawn.
                    programMap.put(channelId,programInfo);
                }
            }
        });
    }



    /**
     * Kept in the row view's tag, so inflation and findViewById run once per recycled view.
     */
    class ChannelHolder{
        TextView channelNameView;
        TextView programNameView;
    }
}
