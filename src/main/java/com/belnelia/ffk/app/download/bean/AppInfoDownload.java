/*
 * Pairs an AppDetail with the DownloadInfo that tracks its download. When
 * BaseApplication.downloadInfoMap holds an entry for the same package, that entry is reused, so
 * both refer to one object. initAppInfoDownloads builds one wrapper per AppDetail in list order,
 * and updateLoadInfo later points the download at the app's APK URL.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppInfoDownload implements Serializable {
    private static final String TAG = AppInfoDownload.class.getName();
    public AppDetail appInfo;
    public DownloadInfo loadInfo;

    public AppInfoDownload(AppDetail appInfo) {
        super();
        this.appInfo = appInfo;
        DownloadInfo info = null;
        // TextUtil.isEmpty guards the lookup. A package missing from the map leaves info null,
        // which leads to the new object below.
        if (!TextUtil.isEmpty(BaseApplication.downloadInfoMap))
            info = BaseApplication.downloadInfoMap.get(appInfo
                    .getAppFilePackage());

        if (info != null) {
            loadInfo = info;
        } else {
            // A fresh entry gets only the package name here; its status stays whatever
            // DownloadInfo starts with.
            loadInfo = new DownloadInfo();
            loadInfo.setAppFilePackage(appInfo.getAppFilePackage());
        }
    }

    public void updateLoadInfo() {
        loadInfo.setDownloadInfo(null);
        loadInfo.setUrl(appInfo.getApkFileUrl());
    }

    public static List<AppInfoDownload> initAppInfoDownloads(
            List<AppDetail> appInfos) {
        List<AppInfoDownload> appInfoDownloads = new ArrayList<AppInfoDownload>();
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfoDownload appInfoDownload = new AppInfoDownload(
                    appInfos.get(i));
            Logger.log("initAppInfoDownloads :"
                    + appInfoDownload.loadInfo.getStatus() + " "
                    + appInfoDownload.loadInfo.getProgress() + " url:"
                    + appInfoDownload.loadInfo.getUrl());

            appInfoDownloads.add(appInfoDownload);
        }

        return appInfoDownloads;
    }
}
