/*
 * Binds a list of app store details to rows showing a rounded icon, name, description, formatted
 * size and a download status label. Callers fill the rows with setDetails, and getView reads the
 * shared list by position. Each row's status comes from the download record that
 * BaseApplication.downloadInfoMap keeps under the app's package. AppManager both renders that
 * status into the label and handles taps on it, so this adapter only looks the status up and
 * passes it along.
 */
package com.belnelia.ffk.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppDetailAdapter extends BaseAdapter {
	private final String className = AppDetailAdapter.class.getName();
	private BaseActivity context;
	private List<AppDetail> details;

	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	public AppDetailAdapter(BaseActivity context) {
		super();
		this.context = context;
		// details has no initializer, so this check always allocates the backing list, and the
		// other methods can rely on it being non-null.
		if (TextUtil.isEmpty(details)) {
			details = new ArrayList<AppDetail>();
		}
	}

	public void clear() {
		if (!TextUtil.isEmpty(details)) {
			details.clear();
		}
	}

	/**
	 * Replaces the contents of the existing list rather than the reference, so later changes to
	 * the caller's list are not seen here. A null or empty argument leaves the adapter empty, and
	 * it still notifies.
	 */
	public void setDetails(List<AppDetail> l) {
		if (!TextUtil.isEmpty(details)) {
			details.clear();
		}
		if (!TextUtil.isEmpty(l)) {
			details.addAll(l);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return TextUtil.isEmpty(details) ? 0 : details.size();
	}

	public AppDetail getDetail(int position) {
		// Returns null only when the list is empty; a position past the end of a non-empty list
		// makes the list throw.
		return TextUtil.isEmpty(details) ? null : details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_app_main, parent, false);

			DetailViewHolder newHolder = new DetailViewHolder();
			newHolder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
			newHolder.name = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
			newHolder.type = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
			newHolder.status = (TextView) convertView.findViewById(R.id.tv_app_down_status);
			newHolder.size = (TextView) convertView.findViewById(R.id.listitem_app_download_data_size);
			convertView.setTag(newHolder);
		}
		final DetailViewHolder holder = (DetailViewHolder) convertView.getTag();
		final AppDetail detail = details.get(position);
		String imageUrl = null;
		// With no logos, imageUrl stays null and the image view receives only the placeholder
		// resource.
		if (detail != null && !TextUtil.isEmpty(detail.getAppLogos())) {
			imageUrl = detail.getAppLogos()[0];
		}
		holder.icon.setImageRoundHttpUrl(context, imageUrl, 10, R.mipmap.default_img_small);
		
		if (detail.getName() != null) {
			holder.name.setText(detail.getName().trim());
		}
		if (!TextUtil.isEmpty(detail.getDescription())) {
			holder.type.setText(detail.getDescription().trim());
		}
		// Size in bytes becomes KB, and anything over 1024 KB is shown in MB. For example,
		// 2,621,440 bytes gives 2560 KB, shown as "2.5M". 512,000 bytes gives "500.0KB", and 512
		// bytes gives ".5KB", because the ".0" pattern prints no leading zero.
		float sizeKB = ((float) detail.getSize() / (float) 1024);
		DecimalFormat format = new DecimalFormat(".0");
		String sizeShow = "";

		if (sizeKB > 1024) {
			sizeShow = format.format(sizeKB / 1024) + "M";
		} else {
			sizeShow = format.format(sizeKB) + "KB";
		}
		holder.size.setText(sizeShow);
		// 无下载记录时的默认状态
		int downloadStatus = 678;
		// Looks the record up by package name; with no record the default status above is kept.
		if (!TextUtil.isEmpty(BaseApplication.downloadInfoMap)) {
			if (BaseApplication.downloadInfoMap.get(detail.getAppFilePackage()) != null) {
				downloadStatus = BaseApplication.downloadInfoMap.get(detail.getAppFilePackage()).getStatus();
			}
		}
		AppManager.getInstance().setDownloadTextState(context, downloadStatus, holder.status, true);
		// The click handler gets the status read during this bind, so a later download change
		// reaches it only after the row is bound again.
		final int status = downloadStatus;
		holder.status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().handleDownloadTextClick(context, status, detail, holder.status);
			}
		});
		return convertView;
	}

	private class DetailViewHolder {
		CustormImageView icon;
		TextView name;
		TextView type;
		TextView status;
		TextView size;
	}
}
