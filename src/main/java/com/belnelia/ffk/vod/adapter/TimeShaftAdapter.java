/*
 * Renders a list of TimeAxis rows, each with a title and one or two nested RecyclerViews of
 * programs. getItemViewType maps a row's type string to a view type, and onCreateViewHolder picks
 * the layout and holder from that view type. onBindViewHolder then branches on the same string
 * again to attach fresh program adapters. "V" rows become a three-column grid, "HB" and "H" rows
 * become a vertical list, and "V;HB" rows get a grid plus a list.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.decoration.ListSpacingDecoration;
import com.belnelia.ffk.vod.panel.SpaceItemDecoration;
import com.belnelia.transport.depg.dto.TimeAxis;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeShaftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Type strings are matched against TimeAxis.getType exactly; "V;HB" is compared as one whole
	 * string, not split.
	 */
	private final String TYPE_V = "V";
	private final String TYPE_HB = "HB";
	private final String TYPE_H = "H";
	private final String TYPE_V_HB = "V;HB";
	private final int TYPE_NONE = 0;
	/**
	 * View types start at 256 so they stay distinct from TYPE_NONE, which any unrecognised type
	 * string maps to.
	 */
	private final int VIEW_TYPE_GRID = 256;
	private final int VIEW_T_G_LIST = 257;
	private final int VIEW_MORE = 258;

	private List<TimeAxis> items;
	private Context context;

	public TimeShaftAdapter(Context context) {
		this.context = context;
		if (items == null) {
			items = new ArrayList<>();
		}
	}

	/**
	 * Copies the list into items and refreshes the view; a list that TextUtil.isEmpty reports as
	 * empty is ignored, so the old rows stay.
	 */
	public void setItems(List<TimeAxis> list) {
		if (!TextUtil.isEmpty(list)) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Both single-list view types share item_time_shaft and differ only in the layout manager
		// ShaftViewHolder sets; VIEW_MORE and TYPE_NONE both get item_fix_time_shaft.
		if (VIEW_TYPE_GRID == viewType || VIEW_T_G_LIST == viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_shaft, parent, false);
			holder = new ShaftViewHolder(view, viewType);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fix_time_shaft, parent, false);
			holder = new ComboViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!TextUtil.isEmpty(items)) {
			// A new program adapter is attached on every bind, so a recycled holder shows only the
			// current row's programs.
			TimeAxis axis = items.get(position);
			if (TYPE_V.equals(axis.getType())) {
				ShaftViewHolder shaftViewHolder = (ShaftViewHolder) holder;
				shaftViewHolder.titleView.setText(axis.getName());
				HorizontalProgramAdapter horizontalProgramAdapter = new HorizontalProgramAdapter(context);
				shaftViewHolder.recyclerView.setAdapter(horizontalProgramAdapter);
				horizontalProgramAdapter.setPrograms(axis.getPrograms());
			} else if (TYPE_HB.equals(axis.getType()) || TYPE_H.equals(axis.getType())) {
				ShaftViewHolder shaftViewHolder = (ShaftViewHolder) holder;
				shaftViewHolder.titleView.setText(axis.getName());
				VerticalProgramAdapter verticalProgramAdapter = new VerticalProgramAdapter(context);
				shaftViewHolder.recyclerView.setAdapter(verticalProgramAdapter);
				verticalProgramAdapter.setPrograms(axis.getPrograms());
			} else if (TYPE_V_HB.equals(axis.getType())) {
				ComboViewHolder comboViewHolder = (ComboViewHolder) holder;
				comboViewHolder.titleView.setText(axis.getName());
				HorizontalProgramAdapter gridAdapter = new HorizontalProgramAdapter(context);
				comboViewHolder.gridView.setAdapter(gridAdapter);

				VerticalProgramAdapter listAdapter = new VerticalProgramAdapter(context);
				comboViewHolder.listView.setAdapter(listAdapter);

				// first three programs go to the grid, the rest to the list
				if (!TextUtil.isEmpty(axis.getPrograms())) {
					// Example: six programs put indexes 0–2 in the grid and 3–5 in the list; two
					// programs fill only the grid, and the list adapter stays attached without
					// setPrograms being called.
					if (axis.getPrograms().size() < 3) {
						gridAdapter.setPrograms(axis.getPrograms());
					} else if (axis.getPrograms().size() >= 3) {
						gridAdapter.setPrograms(axis.getPrograms().subList(0, 3));
						// subList returns views backed by the axis's program list, not copies.
						listAdapter.setPrograms(axis.getPrograms().subList(3, axis.getPrograms().size()));
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (!TextUtil.isEmpty(items)) {
			if (TYPE_V.equals(items.get(position).getType())) {
				return VIEW_TYPE_GRID;
			} else if (TYPE_HB.equals(items.get(position).getType()) || TYPE_H.equals(items.get(position).getType())) {
				return VIEW_T_G_LIST;
			} else if (TYPE_V_HB.equals(items.get(position).getType())) {
				return VIEW_MORE;
			}
			// A row with any other type string gets TYPE_NONE; onCreateViewHolder gives it a
			// ComboViewHolder, which onBindViewHolder never fills.
			return TYPE_NONE;
		}
		return super.getItemViewType(position);
	}

	private class ShaftViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private RecyclerView recyclerView;

		public ShaftViewHolder(View view, int viewType) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.item_shaft_time);
			recyclerView = (RecyclerView) view.findViewById(R.id.item_shaft_recyclerview);
			// The layout manager and decoration are set once when the holder is created, so
			// rebinding a recycled holder never stacks extra decorations; spacing is 4dp in the
			// grid and 8dp in the list.
			if (VIEW_TYPE_GRID == viewType) {
				recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
				recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(context, 4f)));
			} else {
				recyclerView.setLayoutManager(new LinearLayoutManager(context));
				recyclerView.addItemDecoration(new ListSpacingDecoration(UIUtils.dip2px(context, 8f)));
			}
		}
	}

	private class ComboViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private RecyclerView gridView;
		private RecyclerView listView;

		public ComboViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.item_shaft_time);
			gridView = (RecyclerView) view.findViewById(R.id.item_shaft_gridview);
			listView = (RecyclerView) view.findViewById(R.id.item_shaft_listview);
			// Applies the same grid and list setup as ShaftViewHolder to the two RecyclerViews of
			// one row.
			gridView.setLayoutManager(new GridLayoutManager(context, 3));
			gridView.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(context, 4f)));
			listView.setLayoutManager(new LinearLayoutManager(context));
			listView.addItemDecoration(new ListSpacingDecoration(UIUtils.dip2px(context, 8f)));
		}
	}
}
