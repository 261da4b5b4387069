/*
 * Lists the user's favorites on the personal page and puts a red count of related messages on each
 * row. setFavorites fills the Favorite list and setFavoriteMessages fills a map from object id to
 * UserMessage lists; bindFavorite joins the two through Favorite.getObjId. A tap sets that
 * favorite's messages to status 1 through BaseApplication.userMsgDao and opens
 * VideoReqInfoActivity, and a long press removes the favorite through FavoriteHelper, which
 * reports back to the listener given to setListener.
 */
package com.belnelia.ffk.videorequest.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.videorequest.activity.VideoReqInfoActivity;
import com.belnelia.ffk.videorequest.activity.VideoSelfActivity;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.share.FavoriteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心--我收藏页 信息列表
 */
public class SelfFavoriteAdapter extends RecyclerView.Adapter {

    private VideoSelfActivity activity;
    private List<Favorite> favorites;
    /**
     * Keyed by a favorite's object id; each value is the list of messages counted on that
     * favorite's badge.
     */
    private Map<String, List<UserMessage>> favoriteMessages;
    /**
     * Passed to FavoriteHelper when a favorite is removed, so the caller hears about the result.
     */
    private ChangeListener itemListener;

    public SelfFavoriteAdapter(VideoSelfActivity activity) {
        this.activity = activity;
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        if (favoriteMessages == null) {
            favoriteMessages = new HashMap<>();
        }
    }

    /**
     * 信息列表
     */
    public void setFavorites(List<Favorite> favorites) {
        // A null list is ignored, but an empty list clears all favorites.
        if (favorites != null) {
            this.favorites.clear();
            this.favorites.addAll(favorites);
            notifyDataSetChanged();
        }
    }

    /**
     * 通知消息列表
     */
    public void setFavoriteMessages(Map<String, List<UserMessage>> favoriteMessages) {
        // Replaces the whole map; a null map is ignored, while an empty one clears every badge on
        // the next bind.
        if (favoriteMessages != null) {
            this.favoriteMessages.clear();
            this.favoriteMessages.putAll(favoriteMessages);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置监听
     */
    public void setListener(ChangeListener itemListener) {
        this.itemListener = itemListener;
    }

    /*获取ViewHolder实例*/
    public SelfFavoriteViewHolder createFavoriteHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.holder_video_favorite, parent, false);
        return new SelfFavoriteViewHolder(view);
    }

    /*绑定ViewHolder元素*/
    public void bindFavorite(SelfFavoriteViewHolder holder, int position) {
        if(!CollectionUtil.isEmpty(favorites)) {
            final Favorite favorite = favorites.get(position);
            if (favorite != null) {
                // The favorite time is divided by 1000 before formatting, e.g. 1500000000000
                // becomes 1500000000.
                holder.dateView.setText(TimeUtils.formatDate(favorite.getTime() / 1000L));
                holder.titleView.setText(favorite.getName());
                holder.answersView.setText(activity.getString(R.string.question_answer, favorite.getComments()));
                holder.favoriteView.setText(activity.getString(R.string.question_favorite, favorite.getFavorites()));
                List<UserMessage> userMessages = null;
                // The badge shows only when the map holds a non-empty list for this favorite's
                // object id, e.g. three messages show "3"; every other case hides it, so recycled
                // rows lose old counts.
                if (!CollectionUtil.isEmpty(favoriteMessages)) {
                    userMessages = favoriteMessages.get(favorite.getObjId());
                    if (!CollectionUtil.isEmpty(userMessages)) {
                        holder.redCountView.setVisibility(View.VISIBLE);
                        holder.redCountView.setText("" + userMessages.size());
                    } else {
                        holder.redCountView.setVisibility(View.GONE);
                    }
                } else {
                    holder.redCountView.setVisibility(View.GONE);
                }
                // Copied into a final local so the click listener can read it.
                final List<UserMessage> finalUserMessages = userMessages;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each message of this row is set to status 1 and saved before the detail
                        // screen opens; nothing is saved when the DAO is null or the row has no
                        // messages.
                        if (BaseApplication.userMsgDao != null && !CollectionUtil.isEmpty(finalUserMessages)) {
                            for (UserMessage message : finalUserMessages) {
                                message.setStatus(1);
                                BaseApplication.userMsgDao.updateMsg(message);
                            }
                        }
                        Intent intent = new Intent(activity, VideoReqInfoActivity.class);
                        // Passes the favorite's resource, not the favorite itself, under the
                        // "Resource" extra.
                        intent.putExtra("Resource", favorite.getResource());
                        activity.startActivity(intent);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Removal uses the favorite's id, not the object id used for the badge;
                        // returning true consumes the long press, so no click follows it.
                        FavoriteHelper.getInstance().removeFavorite(activity, favorite.getId(), itemListener);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFavorite((SelfFavoriteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFavoriteHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is empty.
        return CollectionUtil.isEmpty(favorites) ? 0 : favorites.size();
    }

    /**
     * Holds the five text views of a favorite row, found once when the row is inflated.
     */
    public class SelfFavoriteViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;//日期
        private TextView redCountView;
        private TextView titleView;//标题
        private TextView answersView;
        private TextView favoriteView;

        public SelfFavoriteViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.video_favorite_date);
            redCountView = (TextView) itemView.findViewById(R.id.video_favorite_red);
            titleView = (TextView) itemView.findViewById(R.id.video_favorite_title);
            answersView = (TextView) itemView.findViewById(R.id.video_favorite_answers);
            favoriteView = (TextView) itemView.findViewById(R.id.video_favorite_favorite);
        }
    }
}
