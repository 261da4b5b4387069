/*
 * Shows answers (Comment objects) in a RecyclerView, one holder_video_answer_list row per entry,
 * and lets a logged-in user like or unlike an answer from its row. Callers fill the list with
 * replaceComments or appendComments, and RecyclerView's onCreateViewHolder and onBindViewHolder
 * forward to createAnswerHolder and bindAnswer. A like click goes through toggleLike to
 * AnswerLikeManager, and the adapter changes the stored Comment and redraws that one row only when
 * the manager's callback reports true. Long clicks go to the ItemLongClickListener given to
 * setItemListener.
 */
package com.belnelia.ffk.videorequest.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.videorequest.helper.AnswerLikeManager;
import com.belnelia.ffk.videorequest.helper.UrlClickSpan;
import com.belnelia.ffk.view.recycleview.ItemLongClickListener;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.UserSession;
import com.belnelia.util.share.FavoriteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 答案列表
 */
public class AnswerListAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and as the context for image loading, link spans and the login screen.
     */
    private Activity activity;
    /**
     * Backing list read by every method here; the constructor makes it non-null, so counting and
     * appending work before any data arrives.
     */
    private List<Comment> comments;
    /**
     * Optional; when it is null, a long click on a row does nothing.
     */
    private ItemLongClickListener itemListener;

    public AnswerListAdapter(Activity activity) {
        this.activity = activity;
        if (comments == null) {
            comments = new ArrayList<>();
        }
    }

    public void setItemListener(ItemLongClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 答案列表刷新
     */
    public boolean replaceComments(List<Comment> comments) {
        // An empty or null argument leaves the current answers on screen and returns false, so
        // this method cannot clear the list.
        if (!CollectionUtil.isEmpty(comments) && this.comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 答案列表加载
     */
    public boolean appendComments(List<Comment> comments) {
        if (!CollectionUtil.isEmpty(comments)) {
            // Adds after the existing answers; the full notifyDataSetChanged rebinds every row,
            // which also refreshes the tags that depend on the list size.
            this.comments.addAll(comments);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /*获取ViewHolder实例*/
    public AnswerViewHolder createAnswerHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.holder_video_answer_list, parent, false);
        return new AnswerViewHolder(view);
    }

    /*绑定ViewHolder元素*/
    public void bindAnswer(final AnswerViewHolder holder, final int position) {
        if (comments.get(position) != null) {
            final Comment comment = comments.get(position);
            // Only the first row can show the recommend tag, and only when its answer has top
            // equal to 1; with three answers and the first pinned, row 0 shows both tags and rows
            // 1 and 2 hide them, while a single pinned answer shows only the recommend tag.
            if (position == 0 && comments.get(0).getTop() == 1) {
                holder.recommendTag.setVisibility(View.VISIBLE);
                if (comments.size() > 1) {
                    holder.otherTag.setVisibility(View.VISIBLE);
                } else {
                    holder.otherTag.setVisibility(View.GONE);
                }
            } else {
                // Both tags are hidden here because a recycled holder may still show them from an
                // earlier bind.
                holder.recommendTag.setVisibility(View.GONE);
                holder.otherTag.setVisibility(View.GONE);
            }
            holder.headImage.setImageCircleHttpUrl(activity, comment.getUserPicUrl());
            holder.nameView.setText(comment.getUserName() != null ? comment.getUserName() : "");
            holder.contentView.setText(comment.getContent() != null ? comment.getContent() : "");
            holder.dateView.setText(comment.getTime() != null ? comment.getTime() : "");
            // Joining with "" turns the numeric count into text, e.g. 5 becomes "5".
            holder.likeView.setText(comment.getLikeUsers() + "");
            // The selected state marks the like view as already liked, so its look can change
            // without touching any other view.
            if (comment.getIsLike() == 1) {
                holder.likeView.setSelected(true);
            } else {
                holder.likeView.setSelected(false);
            }
            // Listeners are set again on every bind because holders are reused; each one captures
            // the position this row was bound at.
            holder.likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login, and toggleLike is not called.
                    if (UserSession.getInstance().isLoggedIn()) {
                        toggleLike(position);
                    } else {
                        FavoriteHelper.toLogin(activity);
                    }
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemLongClick(position);
                    }
                    // Returning false leaves the long click unconsumed, so the view's own
                    // long-click handling can still run.
                    return false;
                }
            });

            //用自定义span替换链接
            CharSequence msg = holder.contentView.getText();
            // Runs only when the TextView holds Spannable text, such as text whose links were
            // marked with URLSpan; plain text keeps its default behavior.
            if (msg instanceof Spannable) {
                int end = msg.length();
                Spannable sp = (Spannable) msg;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // The copy keeps the same characters; after all copied spans are cleared, each
                // URLSpan range from the original gets an UrlClickSpan for the same URL, so links
                // are the only spans left.
                SpannableStringBuilder style = new SpannableStringBuilder(msg);
                style.clearSpans();//should clear old spans
                for (URLSpan url : urls) {
                    UrlClickSpan myURLSpan = new UrlClickSpan(activity, url.getURL());
                    int start = sp.getSpanStart(url);
                    int end2 = sp.getSpanEnd(url);
                    // Offsets are read from sp, the original text, which matches the copy
                    // character for character.
                    style.setSpan(myURLSpan, start, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.contentView.setText(style);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswer((AnswerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Returns null for a position at or past the end of the list instead of throwing.
     */
    public Comment getComment(int position) {
        if (comments != null && comments.size() > position) {
            return comments.get(position);
        } else {
            return null;
        }
    }

    /**
     * 给答案点赞或取消点赞
     */
    public void toggleLike(final int position) {
        // A position at or past the end of the list does nothing.
        if (comments != null && comments.size() > position) {
            // The current isLike flag picks the direction: 1 means already liked, so the call
            // unlikes; any other value likes.
            if (comments.get(position).getIsLike() == 1) {
                AnswerLikeManager.getInstance().unlike(comments.get(position), new ChangeListener() {
                    @Override
                    public void onChange(Object result) {
                        super.onChange(result);
                        // The stored answer changes only on a true result; e.g. isLike 1 with 5
                        // likes becomes isLike 0 with 4, then notifyItemChanged rebinds just this
                        // row with the new count and selected state.
                        if ((boolean)result) {
                            comments.get(position).setIsLike(0);
                            comments.get(position).setLikeUsers(comments.get(position).getLikeUsers() - 1);
                            notifyItemChanged(position);
                        }
                    }
                });
            } else {
                AnswerLikeManager.getInstance().like(comments.get(position), new ChangeListener() {
                    @Override
                    public void onChange(Object result) {
                        super.onChange(result);
                        if ((boolean)result) {
                            comments.get(position).setIsLike(1);
                            comments.get(position).setLikeUsers(comments.get(position).getLikeUsers() + 1);
                            notifyItemChanged(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the views of one answer row, found once when the row is inflated so later binds do not
     * search the layout again.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        CustormImageView headImage;
        TextView nameView;
        TextView contentView;
        TextView likeView;
        TextView dateView;
        TextView recommendTag;
        TextView otherTag;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            headImage = (CustormImageView) itemView.findViewById(R.id.im_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            likeView = (TextView) itemView.findViewById(R.id.tv_like_num);
            dateView = (TextView) itemView.findViewById(R.id.tv_answer_date);
            recommendTag = (TextView) itemView.findViewById(R.id.tv_recommend_tag);
            otherTag = (TextView) itemView.findViewById(R.id.tv_other_tag);
        }
    }
}
