/*
 * Lists the requests the user started, on the personal page, one holder_video_request row per
 * Resource with its date, review status, message badge, title, favorite count and answer count.
 * setRequests fills the list and setRequestMessages fills a map from resource id to UserMessage
 * lists, which bindRequest reads to show the red count. Tapping a row sets its messages to status
 * 1 through BaseApplication.userMsgDao and opens VideoReqInfoActivity with that Resource.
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
import com.belnelia.ffk.videorequest.activity.VideoReqInfoActivity;
import com.belnelia.ffk.videorequest.activity.VideoSelfActivity;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心--我发起页 信息列表
 */
public class SelfRequestAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, look up strings and colors, and start the detail screen.
     */
    private VideoSelfActivity activity;
    private List<Resource> requests;
    /**
     * Keyed by resource id; each value holds the messages counted on that request's badge.
     */
    private Map<String, List<UserMessage>> requestMessages;

    public SelfRequestAdapter(VideoSelfActivity activity) {
        this.activity = activity;
        if (requests == null) {
            requests = new ArrayList<>();
        }
        if (requestMessages == null) {
            requestMessages = new HashMap<>();
        }
    }

    /**
     * 信息列表
     */
    public void setRequests(List<Resource> requests) {
        // An empty or null list is ignored, so the rows already shown stay in place.
        if (!CollectionUtil.isEmpty(requests)) {
            this.requests.clear();
            this.requests.addAll(requests);
            notifyDataSetChanged();
        }
    }

    /**
     * 通知消息列表
     */
    public void setRequestMessages(Map<String, List<UserMessage>> requestMessages) {
        // A null map is ignored; an empty map clears every badge on the next bind.
        if (requestMessages != null) {
            this.requestMessages.clear();
            this.requestMessages.putAll(requestMessages);
            notifyDataSetChanged();
        }
    }

    /*获取ViewHolder实例*/
    public SelfRequestViewHolder createRequestHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.holder_video_request, parent, false);
        return new SelfRequestViewHolder(view);
    }

    /*绑定ViewHolder元素*/
    public void bindRequest(SelfRequestViewHolder holder, final int position) {
        if(!CollectionUtil.isEmpty(requests)) {
            final Resource request = requests.get(position);
            if (request != null) {
                // The parsed time is divided by 1000 before formatting, e.g. 1500000000000 becomes
                // 1500000000.
                holder.dateView.setText(TimeUtils.formatDate(TimeUtils.parseTime(request.getTime()) / 1000L));

                // The status picks the row state: "0" shows the check_ing text and hides delete,
                // "-1" shows check_unpass in another color and shows delete, and any other value,
                // null included, hides both.
                String status = request.getStatus();
                if ("0".equals(status)) {//审核中
                    String statusText = activity.getString(R.string.check_ing);
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setText(statusText);
                    // Uses the getColor lookup on Resources, which takes no theme argument.
                    holder.checkView.setTextColor(activity.getResources().getColor(R.color.help_search_bg_pressed));
                    holder.deleteView.setVisibility(View.GONE);
                } else if ("-1".equals(status)) {//审核未通过
                    String statusText = activity.getString(R.string.check_unpass);
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setText(statusText);
                    holder.checkView.setTextColor(activity.getResources().getColor(R.color.xiuxiu_count_txt_color));
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    // Both views are hidden here so a recycled row does not keep the status of an
                    // earlier request.
                    holder.checkView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.GONE);
                }

                List<UserMessage> userMessages = null;
                // The badge shows only when the map holds a non-empty list for request.getId();
                // three messages show "3", and anything else hides it.
                if (!CollectionUtil.isEmpty(requestMessages)) {
                    userMessages = requestMessages.get(request.getId());
                    if (!CollectionUtil.isEmpty(userMessages)) {
                        holder.redCountView.setVisibility(View.VISIBLE);
                        holder.redCountView.setText("" + userMessages.size());
                    } else {
                        holder.redCountView.setVisibility(View.GONE);
                    }
                } else {
                    holder.redCountView.setVisibility(View.GONE);
                }
                holder.titleView.setText(request.getTitle());
                holder.favoriteView.setText(activity.getString(R.string.question_favorite, request.getFavorites()));
                holder.answersView.setText(activity.getString(R.string.question_answer, request.getComments()));
                // A final copy so the click listener can read it.
                final List<UserMessage> finalUserMessages = userMessages;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each message is set to status 1 and saved through the DAO before the
                        // detail screen opens; with no DAO or no messages, nothing is saved.
                        if (BaseApplication.userMsgDao != null && !CollectionUtil.isEmpty(finalUserMessages)) {
                            for (UserMessage message : finalUserMessages) {
                                message.setStatus(1);
                                BaseApplication.userMsgDao.updateMsg(message);
                            }
                        }
                        Intent intent = new Intent(activity, VideoReqInfoActivity.class);
                        // The Resource itself is the extra, unlike the answer and favorite rows,
                        // which pass the resource held inside their item.
                        intent.putExtra("Resource", request);
                        activity.startActivity(intent);
                    }
                });
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRequest((SelfRequestViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRequestHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is empty.
        return CollectionUtil.isEmpty(requests) ? 0 : requests.size();
    }

    /**
     * Holds the seven text views of a request row, found once when the row is inflated.
     */
    public class SelfRequestViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;//日期
        private TextView redCountView;
        private TextView checkView;
        private TextView deleteView;
        private TextView titleView;//标题
        private TextView favoriteView;
        private TextView answersView;

        public SelfRequestViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.video_request_date);
            redCountView = (TextView) itemView.findViewById(R.id.video_request_red);
            checkView = (TextView) itemView.findViewById(R.id.video_request_check);
            deleteView = (TextView) itemView.findViewById(R.id.video_request_delete);
            titleView = (TextView) itemView.findViewById(R.id.video_request_title);
            favoriteView = (TextView) itemView.findViewById(R.id.video_request_favorite);
            answersView = (TextView) itemView.findViewById(R.id.video_request_answers);
        }
    }
}
