/*
 * Binds a list of channels to rows showing logo, name, the programme airing now and a cast button.
 * Current programmes are cached per channel ID in programsByChannel. When a row finds no cache
 * entry, or one outside its time window, it calls loadCurrentProgram. That asynchronous response
 * fills the cache and writes the name only if the row's label still carries the same channel ID.
 * The cast button reports the click and opens playback detail; for the FFK version type it also
 * moves the pressed image from lastCastButton to the clicked button.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllChannelAdapter extends BaseAdapter {

    /**
     * Created in the constructor and afterwards only cleared and refilled, so the same list object
     * lasts for the adapter's lifetime.
     */
    List<ChannelInfo> channels;
    private Activity activity;
    /**
     * Current programme per channel ID, filled only by loadCurrentProgram responses; a stored null
     * reads the same as no entry, so that channel is requested again on its next bind.
     */
    private Map<String, ProgramInfo> programsByChannel = new HashMap<>();
    /**
     * The cast button that now shows the pressed image. It is set while binding the row of the
     * current channel and on each click in the FFK version, so the next click can return it to the
     * selector image.
     */
    private ImageView lastCastButton;

    /**
     * A null argument is ignored and keeps the current rows; an empty list clears them.
     */
    public void setChannels(List<ChannelInfo> channels) {
        if (channels != null) {
            this.channels.clear();
            this.channels.addAll(channels);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; rows are looked up by position in channels.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllChannelHolder holder;
        if (convertView == null) {
            holder = new AllChannelHolder();
            // New rows are inflated without a parent; the holder stored as the tag lets recycled
            // rows skip the findViewById calls.
            convertView = View.inflate(activity, R.layout.all_channel_listitem_main,
                    null);
            holder.icon = (CustormImageView) convertView
                    .findViewById(R.id.listitem_channel_main_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.listitem_channel_main_tvname);
            holder.showName = (TextView) convertView
                    .findViewById(R.id.tv_listitem_channel_main_show_name);
            holder.castButton = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
            convertView.setTag(holder);
        } else {
            holder = (AllChannelHolder) convertView.getTag();
        }
        final ChannelInfo channel = channels.get(position);

        String url = channel.getChannelLogUrl();
        holder.icon.setImageHttpUrl(activity,url,R.mipmap.channel_icon_default);
        holder.name.setText(channel.getChannelName());
        // Tagging the label with the channel ID lets an asynchronous response check that this
        // recycled row still shows the channel it asked about.
        holder.showName.setTag(channel.getChannelID());

        // 初始化当前播放节目名称
        String show_name = "";
        // A cached programme counts only while LiveNavigator.isPlayingNow accepts its trimmed
        // begin and end times; an ended programme is blanked and fetched again like a miss.
        ProgramInfo program = programsByChannel.get(channel.getChannelID());

        if (program != null) {
            String begin = program.getBeginTime().trim();
            String end = program.getEndTime().trim();
            if (LiveNavigator.isPlayingNow(begin, end)) {
                show_name = program.getEventName();
                holder.showName.setText(show_name);
            } else {
                show_name = "";
                holder.showName.setText(show_name);
                loadCurrentProgram(holder.showName, channel.getChannelID());
            }
        } else {
            show_name = "";
            holder.showName.setText(show_name);
            loadCurrentProgram(holder.showName, channel.getChannelID());
        }
        // Whatever the branch above set, the text ends up as the cached event name, or empty when
        // nothing current is cached yet.
        if (program != null && LiveNavigator.isPlayingNow(program.getBeginTime().trim(), program.getEndTime().trim())) {
            show_name = program.getEventName();
            holder.showName.setText(show_name);
        } else {
            show_name = "";
            holder.showName.setText(show_name);
        }

        // Highlights the row whose resource code AppHelper reports as current and records its
        // button as lastCastButton.
        if (AppHelper.isCurrentChannelCode(channel.getResourceCode())) {
            holder.castButton.setImageResource(R.mipmap.channel_cast_pressed);
            lastCastButton = holder.castButton;
        } else {
            holder.castButton.setImageResource(R.drawable.channel_cast_selector);
        }

        // Final copy so the click listener can reach the button of the holder bound at this
        // moment.
        final AllChannelHolder castHolder = holder;

        // 播放按钮
        holder.castButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the cache at click time rather than bind time, so a programme fetched
                // after binding is included in the report.
                ProgramInfo program = programsByChannel
                        .get(channel.getChannelID());

                HashMap<String, String> params = new HashMap<>();
                params.put("channel:", channel == null ? "" : channel
                        .getChannelName());
                params.put("program:", program == null ? ""
                        : program.getEventName());
                EventReporter.onEvent(activity,
                        UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), params);
                DataReportManager.getInstance().reportLive(activity,
                        "2", "2",
                        channel == null ? null : channel.getChannelID(), null, params.get("program:"), 0L);

                // Playback opens for every version; the pressed-image swap below runs only for the
                // FFK version type.
                VobAndVod vobAndVod = new VobAndVod(channel, "4");
                LiveNavigator.startPlaybackDetail(activity, vobAndVod);
                if (VersionType.FFK.equals((BaseApplication.getVersionType()))) {
                    if (null != lastCastButton) {
                        lastCastButton
                                .setImageResource(R.drawable.channel_cast_selector);
                    }
                    castHolder.castButton
                            .setImageResource(R.mipmap.channel_cast_pressed);
                    lastCastButton = castHolder.castButton;
                }
            }
        });
        return convertView;
    }

    public AllChannelAdapter(Activity activity) {
        if (null == channels) {
            channels = new ArrayList<>();
        }
        this.activity = activity;
    }

    /**
     * Requests the channel's current programme. When checkResult passes, a non-null programme name
     * is shown through LiveNavigator, but only if the label's tag still equals channel_id, since
     * the row may have been recycled for another channel. The result is cached whether or not that
     * check matched. Errors are only logged.
     */
    private void loadCurrentProgram(final TextView tv_show_name,
                                    final String channel_id) {
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        request.setChannelResourceCode(channel_id);
        IepgRequestManager.getInstance().requestCurrentProgram(request,
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean result) {
                        super.onSuccess(result);
                        if (!TextUtil.isEmpty(result)) {
                            if (BaseJsonBean.checkResult(result)) {
                                ChannelCurrentProgramInfoListJson res = (ChannelCurrentProgramInfoListJson) result;
                                ProgramInfo program = res.getCurrentProgram();
                                if (program != null && channel_id != null
                                        && channel_id.equals(tv_show_name.getTag())) {
                                    String begin = program.getBeginTime();
                                    String end = program.getEndTime();
                                    LiveNavigator
                                            .showProgramName(
                                                    program.getEventName(),
                                                    tv_show_name);
                                }
                                programsByChannel.put(channel_id, program);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        super.onError(error);
                        Logger.e(error.getMessage());
                    }
                });
    }

    /**
     * View references of one inflated row, kept as the row's tag.
     */
    class AllChannelHolder {
        CustormImageView icon;
        ImageView castButton;
        TextView name;
        TextView showName;
    }
}
