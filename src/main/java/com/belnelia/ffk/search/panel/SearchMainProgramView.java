/*
 * Result panel listing one channel's programs for a search keyword, with a summary line above the
 * list. setChannelName, setKeyword and setCount feed the summary and must be called before
 * setPrograms. setPrograms copies the list, builds the adapter once, and scrolls near the next
 * upcoming program. Each row compares its begin and end times with the server clock and shows one
 * of three states. A program that has not started offers a booking toggle, a finished one opens
 * playback details, and one that is live opens the live channel.
 */
package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.utils.AppHelper.ViewHolder;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.TextUtil;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.log.Logger;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchMainProgramView extends LinearLayout {

	private Context context;
	private TextView descText;
	private ListView listView;
	public BaseAdapter adapter;
	private String channelName;
	private String keyword;
	/**
	 * Only used as text in the summary line; it is not checked against the size of the list.
	 */
	private int count;
	/**
	 * Replaced by a fresh copy on every setPrograms call, and read by the adapter on each access,
	 * so the adapter always reflects the latest call.
	 */
	private List<SearchByCategoryBean> programs;
	private PtrFrameLayout refreshLayout;
	
	public SearchMainProgramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public SearchMainProgramView(Context context) {
		this(context, null);
	}

	
	private void initView(){
		View.inflate(context, R.layout.search_channel_detail_layout, this);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.search_channel_result_detail);
		listView = (ListView) findViewById(R.id.load_more_small_image_list_view);
		descText = (TextView) findViewById(R.id.search_channel_detail_result_desc);
	}
	
	public void setPrograms(List<SearchByCategoryBean> programList) {
		
		//fill in description.
		String descTxt = String.format(context.getString(R.string.search_channel_detail_result_txt),
				channelName, keyword, count+"");
		descText.setText(descTxt); 
		
		//fill in list.
		programs = new ArrayList<SearchByCategoryBean>();
		programs.addAll(programList);
		// Adapter, divider and refresh handler are set up only on the first call; later calls
		// notify the adapter and scroll again. The adapter reads the programs field, so later calls change what it returns.
		if(adapter == null) {
			adapter = new BaseAdapter() {
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					if(!TextUtil.isEmpty(programs)) {
						final SearchByCategoryBean bean = programs.get(position);
						
						ViewHolder viewHolder = null;
						// Standard view recycling: a new row inflates its layout and attaches a
						// ViewHolder, and a recycled row reuses the holder from its tag.
						if (convertView == null) {
							viewHolder = new ViewHolder();
							convertView = LayoutInflater.from(context).inflate(R.layout.search_channel_detail_item_layout, null);
							convertView.setTag(viewHolder);
						} else {
							viewHolder = (ViewHolder) convertView.getTag();
						}
						long beginTime = TimeUtils.toMillis(bean.getBeginTime());
						long endTime = TimeUtils.toMillis(bean.getEndTime());
						// Server time rather than the device clock decides the row state below, so
						// a wrong device clock does not change it.
						long currentTime = BaseApplication.getServerTime();
						
						((TextView)viewHolder.findView(convertView, R.id.search_pargram_name)).setText(bean.getEventName());
						((TextView)viewHolder.findView(convertView, R.id.search_channel_name)).setText(bean.getChannelName());
						
						((TextView)viewHolder.findView(convertView, R.id.search_pargram_date)).setText(com.belnelia.ffk.utils.TimeUtils.formatDate(beginTime/1000));
						((TextView)viewHolder.findView(convertView, R.id.search_pargram_time)).setText(com.belnelia.ffk.utils.TimeUtils.formatTime(bean.getBeginTime()));
						final CheckBox order = (CheckBox) convertView.findViewById(R.id.search_order);//预约按钮
						TextView search_playing = (TextView) convertView.findViewById(R.id.search_playing);//直播中
						TextView search_back = (TextView) convertView.findViewById(R.id.search_back);//回看
						// With begin 20:00, end 21:00 and server time 19:30, the first branch
						// runs; at 21:30 the second runs; at 20:30, or exactly at begin or end,
						// the last branch runs.
						if(currentTime < beginTime) {
							order.setVisibility(View.VISIBLE);
							search_playing.setVisibility(View.GONE);
							search_back.setVisibility(View.GONE);
							//判断是否已经缓存到预约列表
							final boolean isOrdered = BookListManager.containsResource(bean.getProgramId());
							if(isOrdered){//已预约
								order.setText(context.getString(R.string.program_is_ordered));
								order.setChecked(true);
							} else {//未预约
								order.setText(context.getString(R.string.program_is_order));
								order.setChecked(false);
							}
							// A new BookItem is built on each bind, and its add time is stamped at
							// bind time, not at click time.
							final BookItem book = new BookItem();
							book.setAddTime(new Date().getTime());
							book.setAssetId(bean.getAssetID());
							book.setBeginTime(bean.getBeginTime());
							book.setEndTime(bean.getEndTime());
							book.setEventDate(bean.getDate());
							book.setEventName(bean.getEventName());
							// Integer.parseInt throws NumberFormatException when the program id is
							// not a decimal integer, failing the whole row bind.
							book.setProgramId(Integer.parseInt(bean.getProgramId()));
							book.setChannelName(bean.getChannelName());
							book.setChannelLogUrl(bean.getChannelIconUrl());
							book.setResourceCode(bean.getChannelResourceCode());
							// The click handler sits on the whole row, and the isOrdered value
							// captured at bind time chooses between the two addBook calls.
							convertView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Logger.log("【搜索页面】", "点击某个频道的一个节目");
									if(isOrdered) {
										//删除预约
										if(BookListManager.addBook(book, true)) {
											ToastUtils.showLong(context, context.getString(R.string.appoint_cancel));
											// The toast and refresh happen only when addBook
											// returns true; on false nothing visible changes.
											adapter.notifyDataSetChanged();
										}
									} else {
										//修改为已预约
										if(BookListManager.addBook(book, false)) {
											ToastUtils.showLong(context, context.getString(R.string.appoint_success));
											adapter.notifyDataSetChanged();
										}
									}
								}
							});
						} else if(currentTime > endTime){
							order.setVisibility(View.GONE);
							search_playing.setVisibility(View.GONE);
							search_back.setVisibility(View.VISIBLE);
							convertView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Logger.log("【搜索页面】", "点击某个频道的一个节目");
									//回看(判断节目是否可以回看)
									if(!TextUtil.isEmpty(bean.getEndTime())) {
										long endMills = TimeUtils.toMillis(bean.getEndTime());
										if(endMills < BaseApplication.getServerTime()) {
											if(bean.getBtvSupport() == 0) {
												ToastUtils.showShort(context, R.string.player_playback_not_support);
											}
										}
									}
									Intent intent = new Intent(context, TvDetailActivity.class);
									intent.putExtra("com.belnelia.ffk.live.resourceCode", bean.getChannelResourceCode());
									intent.putExtra("input_type", "input_type_search");
									intent.putExtra("com.belnelia.ffk.live.name", bean.getChannelName())
										.putExtra("com.belnelia.ffk.live.logo_url", bean.getChannelLogoUrl())
										.putExtra("com.belnelia.ffk.live.begin_time", bean.getBeginTime())
										.putExtra("com.belnelia.ffk.live.end_time", bean.getEndTime())
										.putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
										.putExtra("com.belnelia.ffk.live.program_id", bean.getProgramId())
										.putExtra("com.belnelia.ffk.live.customer_types", bean.getCustomTypes());
									context.startActivity(intent);
									
									/**上报点击搜索结果事件*/
									DataReportManager.getInstance().reportClickSearch(context, 
											TextUtil.isEmpty(bean.getEventName()) ? bean.getChannelName() : bean.getEventName(),
											"program");
								}
							});
						} else {
							// A live program hides both the booking toggle and the playback label
							// and opens the same detail screen as playback.
							order.setVisibility(View.GONE);
							search_playing.setVisibility(View.VISIBLE);
							search_back.setVisibility(View.GONE);
							
							convertView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Logger.log("【搜索页面】", "点击某个频道的一个节目");
									Intent intent = new Intent(context, TvDetailActivity.class);
									intent.putExtra("com.belnelia.ffk.live.resourceCode", bean.getChannelResourceCode());
									intent.putExtra("input_type", "input_type_search");
									intent.putExtra("com.belnelia.ffk.live.name", bean.getChannelName())
										.putExtra("com.belnelia.ffk.live.logo_url", bean.getChannelLogoUrl())
										.putExtra("com.belnelia.ffk.live.begin_time", bean.getBeginTime())
										.putExtra("com.belnelia.ffk.live.end_time", bean.getEndTime())
										.putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
										.putExtra("com.belnelia.ffk.live.program_id", bean.getProgramId())
										.putExtra("com.belnelia.ffk.live.customer_types", bean.getCustomTypes());
									context.startActivity(intent);
									
									/**上报点击搜索结果事件*/
									DataReportManager.getInstance().reportClickSearch(context, 
											TextUtil.isEmpty(bean.getEventName()) ? bean.getChannelName() : bean.getEventName(),
											"program");
								}
							});
						}
					}
					return convertView;
				}
				
				@Override
				public long getItemId(int position) {
					// Every row reports id 0, so callers cannot use item ids to tell rows apart.
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return programs.get(position);
				}
				
				@Override
				public int getCount() {
					return programs.size();
				}
			};
			// Set only with the first adapter; later calls keep these list settings.
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.text_gray)));
			listView.setDividerHeight(1);
			refreshLayout.setPtrHandler(new RefreshHandler() {
				
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Always false, so pull-to-refresh never starts and onRefreshBegin is never
					// reached.
					return false;
				}
			});
			listView.setAdapter(adapter);
			scrollToCurrentProgram();
		} else {
			adapter.notifyDataSetChanged();
			scrollToCurrentProgram();
		}
	}
	
	/**
	 * Finds the first program whose begin time is at or after the server time. If its index is
	 * above 5, the list is positioned three rows earlier so some past programs stay in view. For
	 * example, index 8 selects row 5, while an index of 4, or no match at all, leaves the scroll
	 * position as it is.
	 */
	private void scrollToCurrentProgram() {
		long currentTime = BaseApplication.getServerTime();
		for (int i = 0; i < programs.size(); i++) {
			// Programs with a null begin time are skipped rather than converted.
			if(programs.get(i).getBeginTime() != null && TimeUtils.toMillis(programs.get(i).getBeginTime()) >= currentTime) {
				if(i > 5) {
					listView.setSelection(i - 3);
				}
				break;
			}
		}
	}
	
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
}
