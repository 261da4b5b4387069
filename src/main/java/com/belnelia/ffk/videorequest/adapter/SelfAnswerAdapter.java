/*
 * Shows the current user's answers on the personal page, one holder_video_answer row per Comment
 * with its date, content, like count and the title of the request it answers. setAnswers replaces
 * the list, and a tap on a row opens VideoReqInfoActivity for the answered resource.
 */
package com.belnelia.ffk.videorequest.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.videorequest.activity.VideoReqInfoActivity;
import com.belnelia.ffk.videorequest.activity.VideoSelfActivity;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--回答列表
 */
public class SelfAnswerAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, fill format strings and start the detail screen.
     */
    private VideoSelfActivity activity;
    private List<Comment> answers;

    public SelfAnswerAdapter(VideoSelfActivity activity) {
        this.activity = activity;
        if (answers == null) {
            answers = new ArrayList<>();
        }
    }

    /**
     * 信息列表
     */
    public void setAnswers(List<Comment> answers) {
        // An empty or null list is ignored, so the rows already shown stay in place.
        if (!CollectionUtil.isEmpty(answers)) {
            this.answers.clear();
            this.answers.addAll(answers);
            notifyDataSetChanged();
        }
    }

    /*获取ViewHolder实例*/
    public SelfAnswerViewHolder createAnswerHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.holder_video_answer, parent, false);
        return new SelfAnswerViewHolder(view);
    }

    /*绑定ViewHolder元素*/
    public void bindAnswer(final SelfAnswerViewHolder holder, final int position) {
        if(!CollectionUtil.isEmpty(answers)) {
            final Comment answer = answers.get(position);
            if (answer != null) {
                // The answer time is parsed by TimeUtils and divided by 1000 before formatting; a
                // parsed value of 1500000000000 becomes 1500000000.
                holder.dateView.setText(TimeUtils.formatDate(TimeUtils.parseTime(answer.getTime()) / 1000L));
                holder.contentView.setText(answer.getContent());
                // The like count fills the placeholder in the answers_like string.
                holder.likeView.setText(activity.getString(R.string.answers_like, answer.getLikeUsers()));
                holder.answerView.setText(answer.getResourceTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answered resource goes in the "Resource" extra, the same key the
                        // other adapters here use to open VideoReqInfoActivity.
                        Intent intent = new Intent(activity, VideoReqInfoActivity.class);
                        intent.putExtra("Resource", answer.getResource());
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswer((SelfAnswerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is empty.
        return CollectionUtil.isEmpty(answers) ? 0 : answers.size();
    }

    /**
     * Holds the four text views of an answer row, found once when the row is inflated.
     */
    public class SelfAnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;//回复日期
        private TextView contentView;//内容
        private TextView likeView;//赞个数
        private TextView answerView;//请求标题

        public SelfAnswerViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.video_answer_date);
            contentView = (TextView) itemView.findViewById(R.id.video_answer_content);
            likeView = (TextView) itemView.findViewById(R.id.video_answer_praise);
            answerView = (TextView) itemView.findViewById(R.id.video_answer_answer);
        }
    }
}
