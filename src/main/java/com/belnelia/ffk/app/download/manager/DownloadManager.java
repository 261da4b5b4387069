/*
 * Keeps one process-wide list of DownloadInfo entries keyed by app package name and a separate
 * set-like list of pending package names. Callers get the eager singleton from getInstance,
 * register entries with addDownload, push status and progress with updateProgress and look entries
 * up with getDownloadInfo. Lookups return the stored object itself, so a caller holding it sees
 * later updateProgress changes. Every search is linear and stops at the first match.
 */
package com.belnelia.ffk.app.download.manager;

import com.belnelia.ffk.app.download.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static DownloadManager instance = new DownloadManager();
    /**
     * When filled only through addDownload, this holds at most one entry per non-null package.
     * Entries with a null package are appended without replacement and can repeat.
     */
    List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
    List<String> pendingPackages = new ArrayList<String>();


    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        return instance;
    }


    /**
     * Replaces the entry for the same package by removing it and appending the new one, so a
     * re-added package moves to the end; a null argument is ignored.
     */
    public void addDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            String packageName = downloadInfo.getAppFilePackage();
            for (int i = 0; i < downloadInfos.size(); i++) {
                DownloadInfo tmp = downloadInfos.get(i);
                if (packageName != null && packageName.equals(tmp.getAppFilePackage())) {
                    // Breaking right after remove avoids the index shift that removal causes in
                    // the ArrayList.
                    downloadInfos.remove(i);
                    break;
                }
            }
            downloadInfos.add(downloadInfo);
        }
    }


    private void removeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            String packageName = downloadInfo.getAppFilePackage();
            for (int i = 0; i < downloadInfos.size(); i++) {
                DownloadInfo tmp = downloadInfos.get(i);
                if (packageName != null && packageName.equals(tmp.getAppFilePackage())) {
                    downloadInfos.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Changes status and progress on the stored object in place; an unknown or null package does
     * nothing.
     */
    public void updateProgress(String packageName, int status, int progress) {
        if (packageName != null) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                DownloadInfo tmp = downloadInfos.get(i);
                if (packageName != null && packageName.equals(tmp.getAppFilePackage())) {
                    downloadInfos.get(i).setStatus(status);
                    downloadInfos.get(i).setProgress(progress);
                    break;
                }
            }
        }
    }

    public void removeByPackage(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                DownloadInfo tmp = downloadInfos.get(i);
                if (packageName.equals(tmp.getAppFilePackage())) {
                    downloadInfos.remove(i);
                    break;
                }
            }
        }
    }

    private boolean containsPackage(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                DownloadInfo tmp = downloadInfos.get(i);
                if (packageName != null && packageName.equals(tmp.getAppFilePackage())) {
                    return true;
                }
            }
        }
        return false;
    }

    public DownloadInfo getDownloadInfo(String packageName) {
        DownloadInfo downloadInfo = null;
        if (packageName != null) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                downloadInfo = downloadInfos.get(i);
                if (packageName != null && packageName.equals(downloadInfo.getAppFilePackage())) {
                    return downloadInfo;
                }
            }
            // Resets the loop variable, which would otherwise still hold the last entry checked,
            // so a search with no match returns null.
            downloadInfo = null;
        }
        return downloadInfo;
    }


    /**
     * Appends the name only if it isn't already listed, so each pending package appears once; null
     * is ignored.
     */
    public void addPending(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < pendingPackages.size(); i++) {
                String tmp = pendingPackages.get(i);
                if (packageName != null && packageName.equals(tmp)) {
                    return;
                }
            }

            pendingPackages.add(packageName);
        }
    }

    /**
     * Removes the single occurrence that addPending allows.
     */
    public void removePending(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < pendingPackages.size(); i++) {
                String tmp = pendingPackages.get(i);
                if (packageName != null && packageName.equals(tmp)) {
                    pendingPackages.remove(i);
                    break;
                }
            }
        }
    }

    public boolean isPending(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < pendingPackages.size(); i++) {
                String tmp = pendingPackages.get(i);
                if (packageName != null && packageName.equals(tmp)) {
                    return true;
                }
            }
        }
        return false;
    }
}
