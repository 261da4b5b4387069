/*
 * Feeds a ListView with one row per app: icon, name, description, formatted size and a status
 * text. Rows are filled from the app details passed to setApps and checked against a copy of the
 * device's cached installed-app list, which setApps and loadInstalledApps refresh. In the FFK
 * version the status text starts the app on the device, and lastOpenIcon and lastStatusView move
 * an open marker between rows. Otherwise a status is derived from the download map and the
 * installed list, and clicks are handed to AppManager.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private static final String TAG = "AppAdapter";

    private final int viewType = 0;
    private Context context;
    private List<AppDetail> apps;
    private List<APPInfo> installedApps;
    /**
     * Open marker and status text of the row last shown as running; used to switch that row back
     * when another app is started.
     */
    private View lastOpenIcon;
    private View lastStatusView;

    public AppListAdapter(Context context) {
        this.context = context;
        // The fields have no initializers, so both lists are always created here.
        if (TextUtil.isEmpty(apps)) {
            apps = new ArrayList<AppDetail>();
        }
        if (installedApps == null) {
            installedApps = new ArrayList<APPInfo>();
        }
    }

    public void clearApps() {
        if (!TextUtil.isEmpty(apps)) {
            apps.clear();
        }

    }

    public void setApps(List<AppDetail> apps) {
        // Null or empty input is ignored: the old list stays and nothing is redrawn. The installed
        // list is refreshed before notifying so the rows bind against the current install state.
        if (!TextUtil.isEmpty(apps)) {
            clearApps();
            this.apps.addAll(apps);
            loadInstalledApps();
            notifyDataSetChanged();
        }
    }

    public void loadInstalledApps() {
        // An empty cache leaves the previous installed copy unchanged rather than clearing it.
        if (!TextUtil.isEmpty(DeviceManager.getInstance().getCachedAppList())) {
            installedApps.clear();
            installedApps.addAll(DeviceManager.getInstance().getCachedAppList());
        }
    }

    /**
     * Removes only the first entry with the given package from the installed copy; the app list is
     * unchanged and no redraw is requested.
     */
    public void removeApp(String packagename) {
        if (!TextUtil.isEmpty(installedApps)) {
            for (int i = 0; i < installedApps.size(); i++) {
                if (installedApps.get(i).getAppFilePackage().equals(packagename)) {
                    installedApps.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the rows are built
     * from.
     */
    public List<AppDetail> getApps() {
        return this.apps;
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(apps) ? 0 : apps.size();
    }

    public AppDetail getApp(int position) {
        return TextUtil.isEmpty(apps) ? null : apps.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.listitem_app_main, viewGroup, false);
            AppViewHolder newHolder = new AppViewHolder();
            newHolder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
            newHolder.name = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
            newHolder.desc = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
            newHolder.status = (TextView) convertView.findViewById(R.id.tv_app_down_status);
            newHolder.openIcon = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);
            newHolder.size = (TextView) convertView
                    .findViewById(R.id.listitem_app_download_data_size);
            convertView.setTag(newHolder);
        }
        final AppViewHolder holder = (AppViewHolder) convertView.getTag();
        final AppDetail app = apps.get(position);
        String iconUrl = null;
        if (app != null) {
            if (!TextUtil.isEmpty(app.getAppLogos())) {
                // The first logo is the icon. With no logos iconUrl stays null, and the call gets
                // only the small placeholder and a corner value of 10.
                iconUrl = app.getAppLogos()[0];
            }
        }
        holder.icon.setImageRoundHttpUrl(context, iconUrl, 10, R.mipmap.default_img_small);
        if (app != null && app.getName() != null) {
            holder.name.setText(app.getName().trim());
        }

        if (!TextUtil.isEmpty(app.getAppDesc())) {
            holder.desc.setText(app.getAppDesc().trim());
        } else {
            holder.desc.setText("");
        }

        // The size is divided by 1024 into KB, and again into M once above 1024 KB, with one
        // decimal. For example 5,242,880 gives 5120.0 KB and shows "5.0M", and 512,000 shows
        // "500.0KB". Exactly 1024 KB stays "1024.0KB". The ".0" pattern prints no leading zero, so
        // 512 shows ".5KB".
        float filesize = app.getSize() / (float) 1024;
        DecimalFormat df = new DecimalFormat(".0");
        String show_size = "";
        if (filesize > 1024) {
            show_size = df.format(filesize / (float) 1024) + "M";
        } else {
            show_size = df.format(filesize) + "KB";
        }
        holder.size.setText(show_size);

        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            //如果是当前播放应用，不显示下载状态打开按钮
            if (AppHelper.isCurrentAppId(app.getAppId())) {
                holder.status.setVisibility(View.GONE);
                holder.openIcon.setVisibility(View.VISIBLE);
                // The row bound as current is remembered so a later start elsewhere can hide its
                // marker.
                lastOpenIcon = holder.openIcon;
                lastStatusView = holder.status;
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.openIcon.setVisibility(View.GONE);
            }

            // In this version the status text is always set with the state 567, whatever the app.
            AppManager.getInstance().setDownloadTextState(context, 567, holder.status, false);
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a successful start swaps the marker. The previous row's open icon is
                    // hidden and its status shown, then this row takes the marker and becomes the
                    // remembered one.
                    if (DeviceManager.getInstance().startApp(context, app)) {
                        ToastUtils.showShort(context, R.string.app_open_string);
                        if (lastOpenIcon != null) {
                            lastOpenIcon.setVisibility(View.GONE);
                        }

                        if (lastStatusView != null) {
                            lastStatusView.setVisibility(View.VISIBLE);
                        }
                        holder.status.setVisibility(View.GONE);
                        holder.openIcon.setVisibility(View.VISIBLE);
                        lastOpenIcon = holder.openIcon;
                        lastStatusView = holder.status;
                        AppHelper.ensureDeviceConnected(context, app, false);
                    }
                }
            });
        } else {
            // Default state 123 applies when there is no download entry and the package is not
            // installed.
            int status = 123;
            if (!TextUtil.isEmpty(BaseApplication.downloadInfoMap) && BaseApplication.downloadInfoMap.get(app.getAppFilePackage()) != null) {
                status = BaseApplication.downloadInfoMap.get(app.getAppFilePackage()).getStatus();
            }
            // A matching installed package overrides any download state with 567.
            if (!TextUtil.isEmpty(installedApps)) {
                for (APPInfo appInfo : installedApps) {
                    if (appInfo.getAppFilePackage().equals(app.getAppFilePackage())) {
                        status = 567;
                    }
                }
            }

            // The click handler gets the state computed at bind time; it changes only when the row
            // is bound again.
            final int statusSnapshot = status;
            AppManager.getInstance().setDownloadTextState(context, status, holder.status, false);
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理下载逻辑
                    AppManager.getInstance().handleDownloadTextClick(context,
                            statusSnapshot, app, holder.status);
                }
            });
        }

        return convertView;
    }

    private class AppViewHolder {
        CustormImageView icon;
        TextView name;
        TextView desc;
        TextView status;
        ImageView openIcon;
        TextView size;
    }

    private void trackDownload(AppDetail app) {
        HashMap<String, String> map = new HashMap<>();
        if (app != null) {
            // The package name, or an empty string for a null app, is reported under the key
            // "appName:" with the download event.
            map.put("appName:", app.getAppFilePackage());
        } else {
            map.put("appName:", "");
        }
        EventReporter.reportEvent(context,
                UMengEvent.GAME_FRAGMENT_DOWNLOAD_APP.getValue(), map);
    }

}
