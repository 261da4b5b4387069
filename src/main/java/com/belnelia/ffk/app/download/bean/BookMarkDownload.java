/*
 * Wraps a BookMark with a DownloadInfo of its own, always new and set to STATUS_PENDING, instead
 * of reusing a stored entry. initBookMarkDownloads builds the wrappers in list order and logs each
 * one's status, progress and URL, and updateLoadInfo then sets the bookmark's APK URL.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BookMarkDownload {

    private static final String TAG = "BookMarkDownload";

    public BookMark bookMark;

    public DownloadInfo downloadInfo;

    public BookMarkDownload(BookMark bookMark) {
        super();
        this.bookMark = bookMark;

        downloadInfo = new DownloadInfo();
        downloadInfo.setStatus(DownloadStatus.STATUS_PENDING);
    }

    // 重新构造
    public void updateLoadInfo() {
        // The URL is read from the bookmark at call time, so call this once the BookMark's APK URL
        // is known.
        downloadInfo.setDownloadInfo(null);
        downloadInfo.setUrl(bookMark.getApkFileUrl());
    }

    public static List<BookMarkDownload> initBookMarkDownloads(
            List<BookMark> bookMarks) {
        List<BookMarkDownload> bookMarkSet = new ArrayList<BookMarkDownload>();
        // An empty list yields an empty result; a null list fails on size().
        for (int i = 0; i < bookMarks.size(); i++) {
            BookMarkDownload appInfoDownload = new BookMarkDownload(
                    bookMarks.get(i));
            Logger.log(TAG, "initAppInfoDownloads :"
                    + appInfoDownload.downloadInfo.getStatus() + " "
                    + appInfoDownload.downloadInfo.getProgress() + " url:"
                    + appInfoDownload.downloadInfo.getUrl());

            bookMarkSet.add(appInfoDownload);
        }

        return bookMarkSet;
    }

}
