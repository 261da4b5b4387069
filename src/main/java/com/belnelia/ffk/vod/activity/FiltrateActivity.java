/*
 * Shows a filter screen: rows of horizontal label lists, loaded for a template id, narrow a paged
 * category search whose results fill a grid. initData requests the labels, and buildConditionViews
 * builds two rows per label, one in the grid's scrolling header and one in an overlay panel.
 * Picking a label updates conditionBeans and conditionTitles, resets to page 1 and calls
 * searchResults. searchResults posts outcome codes to resultHandler, which swaps the loading and
 * fail views and replaces or appends results. Scrolling past the grid's first row slides a summary
 * bar in or out, and tapping its text opens the overlay panel.
 */
package com.belnelia.ffk.vod.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.search.panel.LoadingView;
import com.belnelia.ffk.search.panel.SearchFailView;
import com.belnelia.ffk.usercenter.util.ValueCallback2;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.vod.adapter.FiltrateConditionRecyclerAdapter;
import com.belnelia.ffk.vod.adapter.RecommendVideoAdapter;
import com.belnelia.ffk.usercenter.panel.SpaceItemDecoration;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.SearchEngineTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.SearchLabel;
import com.belnelia.transport.iepg.request.SearchLabelRequest;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.transport.searchengine.dto.FailViewData;
import com.belnelia.transport.searchengine.dto.FiltrateConditionBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.request.SearchByCategoryRequest;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选详情页面 此页面是筛选tag详情页面
 */
