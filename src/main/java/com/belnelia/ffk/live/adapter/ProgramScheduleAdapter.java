/*
 * Schedule list adapter that places each program row in one of three phases, judged against server
 * time: past, upcoming or currently airing. Each row is drawn to match its phase, and a numeric
 * state is written back into its ProgramEntry: 1 past with back label, 2 playing, 3 upcoming not
 * booked, 4 upcoming booked, 5 airing but not the one playing. playingProgram decides which row
 * counts as playing, and showPastPrograms decides whether past rows get the back label or are
 * greyed out. setData replaces the entries and then calls setPlayingProgram, which triggers the
 * single redraw.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.ProgramEntry;
import com.belnelia.util.TextUtil;
import com.belnelia.util.database.book.BookListManager;

import java.util.ArrayList;
import java.util.List;

public class ProgramScheduleAdapter extends BaseAdapter {
    private Context context;
    private List<ProgramEntry> programs;
    /**
     * showPastPrograms starts as false. Its setter does not redraw, so a change only shows on the
     * next refresh.
     */
    private boolean showPastPrograms;
    private ProgramInfo playingProgram = null;

    class ViewHolder {
        View divider;
        TextView playingText;
        CheckBox orderCheckBox;
        TextView backText;
        TextView liveText;
        TextView timeText;
        TextView nameText;
    }

    public ProgramScheduleAdapter(Context context) {
        this.context = context;
        if (this.programs == null) {
            this.programs = new ArrayList();
        }
    }

    public void setData(List<ProgramEntry> list, ProgramInfo programInfo) {
        // A null list is ignored, and the current entries and playing program stay as they were.
        if (list == null || this.programs == null) {
            return;
        }
        this.programs.clear();
        this.programs.addAll(list);
        // This also calls notifyDataSetChanged, so setData needs no separate refresh.
        setPlayingProgram(programInfo);
    }

    public void setShowPastPrograms(boolean showPastPrograms) {
        this.showPastPrograms = showPastPrograms;
    }

    public void setPlayingProgram(ProgramInfo programInfo) {
        this.playingProgram = programInfo;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.programs == null ? 0 : this.programs.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.programs == null ? null : this.programs.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled. Each time branch therefore
     * sets every indicator, so a reused row keeps nothing from an earlier program.
     */
    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The row is inflated against the parent for its layout params but is not attached to
            // it; the list attaches it itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.holder_live_program, viewGroup, false);
            viewHolder.divider = view.findViewById(R.id.program_list_color_div);
            viewHolder.orderCheckBox = (CheckBox) view.findViewById(R.id.cb_program_order);
            viewHolder.playingText = (TextView) view.findViewById(R.id.tv_type_playing);
            viewHolder.backText = (TextView) view.findViewById(R.id.tv_type_back);
            viewHolder.liveText = (TextView) view.findViewById(R.id.tv_type_live);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_program_time);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_program_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ProgramEntry programEntry = this.programs.get(i);
        ProgramInfo programInfo = programEntry.getProgramInfo();
        if (!TextUtil.isEmpty(programInfo)) {
            if (programInfo.getBeginTime() != null) {
                int length = programInfo.getBeginTime().length();
                // Takes the HH:mm part of a time string ending in HH:mm:ss. For example, a begin
                // time ending in "20:15:00" of length L gives substring(L-8, L-3), which is
                // "20:15". A string shorter than 8 characters would throw.
                viewHolder.timeText.setText(programInfo.getBeginTime().substring(length - 8, length - 3));
            }
            String eventName = "";
            if (programInfo.getEventName() != null) {
                eventName = programInfo.getEventName();
            }
            viewHolder.nameText.setText(eventName);
            long endMillis = TimeUtils.parseMillis(programInfo.getEndTime());
            long beginMillis = TimeUtils.parseMillis(programInfo.getBeginTime());
            // Without a playing program this is 0, and the check on the next branches also
            // requires playingProgram to be non-null.
            long playingBeginMillis = this.playingProgram != null ? TimeUtils.parseMillis(this.playingProgram.getBeginTime()) : 0L;
            // A program counts as past only when server time is strictly after its end. At exactly
            // the end time it still falls into the airing branch below.
            if (BaseApplication.getServerTime() > endMillis) {
                // A past row is marked as playing when the playing program's begin time lies in
                // [begin, end). For example, a row from 20:00 to 21:00 with playback starting at
                // 20:30 gets state 2.
                if (this.playingProgram != null && beginMillis <= playingBeginMillis && playingBeginMillis < endMillis) {
                    viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.theme_text));
                    viewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.theme_text));
                    viewHolder.playingText.setVisibility(View.VISIBLE);
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.liveText.setVisibility(View.GONE);
                    viewHolder.backText.setVisibility(View.GONE);
                    viewHolder.orderCheckBox.setVisibility(View.GONE);
                    programEntry.setState(2);
                } else if (this.showPastPrograms) {
                    viewHolder.playingText.setVisibility(View.GONE);
                    viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.all_black));
                    viewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.all_black));
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.liveText.setVisibility(View.GONE);
                    viewHolder.backText.setVisibility(View.VISIBLE);
                    viewHolder.orderCheckBox.setVisibility(View.GONE);
                    programEntry.setState(1);
                } else {
                    viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.all_gray));
                    viewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.all_gray));
                    viewHolder.playingText.setVisibility(View.GONE);
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.liveText.setVisibility(View.GONE);
                    viewHolder.backText.setVisibility(View.GONE);
                    viewHolder.orderCheckBox.setVisibility(View.GONE);
                }
            } else if (BaseApplication.getServerTime() < beginMillis) {
                viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.all_black));
                viewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.all_black));
                viewHolder.orderCheckBox.setVisibility(View.VISIBLE);
                viewHolder.liveText.setVisibility(View.GONE);
                viewHolder.playingText.setVisibility(View.GONE);
                viewHolder.backText.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
                // Booking is checked against BookListManager by program id. The check box text and
                // checked state follow the result, giving state 4 or 3.
                if (BookListManager.containsResource(programInfo.getProgramId())) {
                    viewHolder.orderCheckBox.setText(this.context.getResources().getText(R.string.program_is_ordered));
                    viewHolder.orderCheckBox.setChecked(true);
                    programEntry.setState(4);
                } else {
                    viewHolder.orderCheckBox.setText(this.context.getResources().getText(R.string.program_is_order));
                    viewHolder.orderCheckBox.setChecked(false);
                    programEntry.setState(3);
                }
            } else if (BaseApplication.getServerTime() >= beginMillis && BaseApplication.getServerTime() <= endMillis) {
                viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.theme_text));
                viewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.theme_text));
                viewHolder.backText.setVisibility(View.GONE);
                viewHolder.orderCheckBox.setVisibility(View.GONE);
                // With no playing program, or one without an id, every airing row is shown as
                // playing. Otherwise only the row with the same program id is shown as playing,
                // and any other airing row gets the live label and state 5.
                if (TextUtil.isEmpty(this.playingProgram) || TextUtil.isEmpty(this.playingProgram.getProgramId()) || this.playingProgram.getProgramId().equals(programInfo.getProgramId())) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.playingText.setVisibility(View.VISIBLE);
                    viewHolder.liveText.setVisibility(View.GONE);
                    programEntry.setState(2);
                } else {
                    viewHolder.liveText.setVisibility(View.VISIBLE);
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.playingText.setVisibility(View.GONE);
                    programEntry.setState(5);
                }
            }
        }
        return view;
    }
}
