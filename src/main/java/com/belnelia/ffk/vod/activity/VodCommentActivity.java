/*
 * Shows one comment with its author, time, like count and reply count, lists its replies, and lets
 * a logged-in user like or unlike it, reply to it, report it or delete it. initData starts two
 * separate requests: the detail request fills the header from comment, and the paged reply request
 * fills the adapter from comments, moving page forward until the server's pageCount is reached.
 * Like state is held in likeCheckBox (checked flag and count text), and comment.isLike is kept in
 * step after each successful like or unlike. Leaving by back key returns those values plus the
 * reply count through finishWithResult. A confirmed delete returns a null comment instead.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.ChannelOfflineDialog;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.view.CommentMenuPopup;
import com.belnelia.ffk.vod.adapter.CommentAdapter2;
import com.belnelia.ffk.vod.ui.EndlessScrollListener;
import com.belnelia.ffk.vod.ui.MaxLengthTextWatcher;
import com.belnelia.ffk.vod.ui.VodManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.CommentDetailRequest;
import com.belnelia.transport.usercenter.request.CommentListRequest2;
import com.belnelia.transport.usercenter.request.CommentPostRequest;
import com.belnelia.transport.usercenter.request.ReportRequest2;
import com.belnelia.transport.usercenter.request.ResourceLikeRequest;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.transport.usercenter.response.ResourceCommentDetailJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情
 */
public class VodCommentActivity extends BaseActivity implements View.OnClickListener {

    private CustormImageView userHead;
    private TextView userName;
    private TextView contentView;
    private TextView timeView;
    private Button operationButton;
    private CheckBox likeCheckBox;
    private TextView replyNum;
    private TextView sendView;
    private EditText contentEdit;
    private CommentMenuPopup menuDialog;
    private RecyclerView commentList;
    private CommentAdapter2 adapter;
    /**
     * Set from the loaded comment each time the menu opens, and read by report and delete, so both
     * act on the comment last shown in the menu.
     */
    private String curCommentId;
    /**
     * Starts as an empty string so the equals call in the report branch has a non-null receiver
     * even before the menu has run.
     */
    private String curUserId = "";

    /**
     * Next page to request. loadComments raises it after each successful page while more pages
     * remain, and showSendResult sets it back to 1 so appendComments clears the list before
     * refilling it.
     */
    private Integer page = 1;
    private int pageSize = 100;
    private int pageCount = 1;
    /**
     * Gates the endless-scroll callback, so scrolling to the end only requests a page when the
     * last response said more exist.
     */
    private boolean hasMore = false;
    private int total;
    private Comment comment;
    private ChannelOfflineDialog resultDialog;
    private String commentId;
    private String resourceId;

    private AsyncTask listTask;
    private AsyncTask detailTask;
    private LinearLayoutManager layoutManager;
    private List<Comment> comments;
    private String resourceName;
    public AsyncTask likeTask, unlikeTask;
    private int reportType = 1;
    private AsyncTask reportTask;
    private AsyncTask sendTask;
    /**
     * Sent with both the back-navigation result and the delete result.
     */
    private int resultCode = 562;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the three intent extras are set before super.onCreate, so they are in
        // place for anything the base class runs during creation.
        setContentView(R.layout.activity_baotuan_comment);
        this.commentId = getIntent().getStringExtra("commentId");
        resourceId = getIntent().getStringExtra("resourceId");
        resourceName = getIntent().getStringExtra("resourceName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        this.userHead = (CustormImageView) findViewById(R.id.comment_user_head);
        this.commentList = (RecyclerView) findViewById(R.id.comment_replay_list);
        this.replyNum = (TextView) findViewById(R.id.vod_comment_replay_num);
        this.likeCheckBox = (CheckBox) findViewById(R.id.vod_like_num);
        this.userName = (TextView) findViewById(R.id.comment_user_name);
        this.contentView = (TextView) findViewById(R.id.vod_comment_content);
        this.timeView = (TextView) findViewById(R.id.vod_comment_time);
        this.operationButton = (Button) findViewById(R.id.im_operation);
        this.contentEdit = (EditText) findViewById(R.id.edit_content);
        sendView = (TextView) findViewById(R.id.send);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        // A missing resourceName gives an empty title rather than the text "null".
        titleBarView.setTvTitleText(resourceName == null ? "" : resourceName);
    }

