/*
 * Binds Comment objects into RecyclerView rows showing author, formatted time, HTML content, like
 * count and state, reply count and a circular avatar. Row taps and the operation button are
 * forwarded by position to an ItemActionListener. The like checkbox either sends a logged-out user
 * to login and restores its state from the model, or sends a like or unlike request through
 * UserCenterTransport. Each request's callback ends in updateLikeState, which adjusts the stored
 * Comment and rebinds that row. The running like and unlike tasks are kept in fields, so a new
 * request of the same kind cancels the previous one.
 */
package com.belnelia.ffk.vod.adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.request.ResourceLikeRequest;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This activity serves as the inflater context, the image-loading context and the screen that
     * launches login.
     */
    private VodDetailActivity activity;
    /**
     * Created in the constructor and refilled in place by setComments, so this list object never
     * changes.
     */
    private List<Comment> comments;
    /**
     * Must be set through setCommentListener before rows are tapped, because the row and
     * operation-button handlers call it without a null check.
     */
    private ItemActionListener listener;
    /**
     * Holds the last task returned by like(); likeComment cancels it before sending another like.
     * The unlike path keeps its own separate task below.
     */
    public AsyncTask pendingLikeTask;
    public AsyncTask pendingUnlikeTask;
    public void setCommentListener(ItemActionListener l) {
        listener = l;
    }

    public CommentAdapter(VodDetailActivity activity){
        this.activity = activity;
        // Start with an empty list that setComments fills in place.
        if (comments == null){
            comments = new ArrayList<>();
        }
    }

    public void setComments(List<Comment> comments){
        // A null argument leaves the list and display untouched. An empty list clears the rows. A
        // non-empty list replaces the contents, copying the element references so later changes to
        // the caller's list don't reach the adapter.
        if (comments != null && this.comments != null){
            if (!TextUtil.isEmpty(this.comments)){
                this.comments.clear();
            }
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return !TextUtil.isEmpty(comments) ? comments.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent but attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to attach the view.
        View v = LayoutInflater.from(activity).inflate(R.layout.holder_baotuan_vod_comment,parent,false);
        CommentViewHolder viewHolder = new CommentViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        // All handlers below capture the position from this bind. They act on that index until the
        // row is bound again.
        if (!TextUtil.isEmpty(comments)){
            ((CommentViewHolder)holder).userNameText.setText(TextUtil.isEmpty(comments.get(position).getUserName()) ? "" : comments.get(position).getUserName());
            // Stays null when the comment has no time, which makes the time text show as empty.
            String time = null;
            if (!TextUtil.isEmpty(comments.get(position).getTime())){
                time = TimeUtils.formatCommentTime(comments.get(position).getTime());
            }
            ((CommentViewHolder)holder).timeText.setText(TextUtil.isEmpty(time) ? "" : time );
            ((CommentViewHolder)holder).contentText.setText(Html.fromHtml(TextUtil.isEmpty(comments.get(position).getContent()) ? "" : comments.get(position).getContent()));
            ((CommentViewHolder)holder).likeCheckBox.setText(comments.get(position).getLikeUsers()+"");
            ((CommentViewHolder)holder).replyCountText.setText(TextUtil.isEmpty(comments.get(position).getReplys()) ? "0" : comments.get(position).getReplys()+"");
            ((CommentViewHolder)holder).avatarImage.setImageCircleHttpUrl(activity,comments.get(position).getUserPicUr(),R.mipmap.unlogin_icon);
            //是否点赞
            if (comments.get(position).getIsLike() == 1){
                ((CommentViewHolder)holder).likeCheckBox.setChecked(true);
            }else {
                ((CommentViewHolder)holder).likeCheckBox.setChecked(false);
            }
            ((CommentViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the bind-time position to the listener's row-click handler.
                    listener.onItemClick(position);
                }
            });

            ((CommentViewHolder)holder).operationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the bind-time position to the listener's select handler for the
                    // operation button.
                    listener.onItemSelect(position);
                }
            });
            ((CommentViewHolder)holder).likeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox flips its own checked state before this click handler runs, so
                    // isChecked below is already the new state.
                    if (!UserSession.getInstance().isLoggedIn()){
                        AppHelper.startSelfLogin(activity);
                        // For a logged-out user the flip is undone by resetting the box from the
                        // model's isLike, and login is started instead.
                        if (comments.get(position).getIsLike() == 1){
                            ((CommentViewHolder)holder).likeCheckBox.setChecked(true);
                        }else {
                            ((CommentViewHolder)holder).likeCheckBox.setChecked(false);
                        }
                    }else{
                        // Checked now means the user just turned the like on, so a like request is
                        // sent. Unchecked sends an unlike. The count text is not touched here and
                        // only changes when updateLikeState rebinds the row.
                        if (((CommentViewHolder)holder).likeCheckBox.isChecked()){
                            likeComment(position);
                        }else {
                            unlikeComment(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when the list is empty. On a non-empty list an index out of range throws
     * IndexOutOfBoundsException from List.get.
     */
    public Comment getComment(int position){
        return !TextUtil.isEmpty(comments) ? comments.get(position) : null;
    }

    //点赞评论
    public void likeComment(final int position){
        if (!TextUtil.isEmpty(comments)){
            String targetId = comments.get(position).getId();

            // The previous like task is cancelled even if targetId turns out empty and no new
            // request is sent.
            if (pendingLikeTask != null){
                pendingLikeTask.cancel(true);
            }

            if (!TextUtil.isEmpty(targetId)){
                final ResourceLikeRequest request = new ResourceLikeRequest();
                request.setTargetId(targetId);
                // Uses the same type value as the unlike request below.
                request.setType(2);
                pendingLikeTask = UserCenterTransport.getInstance().like(request, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean data) {
                        super.onSuccess(data);
                        // An empty response changes nothing and does not rebind the row.
                        if (!TextUtil.isEmpty(data)){
                            // Only ret 0 counts as success. Any other ret still rebinds with the
                            // model unchanged, which resets the box. For example, the user checks
                            // the box, ret is 5, isLike stays 0, and the rebind unchecks it again.
                            if (data.getRet() == 0){
                                updateLikeState(1,true, position);
                            }else {
                                updateLikeState(1,false, position);
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo errorInfo) {
                        super.onError(errorInfo);
                        // A failed like is handled the same way as a non-zero ret: the row is
                        // rebound from the unchanged model.
                        updateLikeState(1,false, position);
                    }
                });
            }
        }
    }


    /**
     * Mirrors likeComment but calls deleteLike and keeps its own pending task, so a like and an
     * unlike can be running at the same time.
     */
    public void unlikeComment(final int position){
        if (!TextUtil.isEmpty(comments)){
            String targetId = comments.get(position).getId();
            if (pendingUnlikeTask != null){
                pendingUnlikeTask.cancel(true);
            }
            if (!TextUtil.isEmpty(targetId)) {
                final ResourceLikeRequest request = new ResourceLikeRequest();
                request.setTargetId(targetId);
                request.setType(2);
                pendingUnlikeTask = UserCenterTransport.getInstance().deleteLike(request, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean data) {
                        super.onSuccess(data);
                        if (!TextUtil.isEmpty(data)){
                            if (data.getRet() == 0){
                                // ret 0 makes updateLikeState clear isLike and lower the count by
                                // one.
                                updateLikeState(2,true, position);
                            }else {
                                updateLikeState(2, false, position);
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo errorInfo) {
                        // On error only the base handler runs. The row is not rebound, so the
                        // checkbox keeps the state the click left until the row is next bound.
                        super.onError(errorInfo);
                    }
                });
            }
        }
    }

    // action 1 marks the comment liked, action 2 removes the like; the item is always redrawn
    public void updateLikeState(int action, boolean result, final int position) {
        // Does nothing when the list or the entry is empty. A position outside the list throws
        // before the switch runs.
        if (!TextUtil.isEmpty(comments) && !TextUtil.isEmpty(comments.get(position))){
            switch (action) {
                case 1:
                    // A false result leaves the model alone, and the rebind below then puts the
                    // checkbox back to the stored state.
                    if (result) {
                        comments.get(position).setIsLike(1);
                        // The count is adjusted locally instead of reloaded; a comment with 7
                        // likes shows 8 after a successful like.
                        comments.get(position).setLikeUsers(comments.get(position).getLikeUsers() + 1);
                    }
                    break;
                case 2:
                    if (result) {
                        comments.get(position).setIsLike(0);
                        comments.get(position).setLikeUsers(comments.get(position).getLikeUsers() - 1);
                    }
                    break;
            }
            // The adapter has no payload-aware bind, so the payload 1 still leads to a full
            // onBindViewHolder for this row. An action other than 1 or 2 changes nothing but still
            // rebinds.
            notifyItemChanged(position,1);
        }
    }

    /**
     * Looks up the row's eight child views once per holder so binding only sets their contents.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private CustormImageView avatarImage;
        private TextView userNameText;
        private TextView timeText;
        private TextView contentText;
        private CheckBox likeCheckBox;
        private TextView replyCountText;
        private LinearLayout itemLayout;
        private Button operationButton;
        public CommentViewHolder(View itemView) {
            super(itemView);
            userNameText = (TextView)itemView.findViewById(R.id.comment_user_name);
            contentText = (TextView)itemView.findViewById(R.id.vod_comment_content);
            timeText = (TextView)itemView.findViewById(R.id.vod_comment_time);
            likeCheckBox = (CheckBox)itemView.findViewById(R.id.vod_like_num);
            replyCountText = (TextView)itemView.findViewById(R.id.vod_comment_num);
            avatarImage = (CustormImageView) itemView.findViewById(R.id.comment_user_head);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.comment_recycle_item);
            operationButton = (Button)itemView.findViewById(R.id.im_operation);
        }
    }

}
