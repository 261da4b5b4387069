/*
 * Shows one resource's details and a paged list of its answer comments, and lets the user favorite
 * the resource, open the answer screen, or mark a comment as the recommended answer. Loading
 * starts only when the launching intent carries a Resource. A detail response replaces the held
 * resource and redraws the header. Comment responses fill or extend the adapter and advance the
 * shared page counter. Favorite changes update the resource's counts locally, while recommending a
 * comment or returning with RESULT_ANSWERED reloads comments from page 1, and both request tasks
 * are kept in fields so they can be cancelled.
 */
package com.belnelia.ffk.videorequest.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.videorequest.adapter.AnswerListAdapter;
import com.belnelia.ffk.view.recycleview.ItemLongClickListener;
import com.belnelia.ffk.view.recycleview.VerticalEdgeItemDecoration;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.request.CommentListRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.transport.usercenter.request.IdTicketRequest2;
import com.belnelia.transport.usercenter.request.ReportRequest;
import com.belnelia.transport.usercenter.request.ResourceDetailRequest;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.transport.usercenter.response.ResourceDetailJson;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;
import com.belnelia.util.share.ConfirmListener;
import com.belnelia.util.share.FavoriteHelper;

public class VideoReqInfoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView answerList;
    private LinearLayoutManager layoutManager;
    private TextView titleText, contentText, stateText, timeText, collectText, answerText;
    private CustormImageView image;
    private AnswerListAdapter adapter;
    private Resource resource;
    private AsyncTask detailTask;
    private AsyncTask commentTask;
    /**
     * Set when a scroll starts a next-page load and cleared by either comment callback, so fast
     * scrolling cannot start a second load while one is pending.
     */
    private boolean loadingMore = false;
    /**
     * True only after a successful comment response reports more pages than the one just loaded.
     */
    private boolean hasMore = false;
    /**
     * Next comment page to request; starts at 1, moves forward only after a successful response,
     * and is reset to 1 whenever the list must be rebuilt from the top.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_req_info);
        // Read before super.onCreate so the field is already set during base-class setup; if the
        // extra is absent it stays null and initData loads nothing.
        resource = (Resource) getIntent().getSerializableExtra("Resource");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        answerList = (RecyclerView) findViewById(R.id.recycle_answer);
        titleText = (TextView) findViewById(R.id.tv_req_title);
        contentText = (TextView) findViewById(R.id.tv_req_content);
        stateText = (TextView) findViewById(R.id.tv_state_num);
        timeText = (TextView) findViewById(R.id.tv_time);
        image = (CustormImageView) findViewById(R.id.im_req_image);
        collectText = (TextView) findViewById(R.id.tv_collect);
        answerText = (TextView) findViewById(R.id.tv_answer);

        ((SimpleItemAnimator) answerList.getItemAnimator()).setSupportsChangeAnimations(false);
        answerList.addItemDecoration(new VerticalEdgeItemDecoration(5, 0, 0));
        layoutManager = new LinearLayoutManager(this);
        answerList.setLayoutManager(layoutManager);
        adapter = new AnswerListAdapter(this);
        answerList.setAdapter(adapter);
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.video_request_info));
    }

    @Override
    protected void initData() throws Exception {
        if (resource != null) {
            loadDetail();
            loadComments();
        }
    }

    @Override
    protected void initListener() throws Exception {
        answerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, so scrolling back up never triggers a load.
                if (dy > 0) {
                    int childCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    // The end is reached when visible children plus the first visible index cover
                    // all items, e.g. 8 children from index 32 of 40 items gives 40 >= 40 and
                    // loads the next page.
                    if (!loadingMore && childCount + firstItem >= itemCount && hasMore) {
                        loadingMore = true;
                        loadComments();
                    }
                }
            }
        });

        adapter.setItemListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // Only a logged-in user whose id equals the resource's userId passes; each null
                // check keeps the chain of getters from failing.
                if(UserSession.getInstance().isLoggedIn() && resource != null && UserSession.getInstance().getUser() != null
                        && UserSession.getInstance().getUser().getId() != null
                        && UserSession.getInstance().getUser().getId().equals(resource.getUserId())) {
                    // 发布者可以设置推荐答案
                    if(adapter.getComment(position) != null && adapter.getComment(position).getTop() != 1) {
                        // Reached only for a comment whose top flag is not 1, so a comment already
                        // recommended gets no dialog.
                        FavoriteHelper.reset();
                        FavoriteHelper.showConfirmDialog(VideoReqInfoActivity.this, "确认", "是否设置为推荐答案", new ConfirmListener() {
                            @Override
                            public void onConfirm(Object param) {
                                // The comment is looked up again when the dialog is confirmed;
                                // topComment ignores a null result.
                                topComment(adapter.getComment(position));
                            }
                        });
                    }
                }
            }
        });
        collectText.setOnClickListener(this);
        answerText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_collect:
                toggleFavorite();
                break;
            case R.id.tv_answer:
                Intent answerIntent = new Intent(this, VideoReqAnswerActivity.class);
                answerIntent.putExtra("Resource", resource);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(answerIntent, 291);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the full resource by id; on success the held resource is replaced by the server copy
     * and the header is redrawn, and on error nothing beyond the base listener's handling happens.
     */
    private void loadDetail() {
        ResourceDetailRequest parameter = new ResourceDetailRequest();
        parameter.setId(resource.getId());
        detailTask = UserCenterTransport.getInstance().resourceDetail(parameter, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                super.onSuccess(jsonData);
                if(BaseJsonBean.checkResult(jsonData)) {
                    ResourceDetailJson resp = (ResourceDetailJson) jsonData;
                    resource = resp.getResult();
                    bindResource();
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    private void loadComments() {
        // Cancelling the pending request keeps one comment load in flight, so a reload from page 1
        // supersedes a next-page load still running.
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        CommentListRequest parameters = new CommentListRequest();
        parameters.setPage(page);
        // Each page holds up to 40 comments; sort 1 is passed as given.
        parameters.setPageSize(40);
        parameters.setResourceId(resource.getId());
        parameters.setSort(1);
        commentTask = UserCenterTransport.getInstance().listComment(parameters, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                super.onSuccess(jsonData);
                // Cleared before the result check, so a rejected response still lets a later
                // scroll retry.
                loadingMore = false;
                if (BaseJsonBean.checkResult(jsonData)) {
                    CommentListJson resp = (CommentListJson) jsonData;
                    // Page 1 replaces the adapter's list, so any reload from the top drops
                    // previously appended pages.
                    if (page == 1) {
                        adapter.replaceComments(resp.getResult());
                    } else {
                        adapter.appendComments(resp.getResult());
                    }
                    // E.g. after loading page 2 of 3, page becomes 3 and hasMore is true; after
                    // page 3, hasMore is false and page stays at 3. A rejected response changes
                    // neither.
                    if (page < resp.getPager().getPageCount()) {
                        page++;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                loadingMore = false;
            }
        });
    }

    /**
     * An isFavorite value of 0 adds a favorite; any other value removes it. Logged-out users get
     * the login dialog and no request is sent.
     */
    private void toggleFavorite() {
        if (resource != null) {
            if (!UserSession.getInstance().isLoggedIn()) {
                FavoriteHelper.showLoginDialog(mActivity);
            } else {
                if (resource.getIsFavorite() == 0) {
                    addFavorite();
                } else {
                    removeFavorite();
                }
            }
        }
    }

    //显示资源详情
    public void bindResource() {
        if (!CollectionUtil.isEmpty(resource)) {
            // A null title or time is shown as empty text rather than passed to setText.
            titleText.setText(resource.getTitle() == null ? "" : resource.getTitle());
            if(!CollectionUtil.isEmpty(resource.getContent())) {
                contentText.setText(resource.getContent());
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }
            if(CollectionUtil.isEmpty(resource.getUrl())) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                image.setImageHttpUrl(this, resource.getUrl());
            }
            timeText.setText(resource.getTime() == null ? "" : resource.getTime());
            refreshCounts();
        }
    }

    //刷新统计信息
    private void refreshCounts() {
        if (resource != null) {
            // E.g. 3 comments and 5 favorites display "3个回答 · 5个收藏".
            stateText.setText(resource.getComments() + "个回答 · " + resource.getFavorites() + "个收藏");
            // Only the value 1 selects the button and shows the cancel label; other values show
            // the plain collect label.
            if (resource.getIsFavorite() == 1) {
                collectText.setSelected(true);
                collectText.setText(getString(R.string.video_request_collect_cancel));
            } else {
                collectText.setSelected(false);
                collectText.setText(getString(R.string.video_request_collect));
            }
        }
    }

    //添加收藏
    private void addFavorite() {
        // Runs only from toggleFavorite after the login check, so getUser() is expected to return
        // the logged-in user for the ticket.
        FavoriteRequest2 parameters = new FavoriteRequest2();
        parameters.setName(resource.getTitle());
        parameters.setObjId(resource.getId());
        parameters.setType("resource");
        parameters.setTicket(UserSession.getInstance().getUser().getTicket());

        UserCenterTransport.getInstance().createFavorite(null, parameters, HttpMethod.GET, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                if (BaseJsonBean.checkResult(jsonData)) {
                    // The favorite count is bumped locally, e.g. 5 becomes 6, rather than
                    // reloading the detail; a rejected response shows a toast and leaves the
                    // counts alone.
                    resource.setIsFavorite(1);
                    resource.setFavorites(resource.getFavorites() + 1);
                    refreshCounts();
                } else {
                    SKToast.makeTextShort(VideoReqInfoActivity.this, VideoReqInfoActivity.this
                            .getResources().getString(R.string.tv_details_activity_collect_failed));
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                SKToast.makeTextShort(VideoReqInfoActivity.this, error.getMessage());
            }
        });
    }

    //移除收藏
    private void removeFavorite() {
        // The request carries the resource id and the user's ticket; on success the local count
        // drops by one, e.g. 6 back to 5.
        IdTicketRequest2 parameters = new IdTicketRequest2();
        parameters.setId(resource.getId());
        parameters.setTicket(UserSession.getInstance().getUser().getTicket());
        UserCenterTransport.getInstance().deleteFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                super.onSuccess(jsonData);
                if (BaseJsonBean.checkResult(jsonData)) {
                    resource.setIsFavorite(0);
                    resource.setFavorites(resource.getFavorites() - 1);
                    refreshCounts();
                } else {
                    SKToast.makeTextShort(VideoReqInfoActivity.this, VideoReqInfoActivity.this
                            .getResources().getString(R.string.tv_details_activity_uncollect_failed));
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                SKToast.makeTextShort(VideoReqInfoActivity.this, error.getMessage());
            }
        });
    }

    /**
     * A null comment or id sends nothing. On a success callback the list is reloaded from page 1
     * so the recommended answer appears in its new place; on error the failure is logged and a
     * toast is shown.
     */
    private void topComment(Comment comment) {
        if(comment == null || comment.getId() == null) return;
        ReportRequest param = new ReportRequest();
        param.setId(comment.getId());
        SKUserCenterAgent.getInstance().resource_topComment(param, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                super.onSuccess(jsonData);
                page = 1;
                loadComments();
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                Logger.error("VideoReqAnswerTop " + error);
                SKToast.makeTextShort(VideoReqInfoActivity.this, R.string.video_request_recommend_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the answer screen reports a new answer, both the detail (for its counts) and the
        // first comment page are reloaded.
        if (resultCode == VideoReqAnswerActivity.RESULT_ANSWERED) {
            // 收到回答页的结果后刷新详情和回答列表
            loadDetail();
            page = 1;
            loadComments();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending detail or comment request as the screen is destroyed.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        super.onDestroy();
    }
}