public class FiltrateActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout resultContent;
	/** 条件列表*/
	private FrameLayout conditionContainer;
	/** 查询结果筛选条件*/
	private FrameLayout resultConditionContainer;
	/** 查询结果筛选条件内容*/
	private TextView resultConditionText;
	/** 结果列表头部的条件*/
	private LinearLayout resultHeaderView;
	/** conditionContainer 里面的头部条件*/
	private LinearLayout conditionHeaderView;
	/** 主Tag*/
	private SearchLabelRequest labelRequest;
	/**
	 * animateShow and animateHide cancel each other through these two fields, so at most one show
	 * and one hide run at a time on this screen.
	 */
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;
	private PtrClassicFrameLayout refreshLayout;
	private LoadMoreGridViewContainer loadMoreContainer;
	/** gridview*/
	private GridViewWithHeaderAndFooter resultGridView;
	/** 加载gif*/
    private LoadingView loadingView;
    /** 加载失败*/
    private SearchFailView failView;
    /** 适配器*/
    private RecommendVideoAdapter adapter;
    /** 请求*/
    private SearchByCategoryRequest searchRequest;
    /** 分类ID*/
    private String columnId;
    /** 模版ID*/
    private String templateId;
    /** 筛选标题*/
    private String filtrateTitle;
    /** 筛选条件 查询结果和条件中心*/
	private String[] conditionTitles;
	/**所有的条件*/
	private FiltrateConditionBean[] conditionBeans;
	/**
	 * Rebuilt on every searchResults call from conditionBeans, keyed by each label's search field
	 * with the chosen sub-label value.
	 */
	private Map<String, String> conditionMap;
	/** 加载更多*/
	private final int loadMoreMessage = 1100;
	/**
	 * Sent when the current page is the last one reported by the server, so the footer stops
	 * offering more pages.
	 */
	private final int noMoreMessage = 1101;
	// 结果、无结果
	private final int resultMessage = 1000, emptyMessage = 1001;
	/**
	 * The one list the adapter shows: page 1 replaces its contents and later pages are appended to
	 * it.
	 */
	private List<SearchByCategoryBean> results = new ArrayList<SearchByCategoryBean>();
	/** 当前页*/
	private int currentPage = 1;
	/**
	 * Page total from the latest response, compared with currentPage to choose between
	 * loadMoreMessage and noMoreMessage.
	 */
	private int pageCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filtrate_2);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any running animator is cancelled and dropped, so its listener cannot change view
		// visibility after the screen is gone.
		loadingView.showGifAsBitmap();
		if(showAnimator != null){
			showAnimator.cancel();
			showAnimator = null;
		}
		if(hideAnimator != null){
			hideAnimator.cancel();
			hideAnimator = null;
		}
	}
	@Override
	protected void initView() throws Exception {
		resultContent = (FrameLayout) findViewById(R.id.filtrate_result_content);
		conditionContainer = (FrameLayout) findViewById(R.id.filtrate_condition);
		resultConditionContainer = (FrameLayout) findViewById(R.id.filtrate_result_condition);
		resultConditionText = (TextView) findViewById(R.id.filtrate_result_condition_text);
		resultConditionText.setOnClickListener(this);
		// The loading and fail views are built in code rather than the layout, and are swapped in
		// and out of resultContent as needed.
		loadingView = new LoadingView(this);
		loadingView.setBackground(R.color.transparent);
        loadingView.showGif();
        failView = new SearchFailView(this);
        FailViewData failViewData = new FailViewData(getResources().getString(R.string.filtrate_result_null), R.color.transparent);
        failView.setData(failViewData);
        
        resultGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.filt_sucess_result_gridview);
        // The same header layout is inflated twice: this copy scrolls with the grid as its header,
        // and the second sits in conditionContainer, hidden until the summary text is tapped.
        resultHeaderView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.head_view_filtrate, resultGridView, false);
        resultGridView.addHeaderView(resultHeaderView);
        conditionHeaderView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.head_view_filtrate, conditionContainer, false);
        conditionContainer.addView(conditionHeaderView);
        conditionContainer.setVisibility(View.GONE);
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.filt_sucess_result_ptr_frame);
        loadMoreContainer = (LoadMoreGridViewContainer)this.findViewById(R.id.filt_sucess_result_load_more);
        loadMoreContainer.initFooter();
		loadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_assets));
		
        // Missing extras leave these fields null. columnId becomes the search's field category,
        // and templateId selects which labels are loaded.
        Intent intent = getIntent();
        if(intent != null){
        	columnId = intent.getStringExtra("column_id");
        	templateId = intent.getStringExtra("templateId");
        	filtrateTitle = intent.getStringExtra("filtrate_title");
        	//友盟统计
			EventReporter.onEvent(this, UMengEvent.FILTRATE_BUTTON_ONCLICK.getValue(), null);
        }
	}

	@Override
	protected void initListener() throws Exception {
		// The title comes from the filtrate_title extra read in initView.
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setSearchVisible(View.VISIBLE);
		titleBarView.setTvTitleText(filtrateTitle);
	}
	
	
	@Override
	protected void initData() throws Exception {
		// The label request drives everything else, because searchResults first runs from
		// buildConditionViews. If the response fails checkResult, no rows are built and no initial
		// search is made.
		labelRequest = new SearchLabelRequest();
		labelRequest.setTemplateId(templateId);
		// 初始化主Tag
		IepgRequestManager.getInstance().requestSearchLabel(labelRequest, 
				new RequestListener() {
					@Override
					public void onSuccess(BaseJsonBean bean) {
						if(BaseJsonBean.checkResult(bean)){
							SearchLabelJson json = (SearchLabelJson)bean;
							buildConditionViews(json.getSearchLabel());
						}
					}
				});
		adapter = new RecommendVideoAdapter(this);
		// The adapter keeps the shared results list, so resultHandler only has to change that list
		// and hand it back.
		adapter.setItems(results);
		resultGridView.setAdapter(adapter);
		// checkCanDoRefresh always returns false, so pull-to-refresh never begins and the empty
		// onRefreshBegin is never reached.
		refreshLayout.setPtrHandler(new RefreshHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return false;
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}
		});


		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler(){
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is advanced before the request, because searchResults reads currentPage
				// both for the request and to decide whether to reset the list.
				currentPage++;
				searchResults();
			}
		});
		
	}
	
	
	/**
	 * Joins the chosen titles with "/", skipping null entries (cleared selections) and trimming
	 * the trailing slash. For example, {"A", null, "C"} builds "A/C/" and shows "A/C". If every
	 * entry is null, the buffer stays empty and the "all" string is shown. A null or empty array
	 * leaves the text unchanged.
	 */
	private void updateConditionText(String[] conditsString){
		if(conditsString != null && conditsString.length != 0){
			StringBuffer buffer = new StringBuffer("");
			for(String cont : conditsString){
				if(cont != null){
					buffer.append(cont).append("/");
				}else{
					buffer.append("");
				}
			}
			String condiStr = "";
			if(!"".equals(buffer.toString())){
				condiStr = buffer.substring(0, buffer.lastIndexOf("/")).toString();
			}else{
				condiStr = getResources().getString(R.string.filtrate_all);
			}
			resultConditionText.setText(getResources().getString(R.string.filtrate_condition) + condiStr);
		}
	}
	
	@Override
	protected void initLogic() throws Exception {
		// The bar's visibility follows the grid's first visible position. At position 0 the grid's
		// own header rows are on screen, so the bar is hidden; past it the bar slides in.
		loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 滑动状态发生改变时回调
			 * SCROLL_STATE_IDLE: 目前没有滑动
			 * SCROLL_STATE_TOUCH_SCROLL: 手指触屏滑动
			 * SCROLL_STATE_FLING: 手指不在触屏
			 * @param view
			 * @param scrollState
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if(view.getFirstVisiblePosition() == 0){
						if(resultConditionContainer.getVisibility() == View.VISIBLE){
							animateHide(resultConditionContainer);
						}
					}else{
						if(View.GONE == resultConditionContainer.getVisibility()){
							animateShow(resultConditionContainer);
						}
					}
					// Reaching the last item is left to loadMoreContainer, which calls the
					// LoadMoreHandler set in initData.
					if(view.getLastVisiblePosition() == view.getCount() - 1){
						
					}
					break;
				}
			}
			
			/**
			 * 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。 
			 * firstVisibleItem：表示在当前屏幕显示的第一个listitem在整个listview里面的位置（下标从0开始）
			 * visibleItemCount:表示在当前屏幕中显示了多少个listitem，当然也包括仅仅显示了一部分的那两个item
			 * @param view
			 * @param firstVisibleItem
			 * @param visibleItemCount
			 * @param totalItemCount
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Every scroll callback closes the overlay panel and restores the summary text, so
				// a panel opened by onClick lasts only until the grid next scrolls. onScroll fires
				// repeatedly, which is why animateShow and animateHide skip starting a new
				// animation while one is running.
				resultConditionText.setVisibility(View.VISIBLE);
				conditionContainer.setVisibility(View.GONE);
				resultConditionContainer.removeView(resultHeaderView);
				if(firstVisibleItem == 0){
					if(resultConditionContainer.getVisibility() == View.VISIBLE){
						animateHide(resultConditionContainer);
					}
				}else{
					if(View.GONE == resultConditionContainer.getVisibility()){
						animateShow(resultConditionContainer);
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the summary text swaps it for the full condition panel; onScroll swaps them
		// back.
		switch (v.getId()) {
		// 初始进去的条件筛选
		case R.id.filtrate_result_condition_text:
			resultConditionText.setVisibility(View.GONE);
			conditionContainer.setVisibility(View.VISIBLE);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 创建条件View
	 * @param labels 一级条件
	 */
	private void buildConditionViews(List<SearchLabel> labels){
		// Nothing is built unless the label list is non-empty and its first label has sub-labels.
		// Each label gets one slot in conditionBeans and conditionTitles, in list order.
		if(!TextUtil.isEmpty(labels)){
			if(!TextUtil.isEmpty(labels.get(0).getSubLabelList())){
				conditionBeans = new FiltrateConditionBean[labels.size()];
				//创建条件标题
				conditionTitles = new String[labels.size()];
				for(int i = 0; i < conditionTitles.length; i++){
					conditionTitles[i] = getString(R.string.filtrate_all);
				}
				// Only the first label starts with a value, its first sub-label, so the initial
				// search is filtered by that one condition. The other slots stay null and
				// searchResults skips them.
				conditionBeans[0] = new FiltrateConditionBean();
				conditionBeans[0].setPrimary(labels.get(0).getSearchField());
				conditionBeans[0].setSecondary(labels.get(0).getSubLabelList().get(0).getValue());
				for(int i = 0; i < labels.size(); i++){
					// Captured so each row's click callback writes to its own label's slot.
					final int position = i;
					int right_space = this.getResources().getDimensionPixelSize(R.dimen.recycler_item_right_space);
					int left_space = this.getResources().getDimensionPixelSize(R.dimen.recycler_item_left_space);
					final SearchLabel label = labels.get(i);
					// 查询筛选条件1
					FiltrateConditionRecyclerAdapter conditionRecyclerAdapter1 = 
							new FiltrateConditionRecyclerAdapter(this, labels.get(i).getSubLabelList());
					RecyclerView conditionRecycler1 = new RecyclerView(this);
					conditionRecycler1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
							, getResources().getDimensionPixelOffset(R.dimen.filtrate_recyclerview_height)));
					conditionRecycler1.addItemDecoration(new SpaceItemDecoration(right_space, left_space));
					LinearLayoutManager manager1 = new LinearLayoutManager(this);
					manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
					conditionRecycler1.setLayoutManager(manager1);
					conditionRecycler1.setAdapter(conditionRecyclerAdapter1);
					// 添加到查询结果页面
					resultHeaderView.addView(conditionRecycler1, i);
					

					// 添加条件1
					RecyclerView conditionRecycler = new RecyclerView(this);
					conditionRecycler.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
							, getResources().getDimensionPixelOffset(R.dimen.filtrate_recyclerview_height)));
					conditionRecycler.addItemDecoration(new SpaceItemDecoration(right_space, left_space));
					LinearLayoutManager manager = new LinearLayoutManager(this);
					manager.setOrientation(LinearLayoutManager.HORIZONTAL);
					conditionRecycler.setLayoutManager(manager);
					conditionRecycler.setAdapter(conditionRecyclerAdapter1);
					// 添加到筛选条件页面
					conditionHeaderView.addView(conditionRecycler, i);
					// 条件监听
					conditionRecyclerAdapter1.setOnItemClickListener(new ValueCallback2<SearchLabel.Property>() {
						@Override
						public void onValue(SearchLabel.Property value) {
							// A null value clears the selection: the title becomes null, so
							// updateConditionText drops it, while the field is still sent with an
							// empty value. The page is reset to 1 before searchResults, so onStart
							// clears the grid and the handler replaces the results rather than
							// appending them.
							FiltrateConditionBean bean = new FiltrateConditionBean();
							if(value != null){
								conditionTitles[position] = value.getTitle();
								bean.setSecondary(value.getValue());
							}else{
								conditionTitles[position] = null;
								bean.setSecondary("");
							}
							bean.setPrimary(label.getSearchField());
							conditionBeans[position] = bean;
							currentPage = 1;
							resultGridView.smoothScrollToPositionFromTop(0, 0);
							searchResults();
							updateConditionText(conditionTitles);
						}
					});
				}
				// The first search runs only after all rows exist, with just the first label
				// preset.
				searchResults();
				updateConditionText(conditionTitles);
			}
		}
	}
	
	/**
	 * 按当前条件查询筛选结果
	 */
	private void searchResults(){
		// 条件
		conditionMap = new HashMap<String, String>();
		// If two labels share a search field, the later index overwrites the earlier one in the
		// map.
		for(int i = 0; i < conditionBeans.length; i++){
			if(conditionBeans[i] != null){
				conditionMap.put(conditionBeans[i].getPrimary(), conditionBeans[i].getSecondary());
			}
		}
		searchRequest = new SearchByCategoryRequest();
		searchRequest.setData(SearchMainType.ASSET.getValue());
		searchRequest.setName(SearchMainType.ASSET.getValue());
		searchRequest.setPage(currentPage);
		// Pages are 18 items. pageCount comes from the response, not from this size.
		searchRequest.setPageSize(18);
		searchRequest.setExtraParams(conditionMap);
		searchRequest.setFieldCategorys(columnId);
		searchRequest.setTerminalType(TerminalType.TV);
		SearchEngineTransport.getInstance().searchByCategory(searchRequest, 
				new RequestListener() {
					@Override
					public void onStart() {
						// Only a first-page search shows the loading view and clears the grid.
						// Later pages keep the current items while the footer shows progress.
						if(currentPage == 1){
							loadMoreContainer.hideFooter();
							resultContent.setVisibility(View.VISIBLE);
							resultContent.removeAllViews();
							resultContent.addView(loadingView);
							loadingView.setVisibility(View.VISIBLE);
							failView.setVisibility(View.GONE);
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onSuccess(BaseJsonBean bean) {
						super.onSuccess(bean);
						try {
							if(BaseJsonBean.checkResult(bean)){
								SearchByCategoryJson json = (SearchByCategoryJson) bean;
								if(json != null && !TextUtil.isEmpty(json.getResult())){
									SearchByCategoryList categorysList = json.getResult().get(0);
									pageCount = categorysList.getPageCount();
									// With pageCount 3, pages 1 and 2 post loadMoreMessage and
									// page 3 posts noMoreMessage. The footer message is queued
									// before the result message, and the handler processes them in
									// that order.
									if(currentPage < pageCount){
										// Results go through resultHandler, so all view changes happen
										// on the thread that created the handler.
										resultHandler.sendEmptyMessage(loadMoreMessage);
									}else{
										resultHandler.sendEmptyMessage(noMoreMessage);
									}
									// A response with page info but no items still ends in the
									// fail view.
									if(!TextUtil.isEmpty(categorysList.getResult())){
										Message msg = resultHandler.obtainMessage(resultMessage, categorysList.getResult());
										resultHandler.sendMessage(msg);
									}else{
										resultHandler.sendEmptyMessage(emptyMessage);
									}
								}else{
									resultHandler.sendEmptyMessage(emptyMessage);
								}
							}else{
								resultHandler.sendEmptyMessage(emptyMessage);
							}
						}catch (Exception e) {
							e.printStackTrace();
							Logger.e(e.toString());
							resultHandler.sendEmptyMessage(emptyMessage);
						}
					}
					
					@Override
					public void onError(CodeInfo codeInfo) {
						// On any page, including a later load-more page, an error clears the whole
						// grid and shows the fail view.
						Logger.e(codeInfo.getMessage());
						resultHandler.sendEmptyMessage(emptyMessage);
					}
				});
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it is
	 * bound to that thread's looper.
	 */
	private Handler resultHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg != null){
				switch (msg.what) {
				// Hides the overlay, shows the footer, and on page 1 replaces the list, otherwise
				// appends to it. The shared list is then passed back to the adapter.
				case resultMessage:
					try{
						resultContent.removeAllViews();
						resultContent.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						failView.setVisibility(View.GONE);
						loadMoreContainer.showFooter();
						List<SearchByCategoryBean> categoryBeans = (List<SearchByCategoryBean>)msg.obj;
						if(!TextUtil.isEmpty(categoryBeans)){
							if(currentPage == 1){
								results.clear();
							}
							results.addAll(categoryBeans);
						}
						adapter.setItems(results);

					}catch(Exception e){
						Logger.e(e.getMessage());
					}
					break;
				// Shows the fail view inside resultContent and empties the adapter, leaving the
				// results list itself unchanged.
				case emptyMessage:
					try{
						resultContent.setVisibility(View.VISIBLE);
						resultContent.removeAllViews();
						loadMoreContainer.hideFooter();
						resultContent.addView(failView);
						failView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						adapter.clear();
						adapter.notifyDataSetChanged();
					}catch(Exception e){
						Logger.e(e.getMessage());
					}
					break;
				case loadMoreMessage:
					// Differs from noMoreMessage only in the second argument, true here and false
					// there.
					loadMoreContainer.loadComplete(false, true);
					break;
				case noMoreMessage:
					loadMoreContainer.loadComplete(false, false);
					break;
				default:
					break;
				}
			}
		};
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 切换条件,显示
	 * @param view
	 */
	public void animateShow(View view){
		// Cancels a hide in progress, and starts only if no show is already running. It slides the
		// view from its current offset to 0 over 300 ms. For example, after a full hide the view
		// moves from -height to 0. The view is made visible first so the slide can be seen.
		if(hideAnimator != null && hideAnimator.isRunning()){
			hideAnimator.cancel();
		}
		if(showAnimator == null || !showAnimator.isRunning()){
			showAnimator = new AnimatorSet();
			ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), 0});
			List<Animator> animateList = new ArrayList<Animator>();
			animateList.add(translationY);
			showAnimator.setDuration(300);
			showAnimator.playTogether(animateList);
			if(View.GONE == view.getVisibility()){
				view.setVisibility(View.VISIBLE);
			}
			showAnimator.start();
		}
	}
	
	/**
	 * 切换条件,隐藏
	 * @param view
	 */
	public void animateHide(final View view){
		if(showAnimator != null && showAnimator.isRunning()){
			showAnimator.cancel();
		}
		// Moves through 0 before going to -height, so a view caught partway through a show first
		// settles and then slides out over 200 ms.
		if(hideAnimator == null || !hideAnimator.isRunning()){
			hideAnimator = new AnimatorSet();
			ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), 0, -view.getHeight()});
			List<Animator> animateList = new ArrayList<Animator>();
			animateList.add(translationY);
			hideAnimator.setDuration(200);
			hideAnimator.playTogether(animateList);
			hideAnimator.addListener(new AnimatorListenerAdapter() {
				// Kept per listener because Animator.cancel also calls onAnimationEnd. Without the
				// flag, a hide interrupted by animateShow would still set the view to GONE just
				// after the show made it visible.
				private boolean canceled;
				@Override
				public void onAnimationCancel(Animator animation) {
					canceled = true;
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					if(!canceled && view.getVisibility() == View.VISIBLE){
						view.setVisibility(View.GONE);
					}
				}
			});
			hideAnimator.start();
		}
	}
}
