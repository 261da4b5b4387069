/*
 * Shows a horizontal strip of scheduled programs, each with a poster, a start-time line and a
 * state label worked out from the server clock. A program that is airing or already over opens the
 * TV detail screen on tap. A future program shows as booked or not. Tapping it passes a BookItem
 * built from the program to BookListManager.addBook with the current booked flag, then rebinds
 * every row. The booked flag is read from BookListManager on every bind, so the labels follow that
 * manager's state.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HorizontalProgramAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created in the constructor and refilled in place by setPrograms, so getItemCount never sees
     * null.
     */
    private List<ProgramInfo> programs;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((HorizontalViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public HorizontalProgramAdapter(Context context){
        this.context = context;
        if (this.programs == null){
            this.programs = new ArrayList<>();
        }
    }

    public void setPrograms(List<ProgramInfo> programs){
        // Input that TextUtil.isEmpty rejects is ignored and the previous programs stay on screen,
        // so this method never empties the strip.
        if (!TextUtil.isEmpty(programs)){
            this.programs.clear();
            this.programs.addAll(programs);
            notifyDataSetChanged();
        }
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public HorizontalViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_horizontal_item_time_shaft, parent, false);
        HorizontalViewHolder vh = new HorizontalViewHolder(v);
        return vh;
    }

    public void bindItemView(HorizontalViewHolder holder,final int position) {
        if (!TextUtil.isEmpty(programs)){
            final ProgramInfo info = programs.get(position);
            if (info != null){
                ProgramList program = info.getProgram();
                if (program != null){
                    holder.posterImage.setImageHttpUrl(context,program.getImgV(),R.mipmap.search_asset_default);
                }
                holder.timeText.setText(TimeUtils.formatTime(info.getBeginTime()) + context.getString(R.string.program_is_start));
                // Begin and end are turned into milliseconds so they can be compared with
                // BaseApplication.getServerTime, not the device clock.
                final long bTime = TimeUtils.toMillis(info.getBeginTime());
                final long eTime = TimeUtils.toMillis(info.getEndTime());
                final long currentTime = BaseApplication.getServerTime();
                // Read fresh on every bind, so the label and the tap behaviour reflect
                // BookListManager as of this bind.
                final boolean ordered = BookListManager.containsResource(info.getProgramId());
                // Both ends are inclusive. For a program from 20:00 to 21:00, exactly 21:00 is
                // still live, one millisecond later counts as past, and 19:59 counts as future.
                if (currentTime >= bTime && currentTime <= eTime){
                    holder.stateText.setText(context.getString(R.string.program_is_live));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Live and past programs open the same detail screen; only their
                            // labels differ.
                            LiveNavigator.startTvDetail(context,info);
                        }
                    });
                }else if (currentTime > eTime){
                    // Reached only when the server time is after the end, the past-program case.
                    holder.stateText.setText(context.getString(R.string.program_is_back));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveNavigator.startTvDetail(context,info);
                        }
                    });
                }else {
                    if (ordered){
                        holder.stateText.setText(context.getString(R.string.program_is_ordered));
                    }else {
                        holder.stateText.setText(context.getString(R.string.program_is_order));
                    }
                    // The booking record is built at bind time for the future-program case only.
                    final BookItem bookItem = new BookItem();
                    // The add time is the device clock at bind, not the moment of the tap.
                    bookItem.setAddTime(new Date().getTime());
                    bookItem.setAssetId(info.getAssetID());
                    bookItem.setBeginTime(info.getBeginTime());
                    bookItem.setEndTime(info.getEndTime());
                    bookItem.setEventDate(info.getEventDate());
                    bookItem.setEventDesc(info.getEventDesc());
                    bookItem.setEventName(info.getEventName());
                    // A program id that is not a plain integer makes Integer.parseInt throw
                    // NumberFormatException during bind.
                    bookItem.setProgramId(Integer.parseInt(info.getProgramId()));
                    bookItem.setChannelName(info.getChannelName());
                    bookItem.setChannelLogUrl(info.getChannelLogo());
                    bookItem.setResourceCode(info.getChannelResourceCode());
                    // Each of the three time branches sets a click listener, replacing any left on
                    // a recycled view.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ordered){
                                // The current booked state is passed along. The toast matching
                                // that state is shown only when addBook returns true.
                                if (BookListManager.addBook(bookItem,true)){
                                    ToastUtils.showLong(context,context.getString(R.string.appoint_cancel));
                                }
                            }else {
                                if (BookListManager.addBook(bookItem,false)){
                                    ToastUtils.showLong(context,context.getString(R.string.appoint_success));
                                }
                            }
                            // The rebind runs whatever addBook returned, so the label and
                            // captured booked flag are re-read either way.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Safe to call at any time, since the constructor always creates the list.
        return programs.size();
    }

    /**
     * Looks up the state, time and poster views once per holder.
     */
    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private TextView timeText;
        private CustormImageView posterImage;
        public HorizontalViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView)itemView.findViewById(R.id.item_horizontal_shaft_state);
            timeText = (TextView)itemView.findViewById(R.id.item_horizontal_shaft_time);
            posterImage = (CustormImageView)itemView.findViewById(R.id.item_horizontal_shaft_poster);
        }
    }
}
