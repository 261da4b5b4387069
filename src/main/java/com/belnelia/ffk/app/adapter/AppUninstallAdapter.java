/*
 * Lists installed apps that can be uninstalled, each with an icon, label, size and an uninstall
 * control. setApps copies the given apps into the adapter's own list. getView binds each row from
 * that list and hands taps on the status view to AppManager, which shows the uninstall dialog for
 * that row's app.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatro.been.APPInfo;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 卸载适配器
 * 
 */
public class AppUninstallAdapter extends BaseAdapter {
	private Context context;
	private List<APPInfo> apps;

	public AppUninstallAdapter(Context context) {
		super();
		this.context = context;
		if (apps == null) {
			apps = new ArrayList<APPInfo>();
		}
	}

	/**
	 * A null list is ignored, so the previous rows stay on screen; an empty list clears them.
	 */
	public void setApps(List<APPInfo> l) {
		if (l != null) {
			apps.clear();
			apps.addAll(l);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UninstallViewHolder holder = null;
		if (convertView == null) {
			holder = new UninstallViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_app_unistall, parent, false);

			// 子列表可卸载的item
			holder.icon=((CustormImageView) convertView.findViewById(R.id.im_app));
			holder.name=((TextView) convertView.findViewById(R.id.tv_app_name));
			holder.status=((TextView) convertView.findViewById(R.id.app_status));
			holder.size=((TextView) convertView.findViewById(R.id.tv_app_size));
		
			convertView.setTag(holder);
		}else{
			holder=(UninstallViewHolder) convertView.getTag();
		}
		// When either check fails, the recycled row keeps its previous icon, text and click
		// handler.
		if (!TextUtil.isEmpty(apps)&&!TextUtil.isEmpty(apps.get(position))) {
			final APPInfo app = apps.get(position);
			// Without an icon URL the local placeholder is set directly, so no network load is
			// started.
			if (!TextUtil.isEmpty(app.getIconUrl())) {
				holder.icon.setImageHttpUrl(context, app.getIconUrl());
			} else {
				holder.icon.setImageResource(R.mipmap.default_img_small);
			}
			// A size of zero hides the size text, and any other size is shown. For example,
			// 3,145,728 bytes gives 3072 KB, shown as "3.0M", and 204,800 bytes gives "200.0KB".
			if (app.getSize() == 0) {
				holder.size.setVisibility(View.GONE);
			} else {
				holder.size.setVisibility(View.VISIBLE);
				float sizeKB = ((float) app.getSize() / (float) 1024);
				DecimalFormat format = new DecimalFormat(".0");
				String sizeShow = "";

				if (sizeKB > 1024) {
					sizeShow = format.format(sizeKB / 1024) + "M";
				} else {
					sizeShow = format.format(sizeKB) + "KB";
				}
				sizeShow = TextUtil.isEmpty(sizeShow) ? "" : "" + sizeShow;

				holder.size.setText(sizeShow);
			}
			holder.name.setText(TextUtil.isEmpty(app.getLabel()) ? "" : app.getLabel());
			// A new listener replaces the recycled view's old one, so the dialog always receives
			// this row's app.
			holder.status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.getInstance().showUninstallDialog(context, app);
				}
			});
		}
		return convertView;
	}

	class UninstallViewHolder {
		CustormImageView icon;
		TextView name,size,status;
	}
}
