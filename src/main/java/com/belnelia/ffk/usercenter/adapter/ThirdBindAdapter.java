/*
 * Shows third-party account bindings as rows of icon, name and a bound or unbound label.
 * setBindBeans copies a list in and refreshes. getView binds each row from the matching BindItem
 * and picks the label text and color from isBound.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.BindItem;
import com.belnelia.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ThirdBindAdapter extends BaseAdapter
{

	private Activity activity;
	private List<BindItem> bindBeans;

	public ThirdBindAdapter(Activity activity)
	{
		this.activity = activity;
		bindBeans = new ArrayList<BindItem>();
	}

	/**
	 * Null or empty input is ignored and the existing rows stay, so this call can never empty the
	 * list.
	 */
	public void setBindBeans(List<BindItem> bindresults)
	{
		if (!CollectionUtil.isEmpty(bindresults))
		{
			if (!CollectionUtil.isEmpty(bindBeans))
			{
				bindBeans.clear();
			}

			bindBeans.addAll(bindresults);

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return CollectionUtil.isEmpty(bindBeans) ? 0 : bindBeans.size();
	}

	@Override
	public Object getItem(int i)
	{
		return getBindBean(i);
	}

	/**
	 * Returns null only while the list is empty; otherwise an index out of range throws from get.
	 */
	public BindItem getBindBean(int i)
	{
		return CollectionUtil.isEmpty(bindBeans) ? null : bindBeans.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup)
	{
		ThirdBindHolder holder;

		if (view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.third_bind_item, null);
			holder = new ThirdBindHolder();
			holder.iconView = (ImageView) view.findViewById(R.id.account_info_third_bind_icon);
			holder.typeView = (TextView) view.findViewById(R.id.account_info_third_bind_type);
			holder.statusView = (TextView) view.findViewById(R.id.account_info_is_bind);
			view.setTag(holder);
		}
		else
		{
			holder = (ThirdBindHolder)view.getTag();
		}

		final BindItem bindBean = bindBeans.get(i);

		if (bindBean != null)
		{
			holder.iconView.setImageResource(bindBean.getIconRes());
			holder.typeView.setText(bindBean.getName());

			// Bound rows get the bound string in gray, and the others get the unbind string in the
			// theme color. Both branches set text and color because rows are recycled.
			if (bindBean.isBound())
			{
				holder.statusView.setText(activity.getString(R.string.account_info_bind));
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.all_gray));
			}
			else
			{
				holder.statusView.setText(activity.getString(R.string.account_info_unbind));
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.theme_color));
			}
		}

		return view;
	}

	public class ThirdBindHolder{
	    public View rootView;
        public ImageView iconView;
        public TextView typeView;
        public TextView statusView;
	}
}
