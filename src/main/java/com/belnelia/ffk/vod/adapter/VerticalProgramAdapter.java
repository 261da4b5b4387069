/*
 * Shows a vertical list of scheduled programs, each with a name, a large poster, a start-time line
 * and a state label worked out from the server clock. Airing and finished programs open the TV
 * detail screen on tap. A future program shows as booked or not, and a tap hands a BookItem built
 * from the program to BookListManager.addBook with the current booked flag. The booked flag is
 * re-read from BookListManager on each bind. The list is redrawn only when addBook reports true.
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

public class VerticalProgramAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created in the constructor and refilled in place by setPrograms.
     */
    private List<ProgramInfo> programs;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((VerticalViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public VerticalProgramAdapter(Context context){
        this.context = context;
        if (this.programs == null){
            this.programs = new ArrayList<>();
        }
    }

    public void setPrograms(List<ProgramInfo> programs){
        // Rejected input leaves the previous programs showing, so this method never clears the
        // list.
        if (!TextUtil.isEmpty(programs)){
            this.programs.clear();
            this.programs.addAll(programs);
            notifyDataSetChanged();
        }
    }

    public VerticalViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_vertical_item_time_shaft, parent, false);
        VerticalViewHolder vh = new VerticalViewHolder(v);
        return vh;
    }

    public void bindItemView(VerticalViewHolder holder,final int position) {
        if (!TextUtil.isEmpty(programs)){
            final ProgramInfo info = programs.get(position);
            if (info != null){
                ProgramList program = info.getProgram();
                // Name and poster are set only when the program record exists.
                if (program != null){
                    holder.nameText.setText(program.getName());
                    holder.posterImage.setImageHttpUrl(context,program.getImgHBig(),R.mipmap.default_img_big);
                }
                holder.timeText.setText(TimeUtils.formatTime(info.getBeginTime()) + context.getString(R.string.program_is_start));
                // Times are compared in milliseconds against BaseApplication.getServerTime rather
                // than the device clock.
                final long bTime = TimeUtils.toMillis(info.getBeginTime());
                final long eTime = TimeUtils.toMillis(info.getEndTime());
                final long currentTime = BaseApplication.getServerTime();
                // Read on every bind, so after a refresh the label and the captured flag follow
                // BookListManager.
                final boolean ordered = BookListManager.containsResource(info.getProgramId());
                // Both bounds are inclusive: a 20:00 to 21:00 program is live at exactly 21:00 and
                // past one millisecond later.
                if (currentTime >= bTime && currentTime <= eTime){
                    holder.stateText.setText(context.getString(R.string.program_is_live));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Live and past rows open the same detail screen; only the label
                            // differs.
                            LiveNavigator.startTvDetail(context,info);
                        }
                    });
                }else if (currentTime > eTime){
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
                    // The booking record is built at bind time, and its add time is the device
                    // clock at that moment.
                    final BookItem bookItem = new BookItem();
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
                    // Every time branch sets its own listener, so a recycled view never keeps a
                    // stale one.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ordered){
                                // The current booked flag is passed to addBook. The cancel toast
                                // and the refresh happen only when it returns true.
                                if (BookListManager.addBook(bookItem,true)){
                                    ToastUtils.showLong(context,context.getString(R.string.appoint_cancel));
                                    // The refresh re-reads the booked flag for every row. When
                                    // addBook returns false nothing is redrawn, and the label and
                                    // the captured flag stay as they were.
                                    notifyDataSetChanged();
                                }
                            }else {
                                if (BookListManager.addBook(bookItem,false)){
                                    ToastUtils.showLong(context,context.getString(R.string.appoint_success));
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Never null, because the constructor creates the list.
        return programs.size();
    }

    /**
     * Looks up the state, time, name and poster views once per holder.
     */
    public class VerticalViewHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private TextView timeText;
        private TextView nameText;
        private CustormImageView posterImage;
        public VerticalViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView)itemView.findViewById(R.id.item_vertical_shaft_state);
            timeText = (TextView)itemView.findViewById(R.id.item_vertical_shaft_time);
            nameText = (TextView)itemView.findViewById(R.id.item_vertical_shaft_name);
            posterImage = (CustormImageView)itemView.findViewById(R.id.item_vertical_shaft_poster);
        }
    }
}
