/*
 * List adapter for live programs. Each row shows a poster, the program name, its formatted start
 * time, a progress bar computed from its begin and end times, the channel logo and a cast button.
 * A click on the cast button reports two analytics events. In the FFK version only, the click also
 * moves the pressed icon from the previously marked button, held in lastCastButton, to the clicked
 * one and then redraws the list. lastCastButton is shared by all rows: getView sets it for the row
 * whose channel is current, and clicks set it too.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.view.RoundImageView;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.util.CustormImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramItemAdapter extends BaseAdapter {
    private static final String TAG = "ProgramItemAdapter";
    private Activity activity;
    private ImageView lastCastButton;
    private List<LiveProgramsRelate> programs;

    public ProgramItemAdapter(Activity activity) {
        this.activity = activity;
        // programs is created here and never set back to null, so getCount and getView can use it
        // directly.
        if (this.programs == null) {
            this.programs = new ArrayList();
        }
    }

    public void setPrograms(List<LiveProgramsRelate> list) {
        // A null list is ignored. Otherwise the adapter's own list is cleared and refilled from
        // the argument, so the caller's list object is not kept.
        if (list != null) {
            this.programs.clear();
            this.programs.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.programs.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppHelper.ViewHolder viewHolder;
        // A recycled view is reused only if it is a LinearLayout. Any other view is replaced by a
        // freshly inflated row with a new holder.
        if (view == null || !(view instanceof LinearLayout)) {
            view = View.inflate(this.activity, R.layout.program_list_item, null);
            viewHolder = new AppHelper.ViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (AppHelper.ViewHolder) view.getTag();
        }
        final LiveProgramsRelate liveProgramsRelate = this.programs.get(i);
        String posterUrl = liveProgramsRelate.getPoster();
        TextView nameText = (TextView) viewHolder.findView(view, R.id.program_item_name);
        TextView timeText = (TextView) viewHolder.findView(view, R.id.program_item_time);
        RoundImageView posterView = (RoundImageView) viewHolder.findView(view, R.id.program_item_poster);
        CustormImageView channelIcon = (CustormImageView) viewHolder.findView(view, R.id.fragment_program_icon);
        ProgressBar progressBar = (ProgressBar) viewHolder.findView(view, R.id.program_item_progress);
        nameText.setText(liveProgramsRelate.getName());
        posterView.setImageHttpUrl(this.activity, posterUrl, R.mipmap.default_img_middle);
        String beginTime = liveProgramsRelate.getBeginTime();
        String endTime = liveProgramsRelate.getEndTime();
        timeText.setText(TimeUtils.formatTime(beginTime));
        progressBar.setProgress(TimeUtils.calculateProgress(beginTime, endTime));
        channelIcon.setImageHttpUrl(this.activity, liveProgramsRelate.getChannelLogo());
        final ImageView castButton = (ImageView) viewHolder.findView(view, R.id.program_item_cast);
        // Rows are recycled, so both branches set the cast icon. A row whose channel is current
        // shows the pressed icon and becomes lastCastButton.
        if (AppHelper.isCurrentChannelCode(liveProgramsRelate.getChannelId())) {
            castButton.setImageResource(R.mipmap.channel_cast_pressed);
            this.lastCastButton = castButton;
        } else {
            castButton.setImageResource(R.drawable.vod_cast_selector);
        }
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                if (liveProgramsRelate != null) {
                    params.put("channel:", liveProgramsRelate.getChannelName());
                    params.put("program:", liveProgramsRelate.getName());
                } else {
                    params.put("channel:", "");
                    params.put("program:", "");
                }
                // The event carries the channel and program names under the "channel:" and
                // "program:" keys.
                EventReporter.report(ProgramItemAdapter.this.activity, UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), params);
                DataReportManager.getInstance().reportLive(ProgramItemAdapter.this.activity, "3", "2", liveProgramsRelate == null ? null : liveProgramsRelate.getChannelId(), null, liveProgramsRelate == null ? null : liveProgramsRelate.getName(), 0L);
                // In other versions the click only sends the reports, and the icons stay as
                // getView set them.
                if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                    if (ProgramItemAdapter.this.lastCastButton != null) {
                        ProgramItemAdapter.this.lastCastButton.setImageResource(R.drawable.vod_cast_selector);
                    }
                    castButton.setImageResource(R.mipmap.channel_cast_pressed);
                    ProgramItemAdapter.this.lastCastButton = castButton;
                    // The redraw calls getView again for visible rows, and getView resets each
                    // cast icon from isCurrentChannelCode. The icon shown after the redraw
                    // therefore depends on that check.
                    ProgramItemAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return view;
    }
}
