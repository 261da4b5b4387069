/*
 * Binds the user's favourite channels. Each row shows logo, name, the programme airing now with
 * its start and end time, and a cast button that only reports an analytics event. An empty
 * favourites list switches the adapter to a second view type, a placeholder row, whose presence
 * getCount decides through showEmpty. Current programmes are cached per object ID in
 * programsByObjId. A missing or finished entry triggers loadCurrentProgram, and its asynchronous
 * response writes to a row only while the row's name label is still tagged with the same object
 * ID.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter {

    /**
     * View type values returned by getItemViewType; an adapter's types must lie from 0 to
     * getViewTypeCount() minus one.
     */
    final int itemViewType = 0;
    final int emptyViewType = 1;
    private List<Favorite> favorites;
    /**
     * Filled only by loadCurrentProgram after checkResult passes; a stored null reads like no
     * entry, so that favourite is requested again on its next bind.
     */
    private Map<String, ProgramInfo> programsByObjId;
    /**
     * With the default true an empty list yields no rows at all; only after setShowEmpty(false)
     * does the placeholder row appear. setShowEmpty does not call notifyDataSetChanged, so the
     * change shows on the next refresh.
     */
    private boolean showEmpty = true;
    private static final String TAG = "FavoriteAdapter";
    private Activity activity;

    public FavoriteAdapter(Activity activity) {
        this.activity = activity;
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        programsByObjId = new HashMap<>();
    }

    /**
     * A null list is ignored; an empty one clears the rows and switches to placeholder mode.
     */
    public void setFavorites(List<Favorite> favorites) {
        if (favorites != null) {
            this.favorites.clear();
            this.favorites.addAll(favorites);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Three favourites give 3; none with showEmpty true give 0; none with showEmpty false give
        // 1, the placeholder.
        return favorites == null || favorites.size() < 1 ? (showEmpty ? 0 : 1) : favorites.size();

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen by list emptiness rather than position, so all rows share one type at any moment.
        if (favorites == null || favorites.size() < 1) {
            return emptyViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case itemViewType:
            FavoriteHolder holder;
            // A recycled view is reused only when its ID is rv_left_container; any other view is
            // replaced by a newly inflated row.
            if (convertView != null && R.id.rv_left_container == convertView.getId()) {
                holder = (FavoriteHolder) convertView.getTag();
            } else {
                holder = new FavoriteHolder();
                convertView = View.inflate(activity, R.layout.listitem_channel_main, null);
                holder.castButton = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
                holder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
                holder.name = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
                holder.time = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
                holder.showName = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
                holder.favoriteButton = (ImageView) convertView.findViewById(R.id.iv_channel_favorite);
                convertView.setTag(holder);
            }

            final Favorite favorite = favorites.get(position);
            if (favorite != null) {
                // The favourite button is hidden in this list.
                holder.favoriteButton.setVisibility(View.GONE);
                // Tagging the label with the object ID lets an asynchronous reply confirm the row
                // still shows this favourite.
                holder.showName.setTag(favorite.getObjId());
                String url = favorite.getLogoUrl();
                holder.icon.setImageHttpUrl(activity, url, R.mipmap.channel_icon_default);
                String name = favorite.getName();
                holder.name.setText(TextUtils.isEmpty(name) ? "" : name);
                String show_name = "";
                final ProgramInfo programInfo = programsByObjId.get(favorite.getObjId());
                if (programInfo != null) {
                    String begin = programInfo.getBeginTime().trim();
                    String end = programInfo.getEndTime().trim();
                    if (LiveNavigator.isPlayingNow(begin, end)) {
                        show_name = programInfo.getEventName();
                        holder.showName.setText(show_name);
                        // Keeps the five characters before the last three, so a time string ending
                        // in 19:30:00 shows as 19:30; both strings must have at least eight
                        // characters.
                        String startTime = begin.substring(begin.length() - 8, begin.length() - 3);
                        String endTime = end.substring(end.length() - 8, end.length() - 3);
                        holder.time.setText(startTime + "-" + endTime);
                    } else {
                        show_name = "";
                        holder.showName.setText(show_name);
                        holder.time.setText("");
                        // The time label is cleared too, so a recycled row does not show another
                        // favourite's times while the fetch runs.
                        loadCurrentProgram(holder.showName, holder.time, favorite.getObjId());
                    }
                } else {
                    show_name = "";
                    holder.showName.setText(show_name);
                    holder.time.setText("");
                    loadCurrentProgram(holder.showName, holder.time, favorite.getObjId());
                }
                // The listener captures programInfo from bind time, so a programme fetched later
                // is not reported until the row is bound again.
                holder.castButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> paramsParam = new HashMap<>();
                        if (favorite != null) {
                            paramsParam.put("channel:", favorite.getName());
                        } else {
                            paramsParam.put("channel:", "");
                        }
                        if (programInfo != null) {
                            paramsParam.put("program:", programInfo.getEventName());
                        } else {
                            paramsParam.put("program:", "");
                        }
                        EventReporter.onEvent(activity, UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), paramsParam);
                    }
                });
            }
            break;
        case emptyViewType:
            // The placeholder is reused only if the recycled view's ID is favorite_empty_view;
            // otherwise it is inflated anew.
            if (convertView == null || R.id.favorite_empty_view != convertView.getId()) {
                convertView = View.inflate(activity, R.layout.favorite_empty_layout, null);
            }
            // Fixed height of 900 pixels through AbsListView layout params, since a view inflated
            // with no parent has none.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 900));
            convertView.findViewById(R.id.favorite_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            break;
        default:
            break;
        }
        return convertView;
    }

    class FavoriteHolder {
        CustormImageView icon;
        TextView name;
        ImageView castButton;
        ImageView favoriteButton;
        TextView time;
        TextView showName;
    }

    /**
     * Requests the current programme for an object ID. After checkResult(activity, result) passes,
     * LiveNavigator.showProgramInfo shows a non-null programme on both labels if the name label's
     * tag still matches. The result is cached regardless of that match. Errors are only logged.
     */
    private void loadCurrentProgram(final TextView tv_show_name, final TextView tv_show_time, final String channel_id) {
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        request.setChannelResourceCode(channel_id);
        IepgRequestManager.getInstance().requestCurrentProgram(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                if (!TextUtil.isEmpty(result)) {
                    if (BaseJsonBean.checkResult(activity, result)) {
                        ChannelCurrentProgramInfoListJson res = (ChannelCurrentProgramInfoListJson) result;
                        ProgramInfo program = res.getCurrentProgram();
                        if (program != null && TextUtils.equals(channel_id, (String) tv_show_name.getTag())) {
                            LiveNavigator.showProgramInfo(program.getBeginTime(), program.getEndTime(),
                                    program.getEventName(), tv_show_name, tv_show_time);
                        }
                        programsByObjId.put(channel_id, program);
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

    public boolean getShowEmpty() {
        return showEmpty;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }
}