    @Override
    protected void initData() throws Exception {
        this.comments = new ArrayList<>();
        adapter = new CommentAdapter2(this);
        layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(adapter);
        // The detail and reply requests run independently, and either may finish first; each one
        // updates only its own views, except that the reply total also overwrites replyNum.
        loadCommentDetail();
        loadComments();
    }

    @Override
    protected void initLogic() throws Exception {
        sendView.setOnClickListener(this);
        likeCheckBox.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        commentList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

                // The adapter is told a load is pending before the request starts, and the request
                // reads page, which was already advanced by the previous response.
                if (hasMore) {
                    adapter.setLoadingMore(true);
                    loadComments();
                }
            }
        });
        // Limits the reply input to 140 characters.
        contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, 140, contentEdit));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the checkbox from comment when the screen returns to the foreground; skipped
        // while the detail has not loaded yet.
        if (!TextUtil.isEmpty(comment)) {

            likeCheckBox.setChecked(comment.getIsLike() == 1 ? true : false);
        }
    }

    /**
     * Any earlier detail request is cancelled, and no request is made when commentId is empty. On
     * success, comment is replaced only if checkResult passes, but showCommentDetail runs either
     * way and does nothing while comment is still null.
     */
    private void loadCommentDetail() {
        if (detailTask != null) {
            detailTask.cancel(true);
        }

        if (!TextUtil.isEmpty(commentId)) {
            CommentDetailRequest req = new CommentDetailRequest();
            req.setId(commentId);
            detailTask = UserCenterTransport.getInstance().commentDetail(req, new RequestListener() {

                @Override
                public void onSuccess(BaseJsonBean jsonObject) {
                    super.onSuccess(jsonObject);
                    if (BaseJsonBean.checkResult(jsonObject)) {
                        comment = ((ResourceCommentDetailJson) jsonObject).getResult();
                    }
                    showCommentDetail();
                }

                @Override
                public void onError(CodeInfo error) {
                    super.onError(error);
                }
            });
        }
    }

    /**
     * Fetches page number page of replies to commentId, 100 at a time, after cancelling any
     * earlier list request. With pageCount 3: the page 1 response sets hasMore and page 2, the
     * page 2 response sets page 3, and the page 3 response clears hasMore and leaves page at 3.
     */
    private void loadComments() {
        if (listTask != null) {
            listTask.cancel(true);
        }

        CommentListRequest2 req = new CommentListRequest2();
        req.setPage(page);
        req.setPageSize(pageSize);
        req.setId(commentId);

        listTask = UserCenterTransport.getInstance().listReply(req, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonObject) {
                super.onSuccess(jsonObject);
                if (BaseJsonBean.checkResult(jsonObject)) {
                    List<Comment> result = ((CommentListJson) jsonObject).getResult();
                    appendComments(result);

                    pageCount = ((CommentListJson) jsonObject).getPager().getPageCount();
                    total = ((CommentListJson) jsonObject).getPager().getTotal();
                    // The server total replaces the reply count the detail response put in
                    // replyNum.
                    replyNum.setText(total + "");
                    if (page < pageCount) {
                        hasMore = true;
                        page++;
                    } else {
                        hasMore = false;
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    /**
     * Empty name or content fields are shown as "", and empty like or reply counts as "0". The
     * time is formatted only when present, so a missing time leaves timeView empty.
     */
    private void showCommentDetail() {
        if (comment != null) {
            userHead.setImageCircleHttpUrl(this, comment.getUserPicUr(), R.mipmap.unlogin_icon);
            userName.setText(TextUtil.isEmpty(comment.getUserName()) ? "" : comment.getUserName());
            contentView.setText(TextUtil.isEmpty(comment.getContent()) ? "" : comment.getContent());
            likeCheckBox.setText(TextUtil.isEmpty(comment.getLikeUsers()) ? "0" : comment.getLikeUsers() + "");
            String time = null;
            if (!TextUtil.isEmpty(comment.getTime())) {
                time = TimeUtils.formatTime(comment.getTime());
            }
            timeView.setText(TextUtil.isEmpty(time) ? "" : time);
            replyNum.setText(TextUtil.isEmpty(comment.getReplys()) ? "0" : comment.getReplys() + "");

            if (comment.getIsLike() == 1) {
                likeCheckBox.setChecked(true);
            } else {
                likeCheckBox.setChecked(false);
            }
        }
    }

    /**
     * A null or empty result leaves the shown list unchanged, even when page is 1. Otherwise page
     * 1 replaces the list and later pages append to it. The same list instance is handed to the
     * adapter each time.
     */
    private void appendComments(List<Comment> result) {
        if (!TextUtil.isEmpty(result)) {

            if (page == 1) {
                comments.clear();
            }
            comments.addAll(result);
            adapter.setData(comments);
        }
    }

    /**
     * Sends a like for this comment (target type 2). Ret 0 counts as success. Any other ret, or a
     * transport error, reverts the checkbox. A null response leaves the checkbox as the user's
     * click set it.
     */
    public void likeComment() {

        if (likeTask != null) {
            likeTask.cancel(true);
        }

        if (!TextUtil.isEmpty(commentId)) {
            ResourceLikeRequest req = new ResourceLikeRequest();
            req.setTargetId(commentId);
            req.setType(2);

            likeTask = UserCenterTransport.getInstance().like(req, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonObject) {
                    super.onSuccess(jsonObject);
                    if (!TextUtil.isEmpty(jsonObject)) {
                        if (jsonObject.getRet() == 0) {
                            updateLikeState(1, true);
                        } else {
                            updateLikeState(1, false);
                        }
                    }
                }

                @Override
                public void onError(CodeInfo error) {
                    super.onError(error);
                    updateLikeState(1, false);
                }
            });
        }

    }

    /**
     * Same as likeComment but through deleteLike, and it reports as type 2 to updateLikeState.
     */
    public void unlikeComment() {

        if (unlikeTask != null) {
            unlikeTask.cancel(true);
        }

        if (!TextUtil.isEmpty(commentId)) {
            ResourceLikeRequest req = new ResourceLikeRequest();
            req.setTargetId(commentId);
            req.setType(2);

            unlikeTask = UserCenterTransport.getInstance().deleteLike(req, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonObject) {
                    super.onSuccess(jsonObject);
                    if (!TextUtil.isEmpty(jsonObject)) {

                        if (jsonObject.getRet() == 0) {
                            updateLikeState(2, true);
                        } else {
                            updateLikeState(2, false);
                        }
                    }
                }

                @Override
                public void onError(CodeInfo error) {
                    super.onError(error);
                    updateLikeState(2, false);
                }
            });
        }

    }

    /** type: 1 点赞, 2 取消点赞 */
    public void updateLikeState(int type, boolean success) {
        // The checkbox was already toggled by the click, so failure puts the checked flag back to
        // its state before the click and leaves the count alone. Success sets comment.isLike and
        // moves the count text by one, for example "4" to "5" on a like. Empty text becomes "1" on
        // a like and stays empty on an unlike. The text is parsed with Integer.parseInt, so it
        // must hold a plain number.
        switch (type) {
            case 1:
                if (success) {
                    likeCheckBox.setChecked(true);
                    if (comment != null) {
                        comment.setIsLike(1);
                    }
                    if (TextUtil.isEmpty(likeCheckBox.getText().toString())) {
                        likeCheckBox.setText("1");
                    } else {
                        likeCheckBox.setText((Integer.parseInt(likeCheckBox.getText().toString()) + 1) + "");
                    }
                } else {
                    likeCheckBox.setChecked(false);
                }
                break;

            case 2:

                if (success) {
                    likeCheckBox.setChecked(false);
                    if (comment != null) {
                        comment.setIsLike(0);
                    }
                    if (TextUtil.isEmpty(likeCheckBox.getText().toString())) {
                        likeCheckBox.setText("");
                    } else {
                        likeCheckBox.setText((Integer.parseInt(likeCheckBox.getText().toString()) - 1) + "");
                    }
                } else {
                    likeCheckBox.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the screen's own views and also the popup items (copy, report, delete), because
        // this activity is passed to CommentMenuPopup as its click listener.
        switch (view.getId()) {

            case R.id.im_operation:
                showCommentMenu();
                break;

            case R.id.vod_like_num:
                if (!UserSession.getInstance().isLoggedIn()) {
                    AppHelper.startSelfLogin(this);
                } else {

                    // The CheckBox toggles itself before onClick runs, so checked here means the
                    // user has just asked to like.
                    if (likeCheckBox.isChecked()) {
                        likeComment();
                    } else {
                        unlikeComment();
                    }
                }

                break;

            case R.id.send:
                sendComment();
                break;

            case R.id.comment_copy:
                // The copy entry only focuses the reply box and toggles the soft keyboard.
                focusInput();
                break;

            case R.id.comment_report:

                if (!UserSession.getInstance().isLoggedIn()) {
                    AppHelper.startSelfLogin(this);
                } else {
                    // A user cannot report their own comment. The check uses curUserId, which
                    // showCommentMenu set when the menu opened.
                    if (curUserId.equals(UserSession.getInstance().getUser().getId())) {
                        ToastUtils.showShort(this, R.string.vod_resource_not_report_me);
                    } else {
                        showReportDialog();
                    }
                }

                break;

            case R.id.comment_del:
                // The result arrives on deleteHandler as what 1110.
                VodManager.getInstance().deleteComment(this, curCommentId, curUserId, deleteHandler);
                break;

            default:
                break;
        }

    }

    /**
     * The list preselects the first entry. Picking the first entry maps to reportType 1 and any
     * other entry maps to 2, and each opening starts again at reportType 1 to match the preselection.
     */
    private void showReportDialog() {
        reportType = 1;
        new AlertDialog.Builder(this).setTitle(R.string.vod_report_content)
                .setSingleChoiceItems(R.array.vod_comment_report_type, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            reportType = 1;
                        } else {
                            reportType = 2;
                        }
                    }
                })
                .setNegativeButton(R.string.self_cancel, null)
                .setPositiveButton(R.string.report, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepts the current reportType, which is 1 or 2 after showReportDialog
                        // reset it and the list updated it.
                        if (reportType != 0) {
                            reportComment();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * On a successful delete, the screen returns resultCode with a null "comment" extra and
     * closes. Other message codes are ignored.
     */
    private Handler deleteHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 删除评论成功
                case VodManager.MSG_DELETE_COMMENT:
                    Intent intent = new Intent();
                    intent.putExtra("comment", (Serializable) null);
                    setResult(resultCode, intent);
                    finish();
                    break;

                default:
                    break;
            }
        };

    };

    /**
     * Does nothing until the detail has loaded. Delete is offered only when the logged-in user's
     * id equals the comment's user id. The popup is created once and reused afterwards, with only
     * the delete entry's visibility updated.
     */
    private void showCommentMenu() {

        boolean showDelete = false;

        if (comment != null) {

            // Empty ids are stored as "", which reportComment's isEmpty check then turns into no
            // request.
            curUserId = TextUtil.isEmpty(comment.getUserId()) ? "" : comment.getUserId();
            curCommentId = TextUtil.isEmpty(comment.getId()) ? "" : comment.getId();

            if (curUserId != null && UserSession.getInstance().getUser() != null) {

                showDelete = curUserId.equals(UserSession.getInstance().getUser().getId()) ? true : false;
            }

            if (menuDialog == null) {
                menuDialog = new CommentMenuPopup(mActivity, this, showDelete);
            } else {
                menuDialog.setDeleteVisible(showDelete);
            }
            menuDialog.show();
        }

    }

    /**
     * Reports curCommentId as target type 2, with the reason chosen in the dialog. Ret 0 shows the
     * success toast, ret 3078 shows the server's own message, and any other result shows nothing.
     */
    private void reportComment() {
        if (!UserSession.getInstance().isLoggedIn()) {
            AppHelper.startSelfLogin(this);
        } else {
            if (reportTask != null) {
                reportTask.cancel(true);
            }

            if (!TextUtil.isEmpty(curCommentId)) {
                ReportRequest2 request = new ReportRequest2();
                request.setType(2);
                request.setTargetId(curCommentId);
                request.setReportType(reportType);

                reportTask = UserCenterTransport.getInstance().reportResource(request, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean jsonObject) {
                        super.onSuccess(jsonObject);
                        if (!TextUtil.isEmpty(jsonObject)) {

                            if (jsonObject.getRet() == 0) {
                                ToastUtils.showShort(mActivity, mActivity.getString(R.string.report_success));
                            } else if (3078 == jsonObject.getRet()) {
                                ToastUtils.showShort(mActivity, jsonObject.getRetInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        super.onError(error);
                    }
                });
            }
        }
    }

    /**
     * Posts a reply (type 2) under commentId on resourceId. It needs a login and non-blank trimmed
     * text. If either id is missing, nothing is sent and no message is shown. The keyboard is
     * hidden before the request starts.
     */
    private void sendComment() {
        if (!UserSession.getInstance().isLoggedIn()) {
            AppHelper.startSelfLogin(this);
        } else {
            String content = contentEdit.getText().toString().trim();
            if (TextUtil.isEmpty(content)) {
                ToastUtils.showShort(mActivity, getString(R.string.vod_comment_content_is_null));
            } else {
                if (!TextUtil.isEmpty(commentId) && !TextUtil.isEmpty(resourceId)) {
                    hideKeyboard();
                    CommentPostRequest request = new CommentPostRequest();
                    request.setContent(content);
                    request.setType(2);
                    request.setResourceId(resourceId);
                    request.setCommentId(commentId);
                    sendTask = UserCenterTransport.getInstance().comment(request, new RequestListener() {
                        @Override
                        public void onSuccess(BaseJsonBean jsonObject) {
                            super.onSuccess(jsonObject);
                            if (!TextUtil.isEmpty(jsonObject)) {
                                if (jsonObject.getRet() == 0) {
                                    showSendResult(true);
                                } else {
                                    showSendResult(false);
                                }
                            }
                        }

                        @Override
                        public void onError(CodeInfo error) {
                            super.onError(error);
                            showSendResult(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * The result dialog cannot be dismissed by touching outside, so the user must confirm. Only a
     * successful send resets page to 1, reloads the replies and clears the input; after a failure
     * the text stays for another try.
     */
    private void showSendResult(final boolean success) {
        String message = success ? "发送成功，请在评论列表查看" : "评论失败";

        resultDialog = new ChannelOfflineDialog(mActivity, message, "我知道了");
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCallback(new ChannelOfflineDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {

                resultDialog.dismiss();
                if (success) {
                    page = 1;
                    loadComments();
                    contentEdit.setText("");
                }
            }
        });
        resultDialog.show();
    }

    private void focusInput() {
        contentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than forces the keyboard, so it hides it again if it is already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 返回拦截，点赞后返回，需要把点赞状态通过intent返回显示 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through finishWithResult so the caller receives the latest like and
        // reply state.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            finishWithResult();
        }
        return false;
    }

    /**
     * Builds a new Comment holding only isLike, likeUsers and replys, read from the views rather
     * than from comment. For example, a checked box with text "5" and replyNum "12" gives isLike
     * 1, likeUsers 5 and replys 12. If the detail never loaded, the extra is null.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        Comment playComment = null;
        if (!TextUtil.isEmpty(comment)) {
            playComment = new Comment();
            if (likeCheckBox.isChecked()) {
                playComment.setIsLike(1);
            } else {
                playComment.setIsLike(0);
            }
            playComment.setLikeUsers(TextUtil.isEmpty(likeCheckBox.getText().toString()) ? 0 : Integer.parseInt(likeCheckBox.getText().toString()));
            playComment.setReplys(TextUtil.isEmpty(replyNum.getText().toString()) ? 0 : Integer.parseInt(replyNum.getText().toString()));
        }
        intent.putExtra("comment", playComment);
        setResult(resultCode, intent);
        finish();
    }
}
