/*
 * A list adapter for app search results, where each row shows a logo, name, description, size and
 * one action button. setData replaces the rows and takes a fresh snapshot of the installed apps
 * from DeviceManager's cache. A displayMode of 0 caps the rows at four, and any other value shows
 * them all. getView picks the button logic from the version type read from BaseApplication. For
 * FFK it shows open-on-TV or download, based on whether the app id is the current one. For other
 * versions it derives a download state from the shared download map and the installed snapshot.
 */
package com.belnelia.ffk.search.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.belnelia.ffk.search.panel.SearchResultAllFragment;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppResultAdapter extends BaseAdapter {
    private Context context;
    private List<AppDetail> appDetails;
    /**
     * Snapshot of installed apps. refreshInstalledApps fills it and removeInstalledApp drops one
     * entry; in the non-FFK branch a package found here shows state 567.
     */
    private List<APPInfo> installedApps;
    private int displayMode;
    private Fragment fragment;
    private String keyword;
    // 标识当前的版本
    private VersionType versionType;
    /**
     * openTvView and downloadView hold the buttons of the last row switched to the open-on-TV
     * state. All rows share them, so a later successful start can switch that row back.
     */
    private View openTvView;
    private View downloadView;

    public AppResultAdapter(Context context, Fragment fragment) {
        super();
        versionType = BaseApplication.getInstance().getVersionType();
        this.context = context;
        this.fragment = fragment;
        appDetails = new ArrayList<>();
        installedApps = new ArrayList<>();
    }

    public void setData(List<AppDetail> list, int displayMode) {
        // A null or empty list is ignored, so the previous results stay shown.
        if (TextUtil.isEmpty(list)) {
            return;
        }
        if (!TextUtil.isEmpty(appDetails)) {
            appDetails.clear();
        }
        this.displayMode = displayMode;
        appDetails.addAll(list);
        refreshInstalledApps();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<AppDetail> getAppDetails() {
        return appDetails;
    }

    public void refreshInstalledApps() {
        // When the cache is empty, the old snapshot is kept rather than cleared.
        if (!TextUtil.isEmpty(DeviceManager.getInstance().getCachedAppList())) {
            installedApps.clear();
            installedApps.addAll(DeviceManager.getInstance().getCachedAppList());
        }
    }

    public void removeInstalledApp(String appFilePackage) {
        if (!TextUtil.isEmpty(installedApps)) {
            // Only the first entry with the package is removed; any duplicates stay.
            for (int i = 0; i < installedApps.size(); i++) {
                if (installedApps.get(i).getAppFilePackage().equals(appFilePackage)) {
                    installedApps.remove(i);
                    return;
                }
            }
        }
    }

    public List<AppDetail> getAllAppDetails() {
        return appDetails;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (displayMode == 0) {
            if (!TextUtil.isEmpty(appDetails)) {
                // In mode 0 the count is capped at four: 7 details give 4 and 3 give 3.
                count = (appDetails.size() > 4) ? appDetails.subList(0, 4).size() : appDetails.size();
            }
        } else {
            if (!TextUtil.isEmpty(appDetails)) {
                count = appDetails.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getAppDetail(position);
    }

    public AppDetail getAppDetail(int position) {
        AppDetail appDetail = null;
        if (displayMode == 0) {
            if (!TextUtil.isEmpty(appDetails)) {
                // In mode 0 any position of 4 or more reads index 3.
                appDetail = (position >= 4) ? appDetails.get(3) : appDetails.get(position);
            }
        } else {
            if (!TextUtil.isEmpty(appDetails)) {
                appDetail = appDetails.get(position);
            }
        }
        return appDetail;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppHelper.ViewHolder holder;
        if (convertView == null) {
            holder = new AppHelper.ViewHolder();
            convertView = View.inflate(context, R.layout.search_app_item_layout, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
            convertView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (AppHelper.ViewHolder) convertView.getTag();
        }

        CustormImageView logo = (CustormImageView) holder.findView(convertView, R.id.search_app_iv_logo);
        if (!TextUtil.isEmpty(appDetails)) {
            // Reads the list directly; positions come from getCount, so in mode 0 they stay below
            // four.
            final AppDetail detail = appDetails.get(position);

            String[] appLogos = (detail == null || TextUtil.isEmpty(detail.getAppLogos())) ? null : detail.getAppLogos();
            String url = null;
            if (appLogos != null) {
                // Only the first logo is used; with no logos the URL stays null and the default
                // image resource is passed.
                url = appLogos[0];
            }
            logo.setImageHttpUrl(context, url, R.mipmap.default_img_small);

            TextView title = (TextView) holder.findView(convertView, R.id.search_app_title);
            if (detail != null && detail.getName() != null) {
                title.setText(detail.getName().trim());
            }

            TextView desc = (TextView) holder.findView(convertView, R.id.search_app_desc);
            if (detail != null && detail.getAppDesc() != null) {
                desc.setText(detail.getAppDesc().trim());
            } else {
                // Cleared so a recycled row does not keep the previous app's description.
                desc.setText("");
            }

            TextView size = (TextView) holder.findView(convertView, R.id.search_app_size);
            String hint = context.getString(R.string.search_app_size_default_txt);
            // Sizes under 1048576 bytes are shown in KB and the rest in MB, rounded half-up to one
            // decimal. For example, 512000 bytes gives 500.0 KB and 1536000 bytes gives 1.5 MB.
            if (detail != null && !TextUtil.isEmpty(detail.getSize())) {
                try {
                    float sizeBytes = detail.getSize();
                    if (sizeBytes < 1048576) {
                        BigDecimal sizeKB = new BigDecimal(sizeBytes / 1024);
                        float pointKB = sizeKB.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        hint = String.format(context.getResources().getString(R.string.search_app_size_KB_txt), pointKB);
                    } else {
                        BigDecimal big = new BigDecimal(sizeBytes / 1048576);
                        float point = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        hint = String.format(context.getResources().getString(R.string.search_app_size_MB_txt), point);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            size.setText(hint);

            final TextView downloadBtn = (TextView) holder.findView(convertView, R.id.search_download_btn);
            final ImageView openTvBtn = (ImageView) holder.findView(convertView, R.id.listitem_app_open_on_tv);

            if (VersionType.FFK == versionType) {
                // The app matching the current app id gets the open button and becomes the
                // recorded open row.
                if (AppHelper.isCurrentAppId(detail.getAppId())) {
                    downloadBtn.setVisibility(View.GONE);
                    openTvBtn.setVisibility(View.VISIBLE);
                    openTvView = openTvBtn;
                    downloadView = downloadBtn;
                } else {
                    downloadBtn.setVisibility(View.VISIBLE);
                    openTvBtn.setVisibility(View.GONE);
                }
                // In this branch the download text is always set with 567, the same state the
                // other branch gives installed packages.
                AppManager.getInstance().setDownloadTextState(context, 567, downloadBtn, false);
                downloadBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The buttons change only when startApp reports success.
                        if (DeviceManager.getInstance().startApp(context, detail)) {
                            ToastUtils.showShort(context, R.string.app_open_string);
                            // The previously recorded row is switched back to download before this
                            // row becomes the recorded open row.
                            if(openTvView != null) {
                                openTvView.setVisibility(View.GONE);
                            }
                            if(downloadView != null) {
                                downloadView.setVisibility(View.VISIBLE);
                            }
                            downloadBtn.setVisibility(View.GONE);
                            openTvBtn.setVisibility(View.VISIBLE);
                            Logger.log("########", "当前应用名称：" + detail.getName());
                            openTvView = openTvBtn;
                            downloadView = downloadBtn;
                            AppHelper.ensureDeviceConnected(context, detail, false);
                            // The list is redrawn only when the host fragment is a
                            // SearchResultAllFragment.
                            if (fragment instanceof SearchResultAllFragment) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });

            } else {
                // 123 is kept when the package has neither a download record nor an installed
                // entry.
                int state = 123;
                if (!TextUtil.isEmpty(BaseApplication.downloadInfoMap)) {
                    if (!(BaseApplication.downloadInfoMap.get(detail.getAppFilePackage()) == null)) {
                        // The download status is looked up by package name in the shared download
                        // map.
                        state = BaseApplication.downloadInfoMap.get(detail.getAppFilePackage()).getStatus();
                    }
                }

                if (!TextUtil.isEmpty(installedApps)) {
                    for (APPInfo info : installedApps) {
                        // Being installed overrides any download status; the loop goes on after a
                        // match, but the result is the same.
                        if (info.getAppFilePackage().equals(detail.getAppFilePackage())) {
                            state = 567;
                        }
                    }
                }
                AppManager.getInstance().setDownloadTextState(context, state, downloadBtn, false);

                // The state is captured when the row is bound, so a click acts on that state even
                // if the download status has changed since.
                final int finalState = state;
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManager.getInstance().handleDownloadTextClick(context, finalState, detail, downloadBtn);
                    }
                });
            }


        }
        return convertView;
    }

    /**
     * 友盟统计，下载app统计
     */
    private void trackDownload(SearchByCategoryBean bean) {
        // The report carries one entry under the key "appName:", holding the package name, or an
        // empty string when bean is null.
        HashMap<String, String> map = new HashMap<>();
        if (bean != null) {
            map.put("appName:", bean.getAppFilePackage());
        } else {
            map.put("appName:", "");
        }
        EventReporter.report(context, UMengEvent.GAME_FRAGMENT_DOWNLOAD_APP.getValue(), map);
    }
}
