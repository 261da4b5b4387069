/*
 * Renders each store panel as one row holding up to two titled horizontal app lists and up to two
 * posters. getView splits a panel's items by show type: type 1 items feed the lists, and every
 * other type feeds the posters. Each list gets a fresh HotAppAdapter, which is filled by
 * loadSubjectApps through an asynchronous AppStoreTransport request. Tapping "see more" or a
 * poster goes through openPanelSubject, which copies the tapped panel into panelId and panelType
 * before openSubject starts AppListActivity with them.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppListActivity;
import com.belnelia.transport.appstore.dto.AppPanelInfo;
import com.belnelia.transport.appstore.dto.AppPanelItem;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.request.AppListRequest;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AppPanelAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private List<AppPanelInfo> panels;
	private String categoryId;
	// 显示热门应用的适配器
	private HotAppAdapter appAdapter;
	// 显示热门游戏的适配器
	private HotAppAdapter gameAdapter;
	/**
	 * These are overwritten on every getView call, so they hold the id and type of the most
	 * recently bound panel. A tap sets them to the tapped row's panel before openSubject sends them.
	 */
	private String panelId;
	private int panelType;

	public AppPanelAdapter(Context context) {
		this.context = context;
		if (panels == null) {
			panels = new ArrayList<AppPanelInfo>();
		}

	}

	/**
	 * A null or empty list is ignored, so the previous panels stay on screen.
	 */
	public void setPanels(List<AppPanelInfo> l) {
		if (!TextUtil.isEmpty(l)) {
			panels.clear();
			panels.addAll(l);
			notifyDataSetChanged();
		}
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public int getCount() {
		// panels is created in the constructor and only refilled in place, so it is never null
		// here.
		return panels.size();
	}

	@Override
	public Object getItem(int position) {
		return panels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PanelViewHolder holder;
		if (convertView == null) {
			holder = new PanelViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_app_head, parent, false);
			// 热门应用列表
			holder.headHotApp = (RecyclerView) convertView.findViewById(R.id.head_hot_app);
			// 热门游戏列表
			holder.headHotGame = (RecyclerView) convertView.findViewById(R.id.head_hot_game);
			// 显示推荐的列表左侧图片imageview
			holder.imLeft = (CustormImageView) convertView.findViewById(R.id.im_left);
			// 显示推荐的列表右侧图片imageview
			holder.imRight = (CustormImageView) convertView.findViewById(R.id.im_right);
			// 显示热门应用的版块标题布局
			holder.layoutPanelName1 = (RelativeLayout) convertView.findViewById(R.id.layout_panel_name1);
			// 显示热门游戏的版块标题布局
			holder.layoutPanelName2 = (RelativeLayout) convertView.findViewById(R.id.layout_panel_name2);
			// 显示热门应用的TextView
			holder.tvPanelName1 = (TextView) convertView.findViewById(R.id.tv_app_panel_name1);
			// 显示热门游戏的TextView
			holder.tvPanelName2 = (TextView) convertView.findViewById(R.id.tv_app_panel_name2);
			// 热门应用右侧“查看更多”
			holder.lookMore1 = (TextView) convertView.findViewById(R.id.look_more1);
			// 热门游戏右侧“查看更多”
			holder.lookMore2 = (TextView) convertView.findViewById(R.id.look_more2);
			convertView.setTag(holder);

		} else {
			holder = (PanelViewHolder) convertView.getTag();
		}
		// ===============第一行列表,第二行列表初始化
		holder.headHotApp.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		// New child adapters are made on every bind, so appAdapter and gameAdapter always refer to
		// those of the row bound most recently.
		appAdapter = new HotAppAdapter(context);
		holder.headHotApp.setAdapter(appAdapter);
		holder.headHotGame.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		gameAdapter = new HotAppAdapter(context);
		holder.headHotGame.setAdapter(gameAdapter);
		// 列表一
		final List<AppPanelItem> hotItems = new ArrayList<AppPanelItem>();
		// 海报
		final List<AppPanelItem> posterItems = new ArrayList<AppPanelItem>();
		final AppPanelInfo panel = panels.get(position);
		// When this check fails, the recycled view keeps the visibilities, titles and posters from
		// its previous bind.
		if (!TextUtil.isEmpty(panels.get(position))) {
			panelId = panels.get(position).getPanelId();
			panelType = panels.get(position).getPanelType();
			appAdapter.setPanelId(panelId);
			gameAdapter.setPanelId(panelId);
			// This category is only a default; cases 1 and 2 below override it with the item's own
			// info for each list they fill.
			appAdapter.setCategoryId(categoryId);
			gameAdapter.setCategoryId(categoryId);
			for (AppPanelItem panelItem : panels.get(position).getItemList()) {
				if (panelItem.getShowType() == 1) {
					hotItems.add(panelItem);
				} else {
					posterItems.add(panelItem);
				}
			}
			// Everything is reset to visible first because a recycled row may carry GONE from a
			// panel with fewer items.
			holder.headHotApp.setVisibility(View.VISIBLE);
			holder.headHotGame.setVisibility(View.VISIBLE);
			holder.layoutPanelName1.setVisibility(View.VISIBLE);
			holder.layoutPanelName2.setVisibility(View.VISIBLE);
			// The count of type 1 items picks the layout: 0 hides both lists and titles, 1 fills
			// only the first list, and 2 fills both. With 3 or more, the default branch leaves
			// both lists visible but loads no data and sets no titles.
			switch (hotItems.size()) {
			case 0:
				// 热门应用布局隐藏
				holder.headHotApp.setVisibility(View.GONE);
				// 热门游戏布局隐藏
				holder.headHotGame.setVisibility(View.GONE);
				// 热门应用的版块标题隐藏
				holder.layoutPanelName1.setVisibility(View.GONE);
				// 热门游戏的版块标题隐藏
				holder.layoutPanelName2.setVisibility(View.GONE);
				break;
			case 1:
				// 显示title和热门应用数据
				holder.tvPanelName1.setText(hotItems.get(0).getItemName());
				appAdapter.setCategoryId(hotItems.get(0).getItemInfo());
				appAdapter.setSubjectId(hotItems.get(0).getTypeValue());
				loadSubjectApps(appAdapter, hotItems.get(0).getTypeValue());
				// 热门游戏隐藏
				holder.headHotGame.setVisibility(View.GONE);
				// 热门游戏标题隐藏
				holder.layoutPanelName2.setVisibility(View.GONE);
				break;
			case 2:
				// 显示热门应用数据
				holder.tvPanelName1.setText(hotItems.get(0).getItemName());
				appAdapter.setCategoryId(hotItems.get(0).getItemInfo());
				appAdapter.setSubjectId(hotItems.get(0).getTypeValue());
				loadSubjectApps(appAdapter, hotItems.get(0).getTypeValue());
				// 热门游戏数据
				holder.tvPanelName2.setText(hotItems.get(1).getItemName());
				gameAdapter.setCategoryId(hotItems.get(1).getItemInfo());
				gameAdapter.setSubjectId(hotItems.get(1).getTypeValue());
				loadSubjectApps(gameAdapter, hotItems.get(1).getTypeValue());
				break;
			default:
				break;
			}
			// ========海报列表初始化
			holder.imLeft.setVisibility(View.VISIBLE);
			holder.imRight.setVisibility(View.VISIBLE);
			// The poster count picks the images: 0 hides both, 1 shows only the left, and 2 or
			// more show the first two items.
			switch (posterItems.size()) {
			case 0:
				holder.imLeft.setVisibility(View.GONE);
				holder.imRight.setVisibility(View.GONE);
				break;
			case 1:
				holder.imLeft.setImageHttpUrl(context, posterItems.get(0).getItemPoster(), R.mipmap.default_img_big);
				holder.imRight.setVisibility(View.GONE);
				break;
			case 2:
				// 显示图片
				holder.imLeft.setImageHttpUrl(context, posterItems.get(0).getItemPoster(), R.mipmap.default_img_big);
				holder.imRight.setImageHttpUrl(context, posterItems.get(1).getItemPoster(), R.mipmap.default_img_big);
				break;
			default:
				holder.imLeft.setImageHttpUrl(context, posterItems.get(0).getItemPoster(), R.mipmap.default_img_big);
				holder.imRight.setImageHttpUrl(context, posterItems.get(1).getItemPoster(), R.mipmap.default_img_big);
				break;
			}
		}
		// ==========监听器
		holder.lookMore1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPanelSubject(panel, hotItems.get(0).getTypeValue(), hotItems.get(0).getItemName());
			}
		});
		holder.lookMore2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPanelSubject(panel, hotItems.get(1).getTypeValue(), hotItems.get(1).getItemName());
			}
		});
		// 海报的监听器
		holder.imLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPanelSubject(panel, posterItems.get(0).getTypeValue(), posterItems.get(0).getItemName());
			}
		});
		holder.imRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPanelSubject(panel, posterItems.get(1).getTypeValue(), posterItems.get(1).getItemName());
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 加载专题的应用到横向列表
	 */
	private void loadSubjectApps(final HotAppAdapter adapter, String subjectId) {
		// Asks for the first page (start 1) of at most 10 TV apps under the subject. The response
		// arrives later and goes to the adapter passed in, even if the row has been rebound since.
		// Only success is handled here, and a null result or result object leaves that adapter
		// unchanged.
		AppListRequest request = new AppListRequest();
		request.setTypeId(subjectId);
		request.setStart(1);
		request.setLimit(10);
		request.setTerminalType(TerminalType.TV);
		AppStoreTransport.getInstance().getAppsByTypeId(null, request, HttpMethod.GET, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean bean) {
				AppInfoJson appInfo = (AppInfoJson) bean;
				if (appInfo != null && appInfo.getResultObject() != null) {
					adapter.setApps(appInfo.getResultObject().getResultList());
				}
			}
		});
	}

	/**
	 * 跳转到专题列表界面
	 */
	public void openSubject(String subjectId, String subjectName) {
		Intent intent = new Intent(context, AppListActivity.class);
		// categoryId is the adapter-wide value from setCategoryId, and panelType is sent as a
		// string; for example, type 3 becomes "3".
		intent.putExtra("categoryID", categoryId);
		intent.putExtra("subjectID", subjectId);
		intent.putExtra("subjectName", subjectName);
		intent.putExtra("panelID", panelId);
		intent.putExtra("panelType", "" + panelType);
		context.startActivity(intent);
	}

	/**
	 * Copies the tapped panel into the shared fields first; otherwise openSubject would send the
	 * id and type of whichever row was bound last.
	 */
	private void openPanelSubject(AppPanelInfo panel, String subjectId, String subjectName) {
		panelId = panel.getPanelId();
		panelType = panel.getPanelType();
		openSubject(subjectId, subjectName);
	}

	class PanelViewHolder {
		// 热门应用/热门游戏
		RecyclerView headHotApp, headHotGame;
		CustormImageView imLeft, imRight;
		RelativeLayout layoutPanelName1, layoutPanelName2;
		// 热门应用右侧“查看更多”
		TextView lookMore1;
		// 热门游戏右侧“查看更多”
		TextView lookMore2;
		// 热门应用/热门游戏的标题
		TextView tvPanelName1, tvPanelName2;

	}
}
