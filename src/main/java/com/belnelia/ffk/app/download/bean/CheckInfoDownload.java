/*
 * Pairs an AppCheckInfo with a DownloadInfo, first asking the DownloadManager singleton for the
 * entry stored under the same package. When one is found, the wrapper holds that same object, so
 * status and progress set through DownloadManager.updateProgress show up here. Otherwise it starts
 * a pending entry of its own that the manager does not hold. initAppInfoDownloads wraps each
 * AppCheckInfo in list order.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.ffk.app.download.manager.DownloadManager;
import com.belnelia.transport.appstore.dto.AppCheckInfo;
import com.belnelia.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckInfoDownload implements Serializable {
    private static final String TAG = CheckInfoDownload.class.getName();
    public DownloadInfo loadInfo;
    public AppCheckInfo appCheckInfo;

    public CheckInfoDownload(AppCheckInfo appCheckInfo) {
        super();
        this.appCheckInfo = appCheckInfo;
        // getDownloadInfo returns null for a null package or when nothing matches, which leads to
        // the new-entry branch.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(appCheckInfo.getAppFilePackage());
        if (info != null)
            loadInfo = info;
        else {
            loadInfo = new DownloadInfo();
            loadInfo.setStatus(DownloadStatus.STATUS_PENDING);
            loadInfo.setAppFilePackage(appCheckInfo.getAppFilePackage());
        }
    }

    // 重新构造
    public void updateLoadInfo() {
        // Clears the nested download info before setting the URL from appCheckInfo, keeping the
        // same DownloadInfo object.
        loadInfo.setDownloadInfo(null);
        loadInfo.setUrl(appCheckInfo.getApkFileUrl());
    }

    public static List<CheckInfoDownload> initAppInfoDownloads(
            List<AppCheckInfo> appCheckInfos) {
        List<CheckInfoDownload> appInfoDownloads = new ArrayList<CheckInfoDownload>();
        for (int i = 0; i < appCheckInfos.size(); i++) {
            CheckInfoDownload appInfoDownload = new CheckInfoDownload(
                    appCheckInfos.get(i));
            Logger.log(TAG, "initAppInfoDownloads :"
                    + appInfoDownload.loadInfo.getStatus() + " "
                    + appInfoDownload.loadInfo.getProgress() + " url:"
                    + appInfoDownload.loadInfo.getUrl());

            appInfoDownloads.add(appInfoDownload);
        }

        return appInfoDownloads;
    }
}
