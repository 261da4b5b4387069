/*
 * Lists network video sources in a grid inside a list header, with saved bookmarks in the list
 * below it. Either kind of item opens NetworkVideoActivity with the same four extras. Both lists
 * are reloaded in every onResume: sources come from the server through IepgRequestManager, and
 * bookmarks come from the local DAO ordered by time. Because headerView is added to bookmarkList,
 * position 0 is the header and bookmark i sits at position i+1. launchedVideo marks that a video
 * screen was opened: onPause then records a page start and the next onResume reports the page end.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.view.NoScrollGridView;
import com.belnelia.ffk.vod.adapter.NetworkBookMarkAdapter;
import com.belnelia.ffk.vod.adapter.NetworkVideoAdapter;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.ffk.vod.activity.NetworkVideoSearchActivity;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.NetworkVideoSource;
import com.belnelia.transport.iepg.request.NetworkVideoListRequest;
import com.belnelia.transport.iepg.response.NetworkVideoListJson;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NetWorkHomeActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Holds the search button and the source grid, and scrolls as the first row of bookmarkList.
	 */
	LinearLayout headerView;
	private NetworkBookMarkAdapter bookmarkAdapter;
	private NetworkVideoAdapter sourceAdapter;
	private RelativeLayout searchButton;
	private ListView bookmarkList;
	private LoadMoreListViewContainer loadMoreContainer;
	private NoScrollGridView gridView;
	/**
	 * Replaced by each successful source response.
	 */
	private List<NetworkVideoSource> videoSources;
	private List<NetworkVideoBookMark> bookmarks = new ArrayList<NetworkVideoBookMark>();
	/**
	 * Set in onPause only when a video was just launched, and used by the page-end report in the
	 * next onResume.
	 */
	private long startTime;
	private boolean launchedVideo = false;
	/**
	 * Non-null while the delete popup is showing. It is reset to null on dismiss, so the next long
	 * press builds a new popup.
	 */
	private PopupWindow deletePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_network_video_home);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		bookmarkList = (ListView) findViewById(R.id.network_video_bookmark_list);
		// Inflated with bookmarkList as the parent for layout params but not attached; initData
		// adds it as the list header.
		headerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_network_video_home_top,bookmarkList, false);
		searchButton = (RelativeLayout) headerView.findViewById(R.id.network_video_search_btn);
		searchButton.setOnClickListener(this);
		gridView = (NoScrollGridView) headerView.findViewById(R.id.network_video_net_gridView);
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.network_video_bookmark_load_more);
		loadMoreContainer.initFooter();
		loadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_network_video_bookmark));
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// 书签列表不分页加载
			}
		});
	}

	@Override
	protected void initLogic() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.discov_main_network_video));
	}

	@Override
	protected void initData() throws Exception {
		sourceAdapter = new NetworkVideoAdapter(mActivity);
		bookmarkAdapter = new NetworkBookMarkAdapter(mActivity);
		bookmarkList.setAdapter(bookmarkAdapter);
		// The header takes position 0, so the list listeners below subtract one to index
		// bookmarkAdapter.
		bookmarkList.addHeaderView(headerView, null, false);
		gridView.setAdapter(sourceAdapter);

	}

	@Override
	protected void initListener() throws Exception {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header, so its position indexes sourceAdapter directly.
				NetworkVideoSource source = sourceAdapter.getItemAt(position);
				Intent intent = new Intent(mActivity, NetworkVideoActivity.class);
				intent.putExtra("NetworkVideoUrl", source.getLink());
				intent.putExtra("NetworkVideoSourceName", source.getName());
				intent.putExtra("NetworkVideoTitle", source.getName());
				intent.putExtra("NetworkVideoIconUrl", source.getLogo());
				// Set before startActivity so that the onPause that follows records the page
				// start.
				launchedVideo = true;
				startActivity(intent);
			}
		});

		bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header row and opens nothing.
				if(position!=0){
				Intent intent = new Intent(mActivity, NetworkVideoActivity.class);
					intent.putExtra("NetworkVideoUrl", bookmarkAdapter.getItemAt(position-1).getH5_url());
					intent.putExtra("NetworkVideoSourceName", bookmarkAdapter.getItemAt(position-1).getSourceName());
					intent.putExtra("NetworkVideoTitle", bookmarkAdapter.getItemAt(position-1).getH5_tittle());
					intent.putExtra("NetworkVideoIconUrl", bookmarkAdapter.getItemAt(position-1).getSourceIconUrl());
					launchedVideo = true;
					startActivity(intent);
				}
			}
		});

		bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no click follows it. The popup
				// receives the bookmark index, not the list position.
				if(position != 0){
					showDeletePopup(view, position-1);
				}
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		// Reports the page end with the startTime saved in the matching onPause. Clearing the flag
		// stops a later resume from reporting again.
		if(launchedVideo){
			DataReportManager.getInstance().reportPageEnd(NetWorkHomeActivity.this,NetworkVideoActivity.class.getSimpleName(), startTime);
			launchedVideo = false;
		}
		super.onResume();
		// Both lists are fetched again on every resume, so bookmarks added on the video screen
		// show up when the user returns.
		loadVideoSources();
		refreshBookmarks();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(launchedVideo){
			startTime = System.currentTimeMillis();
			DataReportManager.getInstance().reportPageStart(NetWorkHomeActivity.this, BaseApplication.firstPageName,NetworkVideoActivity.class.getSimpleName());
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.network_video_search_btn){
			startActivity(new Intent(mActivity, NetworkVideoSearchActivity.class));
		}
	}

	private void loadVideoSources() {
		NetworkVideoListRequest request = new NetworkVideoListRequest();
		IepgRequestManager.getInstance().requestNetworkVideo(request, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean baseJsonBean) {
				super.onSuccess(baseJsonBean);
				if (!TextUtil.isEmpty(baseJsonBean) && BaseJsonBean.checkResult(baseJsonBean)) {
					NetworkVideoListJson json = (NetworkVideoListJson) baseJsonBean;
					// The old list is emptied before the reference is replaced. A null list in the
					// response leaves the adapter without a new setItems call.
					if(!TextUtil.isEmpty(videoSources)){
						videoSources.clear();
					}
					videoSources = json.getVideoList();
                    if(videoSources != null){
                        sourceAdapter.setItems(videoSources);
                    }
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(CodeInfo error) {
				// Errors are only logged, and the grid is left as it was.
				super.onError(error);
				Logger.error(error.getMessage());
			}
		});

	}

	private void showDeletePopup(View source, final int position) {
		// Only one popup exists at a time: while one is showing, further long presses do nothing.
		// The delete button removes the bookmark at the captured index by its h5 url and then
		// dismisses the popup.
		if (deletePopup == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
			View popupWindowView = inflater.inflate(R.layout.network_video_bookmark_delete_pop, null);
			deletePopup = new PopupWindow(popupWindowView, 140, 90, true);
			final View deleteBtn = (View) popupWindowView.findViewById(R.id.delete);
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteBookmark(bookmarkAdapter.getItemAt(position).getH5_url());
					deletePopup.dismiss();
				}
			});

			deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					deletePopup = null;
				}
			});

			int height = source.getHeight();
			int width = source.getWidth();
			// A background is set so that touches outside the popup can dismiss it.
			deletePopup.setBackgroundDrawable(new BitmapDrawable());
			deletePopup.setOutsideTouchable(true);
			// Places the 140x90 popup relative to the row's bottom-left corner. For a row 720 wide
			// and 120 high, the offset is (260, -170), which puts the popup's top 50 px above the
			// row's top, before any screen clamping.
			deletePopup.showAsDropDown(source, width / 2 -100, -height - 50);
		}

	}

	private boolean deleteBookmark(String url) {
		// Only the url field is filled in; the other two fields are empty strings. The list is
		// reloaded only when the DAO reports success.
		NetworkVideoBookMark bookmark = new NetworkVideoBookMark("", url, "");
		boolean result = BaseApplication.networkVideoBookMarkDao.deleteBookMark(bookmark);
		if (result) {
			refreshBookmarks();
		}
		return result;
	}

	private void refreshBookmarks() {
		if(!TextUtil.isEmpty(bookmarks)){
			bookmarks.clear();
		}
		// Loads the bookmarks ordered by the "time" column, with the flag set to true, and hands
		// the new list to the adapter.
		bookmarks = BaseApplication.networkVideoBookMarkDao.findBookMarkList("time", true);
		bookmarkAdapter.setItems(bookmarks);
	}

}
