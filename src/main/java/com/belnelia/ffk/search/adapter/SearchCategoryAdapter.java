package com.belnelia.ffk.search.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.enums.SearchMainType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.AppHelper.ViewHolder;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One row per result category. Each row holds a non-scrolling nested list whose adapter is chosen
 * by the category name.
 */
public class SearchCategoryAdapter extends BaseAdapter {
	private SearchMainActivity activity;
	private List<SearchByCategoryList> categories;
	private Map<String, SearchByCategoryList> categoryMap;
	private AppResultAdapter appAdapter;
	private AssetResultAdapter assetAdapter;
	private ChannelResultAdapter channelAdapter;
	private ProgramResultAdapter programAdapter;
	// 0代表展示四条，1代表展示全部
	private int displayMode;
	private Fragment fragment;

	public SearchCategoryAdapter(SearchMainActivity activity, Fragment fragment) {
		super();
		this.activity = activity;
		this.fragment = fragment;
		categories = new ArrayList<>();
		categoryMap = new HashMap<>();
	}

	public void setData(Map<String, SearchByCategoryList> map, int displayMode) {
		// A null or empty map returns early and leaves the rows from the previous call in place.
		if (TextUtil.isEmpty(map)) {
			return;
		}
		if (!TextUtil.isEmpty(categoryMap)) {
			categoryMap.clear();
		}
		if (!TextUtil.isEmpty(categories)) {
			categories.clear();
		}
		this.displayMode = displayMode;
		// Rows appear in the iteration order of the given map. Only the values are kept, and the
		// keys are dropped.
		Iterator<Entry<String, SearchByCategoryList>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			SearchByCategoryList value = iterator.next().getValue();
			categories.add(value);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (!TextUtil.isEmpty(categories)) ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (!TextUtil.isEmpty(categories)) ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AppResultAdapter getAppAdapter() {
		return appAdapter;
	}

	public ChannelResultAdapter getChannelAdapter() {
		return channelAdapter;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.search_all_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		View itemView = holder.findView(convertView, R.id.search_all_item_view);
		// The first row hides this view and every other row shows it. Both branches are needed
		// because row views are recycled.
		if (i == 0) {
			itemView.setVisibility(View.GONE);
		} else {
			itemView.setVisibility(View.VISIBLE);
		}
		TextView title = (TextView) holder.findView(convertView, R.id.search_all_item_title);
		TextView more = (TextView) holder.findView(convertView, R.id.search_all_tv_more);
		NoScrollListView listView = (NoScrollListView) holder.findView(convertView, R.id.search_all_listview);

		if (!(TextUtil.isEmpty(categories) || TextUtil.isEmpty(categories.get(i)))) {
			final SearchByCategoryList resultBeans = categories.get(i);
			if (TextUtil.isEmpty(resultBeans.getResult())) {
				// A category with no results keeps its row but hides the title, "more" link and
				// list.
				title.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(resultBeans.getTitle());
				more.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				// A new nested adapter is made on every bind. The field keeps the last one bound,
				// and getAppAdapter and getChannelAdapter return that one.
				if (SearchMainType.APPINFO.getValue().equals(resultBeans.getName())) {
					appAdapter = new AppResultAdapter(activity, fragment);
					listView.setAdapter(appAdapter);

					List<SearchByCategoryBean> list = resultBeans.getResult();
					List<AppDetail> listApp = new ArrayList<>();
					for (SearchByCategoryBean bean : list) {
						listApp.add(bean.getAppDetail());
					}
					appAdapter.setData(listApp, displayMode);
					listView.setOnItemClickListener(activity);
					// "More" appears only above four results, the cap of display mode 0. For
					// example, 5 results show it and 4 hide it.
					if (resultBeans.getResult().size() <= 4) {
						more.setVisibility(View.GONE);
					} else {
						more.setVisibility(View.VISIBLE);
					}
				} else if (SearchMainType.PROGRAM.getValue().equals(resultBeans.getName())) {
					programAdapter = new ProgramResultAdapter(activity);
					listView.setAdapter(programAdapter);
					// Program rows ignore this category's own results and show the activity's
					// live-now list. The "more" check uses that list's size.
					List<SearchByCategoryBean> list = activity.getLiveNow();
					programAdapter.setData(list, displayMode);
					listView.setOnItemClickListener(activity);
					if (list.size() <= 4) {
						more.setVisibility(View.GONE);
					} else {
						more.setVisibility(View.VISIBLE);
					}

				} else if (SearchMainType.CHANNEL.getValue().equals(resultBeans.getName())) {
					channelAdapter = new ChannelResultAdapter(activity);
					listView.setAdapter(channelAdapter);
					channelAdapter.setData(resultBeans.getResult(), displayMode);
					listView.setOnItemClickListener(activity);
					if (resultBeans.getResult().size() <= 4) {
						more.setVisibility(View.GONE);
					} else {
						more.setVisibility(View.VISIBLE);
					}
				} else if (resultBeans.getName().contains(SearchMainType.ASSET.getValue())) {
					assetAdapter = new AssetResultAdapter(activity);
					listView.setAdapter(assetAdapter);
					assetAdapter.setData(resultBeans.getResult(), displayMode);
					// Asset clicks open the VOD detail with the full result list and the tapped
					// position. The other kinds route clicks to the activity.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							AppManager.getInstance().openVodDetail(activity,resultBeans.getResult(),position);
						}
					});
					if (resultBeans.getResult().size() <= 4) {
						more.setVisibility(View.GONE);
					} else {
						more.setVisibility(View.VISIBLE);
					}
				}
				more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click passes the row position plus one.
						activity.showInterruptedTips(i + 1);
					}
				});
			}
		}
		return convertView;
	}

}
