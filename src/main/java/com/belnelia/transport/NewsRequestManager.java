/*
 * Sends news HTTP calls through a singleton with its own cached thread pool. Each method tags the
 * request with a news service type and starts an HttpRequestTask with no loading dialog and GET,
 * then returns that task. The detail and filter calls build their URL by putting a value from the
 * request in place of a {infoId} placeholder, and return null instead of a task when given a null
 * request.
 */
package com.belnelia.transport;

import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.news.request.InformationDetailRequest;
import com.belnelia.transport.news.request.InformationListFilterRequest;
import com.belnelia.transport.news.request.InformationListRequest;
import com.belnelia.transport.url.NewsUrls;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NewsRequestManager {
    /**
     * Cached thread pool shared by all news requests, with no limit on threads; assigned once in
     * the constructor.
     */
    private Executor executor;
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile NewsRequestManager instance;

    private NewsRequestManager() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static NewsRequestManager getInstance() {
        if (instance == null) {
            synchronized (NewsRequestManager.class) {
                if (instance == null) {
                    instance = new NewsRequestManager();
                }
            }
        }

        // 非主线程且尚无 Looper 时才创建
        if (Looper.myLooper() == null) {
            // Prepared only, not looped; the check avoids the exception Looper.prepare throws on a
            // thread that already has one.
            Looper.prepare();
        }
        return instance;
    }

    /**
     * The url argument is ignored. The method only sets ServiceType.NEWS_URL, and does nothing for
     * a null request.
     */
    protected void logRequest(ApiRequest tempRequest, String url) {
        if (tempRequest != null) {
            tempRequest.setServiceType(ServiceType.NEWS_URL);
        }
    }

    public HttpRequestTask requestNewsVideo(InformationListRequest voRequest, RequestListener requestListener) {
        logRequest(voRequest, NewsUrls.NEWS_VIDEO);
        // Order matters: logRequest has just set NEWS_URL, and this line overrides it with
        // NEWS_VIDEO_URL. Swapping the two lines would leave NEWS_URL. voRequest must be non-null
        // here.
        voRequest.setServiceType(ServiceType.NEWS_VIDEO_URL);
        return (HttpRequestTask) new HttpRequestTask(null, NewsUrls.NEWS_VIDEO, HttpMethod.GET, requestListener).executeOnExecutor(executor, new ApiRequest[]{voRequest});
    }

    public HttpRequestTask requestNewsDetail(InformationListFilterRequest filterRequest, RequestListener requestListener) {
        HttpRequestTask requestTask = null;
        if (filterRequest != null) {
            String urlStr = NewsUrls.NEWS_FILTER;
            // Replaces every {infoId} in the filter template with the keyword. A null keyword
            // makes String.replace throw NullPointerException.
            urlStr = urlStr.replace("{infoId}", filterRequest.getKeyword());

            logRequest(filterRequest, NewsUrls.NEWS_FILTER);

            requestTask = (HttpRequestTask) new HttpRequestTask(null, urlStr, HttpMethod.GET, requestListener).executeOnExecutor(executor, new ApiRequest[]{filterRequest});
        }

        // null when filterRequest was null, so callers must check before using the task.
        return requestTask;
    }

    public HttpRequestTask requestNewsInfo(InformationDetailRequest informationDetailRequest, RequestListener requestListener) {
        HttpRequestTask requestTask = null;
        if (informationDetailRequest != null) {
            String urlStr = NewsUrls.NEWS_DETAIL;
            // Same substitution as the filter call, but with the detail id in the detail template.
            urlStr = urlStr.replace("{infoId}", informationDetailRequest.getDetailId());

            logRequest(informationDetailRequest, NewsUrls.NEWS_DETAIL);

            requestTask = (HttpRequestTask) new HttpRequestTask(null, urlStr, HttpMethod.GET, requestListener).executeOnExecutor(executor, new ApiRequest[]{informationDetailRequest});
        }

        // null when informationDetailRequest was null.
        return requestTask;
    }
}
