/*
 * Shows a paged list of comments for one on-demand resource, with sort tabs, pull-to-refresh,
 * load-more, a box for posting a comment, and a per-comment menu for viewing, reporting or
 * deleting. Every reload goes through loadComments, which sends pageIndex, pageSize, sortType and
 * resourceCode and hands a good page to appendComments. appendComments replaces the list when
 * pageIndex is 1, appends otherwise, and advances pageIndex while pages remain. selectedPosition,
 * commentId and commentUserId are shared state. Row clicks or showCommentMenu set them, and the
 * menu actions, the delete handler and onActivityResult read them later, so they must be set
 * first.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.ChannelOfflineDialog;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.view.CommentMenuPopup;
import com.belnelia.ffk.vod.adapter.VodCommentAdapter;
import com.belnelia.ffk.vod.ui.MaxLengthTextWatcher;
import com.belnelia.ffk.vod.ui.VodManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.request.CommentListRequest;
import com.belnelia.transport.usercenter.request.CommentPostRequest;
import com.belnelia.transport.usercenter.request.ReportRequest2;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class VodCommentListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	
	// 点播评论对象
	private String resourceCode;
	
	private String resourceName;

	// Ptr刷新对象
	private PtrClassicFrameLayout refreshLayout;

	// 加载更多对象
	private LoadMoreListViewContainer loadMoreContainer;

	// 当前页
	private int pageIndex = 1;

	// 每页大小
	private int pageSize = 20;

	// 排序类型
	private int sortType = 1;

	// 总页数
	private int pageCount = 1;

	// 是否有更多数据
	private boolean hasMore = false;

	// 评论集合
	private List<Comment> comments;

	// 评论适配器
	private VodCommentAdapter adapter;
	
	private EditText commentEdit;
	
	private TextView sendView;
	
	private ImageView topButton;
	
	// 获取评论列表异步
	private AsyncTask loadTask;

	// 发送评论异步
	private AsyncTask sendTask;

	private TabLayout tabLayout;
	
	private ChannelOfflineDialog dialog;
	
	private CommentMenuPopup commentMenu;
	
	/**
	 * Index into comments of the row last tapped or whose menu was opened. The handler and
	 * onActivityResult remove or update the row at this index, so the list must not have shifted
	 * in between.
	 */
	private int selectedPosition;
	
	private AsyncTask reportTask;
	
	/**
	 * User id of the comment whose menu was opened last. It is an empty string rather than null,
	 * so equals can be called on it. It is compared with the signed-in user to block self-reports
	 * and to decide whether the menu shows delete.
	 */
	private String commentUserId = "";
	
	/**
	 * Reason sent with a report: 1 for the first choice in the dialog, 2 for any other.
	 */
	private int reportType = 1;
	
	/**
	 * Id of the comment whose menu was opened last, used by the copy, report and delete actions.
	 */
	private String commentId;
	
	/**
	 * Request code for the detail screen; onActivityResult does not check it.
	 */
	private int commentRequestCode = 291;
	
	private final static int DEL_COMMENT_REQ_CODE = 1110;
	
	/**
	 * Bound to the looper of the thread that builds the activity. A message with
	 * DEL_COMMENT_REQ_CODE drops the row at selectedPosition and rebinds the adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case DEL_COMMENT_REQ_CODE:
				comments.remove(selectedPosition);
				adapter.setData(comments);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vod_comment_list);
		resourceCode = getIntent().getStringExtra("resourceCode");
		resourceName = getIntent().getStringExtra("resourceName");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		listView = (ListView) findViewById(R.id.vod_comment_list);
		commentEdit = (EditText) findViewById(R.id.edit_content);
		sendView = (TextView) findViewById(R.id.send);
		tabLayout = (TabLayout) findViewById(R.id.vod_comment_type);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		refreshLayout.setContext(this);
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more);
		loadMoreContainer.initFooter();
		loadMoreContainer.setNoMoreDataStr(getString(R.string.no_more_data));
		topButton = (ImageView) findViewById(R.id.im_list_top);
	}

	@Override
	protected void initLogic() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setRemoteVisible(View.VISIBLE);
		titleBarView.setTvTitleText("全部评论");
	}

	@Override
	protected void initData() throws Exception {
		// The list starts empty and is filled only by appendComments; loadComments here runs the
		// first request with page 1 and sort 1.
		comments = new ArrayList<Comment>();
		adapter = new VodCommentAdapter(this);
		listView.setAdapter(adapter);
		loadComments();
	}
	
	@Override
	protected void initListener() throws Exception {
		sendView.setOnClickListener(this);
		topButton.setOnClickListener(this);
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// A tab change restarts at page 1 with sort 1 for the first tab and 2 for any
				// other. showRefreshing shows the header while that request runs.
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				if(tab.getPosition() == 0){
					sortType = 1;
				}else{
					sortType = 2;
				}
				refreshLayout.showRefreshing();
				pageIndex = 1;
				loadComments();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				
			}
		});
		
		refreshLayout.setPtrHandler(new RefreshHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return AbstractRefreshHandler.isRefreshAllowed(frame, listView,
						header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull reloads from the first page; appendComments then clears the old rows
				// before adding the new ones.
				pageIndex = 1;
				loadComments();
			}
		});
		
		commentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, 140,
				commentEdit));

		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// pageIndex is used unchanged because appendComments already moved it to the next
				// page after the last successful load.
				loadComments();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows without a comment are ignored. selectedPosition is kept so onActivityResult
				// can update this row when the detail screen returns.
				if (!TextUtil.isEmpty(adapter.getComment(position))) {
					selectedPosition = position;
					openCommentDetail(adapter.getComment(position).getId());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pending list, send and report requests are cancelled so their callbacks do not touch a
		// destroyed screen.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		if (reportTask != null) {
			reportTask.cancel(true);
		}
		super.onDestroy();
	}

	private void loadComments() {
		// Only one list request is kept: starting a new load cancels the previous one.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		CommentListRequest request = new CommentListRequest();
		request.setPage(pageIndex);
		request.setPageSize(pageSize);
		request.setResourceId(resourceCode);
		request.setSort(sortType);
		loadTask = UserCenterTransport.getInstance().listComment(request,
				new RequestListener() {

					@Override
					public void onSuccess(BaseJsonBean result) {
						super.onSuccess(result);
						// On a failed check the old rows stay. Both indicators stop, and load-more
						// keeps the previous hasMore value.
						if (BaseJsonBean.checkResult(result)) {
							List<Comment> newComments = ((CommentListJson) result).getResult();
							pageCount = ((CommentListJson) result).getPager().getPageCount();
							appendComments(newComments);
						} else {
							refreshLayout.refreshComplete();
							loadMoreContainer.loadComplete(false, hasMore);
						}
					}

					@Override
					public void onError(CodeInfo errorCode) {
						super.onError(errorCode);
						refreshLayout.refreshComplete();
						loadMoreContainer.loadComplete(false, hasMore);
					}
				});
	}

	private void appendComments(List<Comment> newComments) {
		// Page 1 replaces the list. For example, after a refresh with 40 rows shown, a first page
		// of 20 leaves 20 rows.
		if (pageIndex == 1) {
			comments.clear();
			refreshLayout.refreshComplete();
		}
		if (!TextUtil.isEmpty(newComments)) {
			this.comments.addAll(newComments);
		}
		adapter.setData(comments);
		if (pageIndex == 1) {
			listView.setSelection(0);
		}
		adapter.notifyDataSetChanged();
		// Example: with pageCount 3, the first page leaves pageIndex 2 and hasMore true. After
		// page 3, pageIndex stays 3 and hasMore is false, so load-more stops.
		if (pageIndex < pageCount) {
			hasMore = true;
			pageIndex++;
		} else {
			hasMore = false;
		}
		loadMoreContainer.loadComplete(false, hasMore);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			sendComment();
			break;
		case R.id.im_list_top:
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			break;
		// Opens the detail screen for the comment the menu was opened on.
		case R.id.comment_copy:
			openCommentDetail(commentId);
			break;
		case R.id.comment_report:
			// Reporting needs a login, and a user cannot report their own comment.
			if (!UserSession.getInstance().isLoggedIn()) {
				AppHelper.startSelfLogin(this);
			}else {
				if (commentUserId.equals(UserSession.getInstance().getUser()
						.getId())) {
					ToastUtils.showShort(this,
							R.string.vod_resource_not_report_me);
				} else {
					showReportDialog();
				}
			}
			break;
		case R.id.comment_del:
			// Deletion is handed to VodManager along with the handler. The row is removed only
			// when the handler gets DEL_COMMENT_REQ_CODE.
			VodManager.getInstance().deleteComment(this, commentId,
					commentUserId, handler);
			break;
		default:
			break;
		}
	}
	
	// 发送评论
	private void sendComment() {
		// A new send cancels any earlier send still pending.
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		if (!UserSession.getInstance().isLoggedIn()) {
			AppHelper.startSelfLogin(this);
		} else {
			// The text is trimmed, so input that is only whitespace counts as empty and gets the
			// empty-content toast.
			final String content = commentEdit.getText().toString().trim();
			if (TextUtil.isEmpty(content)) {
				ToastUtils.showShort(mActivity,
						mActivity.getString(R.string.vod_comment_content_is_null));
				return;
			} else {
				// With an empty resourceCode nothing is sent and no feedback is shown.
				if (!TextUtil.isEmpty(resourceCode)) {
					hideKeyboard();
					CommentPostRequest commentPostRequest = new CommentPostRequest();
					commentPostRequest.setResourceId(resourceCode);
					commentPostRequest.setContent(content);
					commentPostRequest.setType(1);
					sendTask = UserCenterTransport.getInstance().comment(
							commentPostRequest, new RequestListener() {

					@Override
					public void onSuccess(BaseJsonBean result) {
						super.onSuccess(result);
						// A null result shows no dialog. A ret of 0 counts as success and any
						// other ret as failure.
						if (!TextUtil.isEmpty(result)) {
							if (result.getRet() == 0) {
								showSendResult(true);
							} else {
								showSendResult(false);
							}
						}
					}

					@Override
					public void onError(CodeInfo errorCodeInfo) {
						super.onError(errorCodeInfo);
						showSendResult(false);
					}
				});
				}
			}
		}
	}
	
	private void showSendResult(final boolean success) {
		String tips = success ? "发送成功，请在评论列表查看" : "评论失败";
		dialog = new ChannelOfflineDialog(mActivity, tips, "我知道了");
		// The dialog closes only through its button, and pressing it clears the input box on both
		// success and failure.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCallback(new ChannelOfflineDialog.OnConfirmListener() {

			@Override
			public void onConfirm() {
				dialog.dismiss();
				commentEdit.setText("");
				if (success) {
					// After a successful post the list reloads from page 1 in the first tab's
					// sort. If another tab is active, selecting the first tab triggers that reload
					// through onTabSelected.
					if (tabLayout.getTabAt(0).isSelected()) {
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
						pageIndex = 1;
						loadComments();
					} else {
						tabLayout.getTabAt(0).select();
					}
				}
			}
		});
		dialog.show();
	}
	
	private void showReportDialog() {
		// 与默认选中的第一项保持一致
		reportType = 1;
		new AlertDialog.Builder(VodCommentListActivity.this)
				.setTitle(R.string.vod_report_content)
				.setSingleChoiceItems(R.array.vod_comment_report_type, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 maps to reason 1 and every other item to reason 2.
								if (which == 0) {
									reportType = 1;
								} else {
									reportType = 2;
								}
							}
						})
				.setNegativeButton(R.string.self_cancel, null)
				.setPositiveButton(R.string.report,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (reportType != 0) {
									reportComment();
								}
								dialog.dismiss();
							}
						}).create().show();
	}
	
	// 举报评论
	private void reportComment() {
		// Login is checked again here, and an earlier report still pending is cancelled.
		if (!UserSession.getInstance().isLoggedIn()) {
			AppHelper.startSelfLogin(this);
		} else {
			if (reportTask != null) {
				reportTask.cancel(true);
			}
			if (!TextUtil.isEmpty(commentId)) {
				ReportRequest2 request = new ReportRequest2();
				request.setType(2);
				request.setTargetId(commentId);
				request.setReportType(reportType);
				reportTask = UserCenterTransport.getInstance()
						.reportResource(request, new RequestListener() {

					@Override
					public void onSuccess(BaseJsonBean result) {
						super.onSuccess(result);
						if (!TextUtil.isEmpty(result)) {
							// A ret of 0 shows the success toast and 3078 shows the server's
							// retInfo text. Other codes and transport errors show nothing.
							if (result.getRet() == 0) {
								ToastUtils
										.showShort(mActivity,
												mActivity.getString(R.string.report_success));
							} else if (3078 == result
									.getRet()) {
								ToastUtils.showShort(mActivity,
										result.getRetInfo());
							}
						}
					}

					@Override
					public void onError(CodeInfo errorCodeInfo) {
						super.onError(errorCodeInfo);
					}
				});
			}
		}
	}
	
	// 打开评论详情
	private void openCommentDetail(String commentId) {
		// Requests with an empty id are dropped. The detail screen gets the resource id, comment
		// id and name.
		if (!TextUtil.isEmpty(commentId)) {
			Intent intent = new Intent(mActivity, VodCommentActivity.class);
			intent.putExtra("resourceId", resourceCode);
			intent.putExtra("commentId", commentId);
			intent.putExtra("resourceName", resourceName);
			startActivityForResult(intent, commentRequestCode);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 562 with data is handled and forwarded to super, whatever the request
		// code.
		if (resultCode == 562
				&& data != null) {
			Comment comment = (Comment) data
					.getSerializableExtra("comment");
			// An empty comment extra drops the row at selectedPosition. Otherwise likes, like
			// state and replies are copied onto that row and the list is redrawn.
			if (TextUtil.isEmpty(comment)) {
				comments.remove(selectedPosition);
				adapter.setData(comments);
			} else {
				comments.get(selectedPosition).setLikeUsers(
						comment.getLikeUsers());
				comments.get(selectedPosition).setIsLike(comment.getIsLike());
				comments.get(selectedPosition).setReplys(comment.getReplys());
				adapter.notifyDataSetChanged();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Records the row, comment id and author id for the menu actions in onClick, then shows the
	 * popup. The popup is built once with this activity as its listener. Later calls only toggle
	 * its delete entry, which is shown when the author is the signed-in user.
	 */
	public void showCommentMenu(int position) {
		this.selectedPosition = position;
		 boolean myself = false;
		if (adapter != null && adapter.getComment(position) != null) {
			commentUserId = TextUtil.isEmpty(adapter.getComment(position)
					.getUserId()) ? "" : adapter.getComment(position).getUserId();
			commentId = TextUtil.isEmpty(adapter.getComment(position).getId()) ? ""
					: adapter.getComment(position).getId();
			if(commentUserId != null && UserSession.getInstance().getUser() != null){
				myself = commentUserId.equals(UserSession.getInstance().getUser().getId());
			}
			if (commentMenu == null) {
				commentMenu = new CommentMenuPopup(mActivity, this, myself);
			} else {
				commentMenu.setDeleteVisible(myself);
			}
			commentMenu.show();
		}
	}
	
	private void hideKeyboard() {
		// peekDecorView returns null while the window has no decor view yet; in that case there is
		// no keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
