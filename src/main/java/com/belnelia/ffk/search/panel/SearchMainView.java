/*
 * Start page of search that shows recent searches as tappable chips and two hot lists, video and
 * app. showSearchData takes a map keyed "last", "app" and "video", and every tap goes to the
 * SearchItemListener by its text. The delete button clears the stored history and hides the recent
 * section. The listener must be set before any item is tapped, since each handler calls it
 * directly.
 */
package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.search.adapter.SearchTagAdapter;
import com.belnelia.ffk.view.FlowLayout;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.searchengine.dto.SearchHistoryItem;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;
import java.util.Map;

public class SearchMainView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private TextView deleteView;
	private RelativeLayout historyContainer;
	private FlowLayout lastContainer;
	private NoScrollListView vodList, appList;
	private LinearLayout hotContainer;
	/**
	 * Kept in fields so the click handlers and clearHistory work on the lists from the latest
	 * showSearchData call.
	 */
	private List<String> lastSearches, videoSearches, appSearches;
	private SearchTagAdapter vodAdapter, appAdapter;
	private SearchItemListener listener;
	
	public interface SearchItemListener{
		void onItemSelected(String text);
	}
	
	public void setOnItemClickListener(SearchItemListener listener) {
		this.listener = listener;
	}
	
	public SearchMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	
	public SearchMainView(Context context) {
		this(context, null);
	}

	
	private void initView(){
		View.inflate(context, R.layout.search_main_all_layout, this);
		deleteView = (TextView) findViewById(R.id.search_top_last_delete);
		historyContainer = (RelativeLayout) findViewById(R.id.search_top_last_container);
		lastContainer = (FlowLayout) findViewById(R.id.search_last_container);
		vodList = (NoScrollListView) findViewById(R.id.search_vod_listview);
		appList = (NoScrollListView) findViewById(R.id.search_app_listview);
		hotContainer = (LinearLayout) findViewById(R.id.search_top_hot_container);
		bindListeners();
	}
	
	private void bindListeners() {
		deleteView.setOnClickListener(this);
	}
	
	public void showSearchData(Map<String, List<String>> datas) {
		// A missing key gives null, which the emptiness checks below treat as no data.
		lastSearches = datas.get("last");//最近
		appSearches = datas.get("app");//应用
		videoSearches = datas.get("video");//影视
		//展示最近历史搜索
		showLastSearches(lastSearches);
		// The hot section appears only when both lists have entries; if either is empty, both hot
		// lists are hidden.
		if(!TextUtil.isEmpty(appSearches) && !TextUtil.isEmpty(videoSearches)) {
			hotContainer.setVisibility(View.VISIBLE);
			vodAdapter = new SearchTagAdapter(context);
			appAdapter = new SearchTagAdapter(context);
			vodList.setAdapter(vodAdapter);
			appList.setAdapter(appAdapter);
			vodAdapter.setItems(videoSearches);
			appAdapter.setItems(appSearches);
			vodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Logger.log("【搜索页面】", "点击影视热搜列表子项");
					listener.onItemSelected(videoSearches.get(position));
				}
			});
			
			appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Logger.log("【搜索页面】", "点击应用热搜列表子项");
					listener.onItemSelected(appSearches.get(position));
				}
			});
		} else {
			hotContainer.setVisibility(View.GONE);
		}
	}
	
	private void showLastSearches(final List<String> searches){
		if(TextUtil.isEmpty(searches)) {
			hideHistory();
		} else {
			lastContainer.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.VISIBLE);
		
			// Clears the chips from any earlier call, so repeated calls do not add duplicates.
			lastContainer.removeAllViews();
			for (int i = 0; i < searches.size(); i++) {
				TextView item = new TextView(context);
				item.setText(searches.get(i));
		        item.setTextColor(context.getResources().getColor(R.color.theme_color));
				item.setTextSize(13f);
				item.setGravity(Gravity.CENTER);
				//设置圆角
				GradientDrawable drawable = new GradientDrawable();
				   //设置矩形
				drawable.setShape(GradientDrawable.RECTANGLE);
				// The same dimension serves as corner radius and horizontal padding, and the
				// stroke uses the fill color, so no separate border is visible.
				drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_left));
				//设置边框
				drawable.setStroke(1, context.getResources().getColor(R.color.bg_F4F4F7));
				//设置为实心，并指定填充颜色
				drawable.setColor(context.getResources().getColor(R.color.bg_F4F4F7));
				
				item.setBackground(drawable);
				item.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_left),
						context.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_margin),
						context.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_left),
						context.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_margin));
				
				// A final copy of i, because the anonymous click handler cannot capture the loop
				// variable.
				final int index = i;
				item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.log("【搜索页面】", "点击最近搜索子项");
						listener.onItemSelected(searches.get(index));
					}
				});
				lastContainer.addView(item);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Only the delete button is registered with this listener, so no other id reaches this
		// switch.
		case R.id.search_top_last_delete:
			clearHistory();
			break;
		}
	}
	
	/**
	 * Starts as true, so an empty history counts as cleared. Each delete result is ANDed in, so one
	 * failed delete shows the failure toast and leaves the history visible.
	 */
	private void clearHistory(){
		boolean cleared = true;
		if(!TextUtil.isEmpty(lastSearches)) {
			for (String text : lastSearches) {
				SearchHistoryItem item = new SearchHistoryItem(text);
				// The non-short-circuit &= still attempts every remaining delete after one fails.
				cleared &= BaseApplication.searchHistoryDao.delete(item);
			}
		}
		if(cleared) {
			ToastUtils.showShort(context, context.getString(R.string.clean_success));
			hideHistory();
		} else {
			ToastUtils.showShort(context, context.getString(R.string.clean_failure));
		}
	}
	
	/**
	 * Used both when there is no history to show and after a successful clear; only the two
	 * containers are hidden, and the chips are left in place.
	 */
	private void hideHistory() {
		lastContainer.setVisibility(View.GONE);
		historyContainer.setVisibility(View.GONE);
	}
	
}
