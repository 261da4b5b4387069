/*
 * Issues the search engine's HTTP calls: browsing by category, search prompts and full search. A
 * single shared instance, created lazily, owns a cached thread pool; each call goes through
 * logRequestStart, which tags the request with SEARCH_URL and logs it, then builds a new
 * HttpRequestTask for the endpoint URL and starts it on that pool. The two-argument forms pass a
 * null dialog and GET.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.searchengine.request.SearchByCategoryRequest;
import com.belnelia.transport.searchengine.request.SearchPromptRequest;
import com.belnelia.transport.searchengine.request.SearchRequest;
import com.belnelia.transport.url.RequestSearchEngineUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SearchEngineTransport
{
    private static volatile SearchEngineTransport instance;

    private SearchEngineTransport()
    {

    }

    /**
     * One pool for all search calls made through this instance; it grows as concurrent requests
     * arrive and reuses idle threads.
     */
    private Executor executor = Executors.newCachedThreadPool();

    public static SearchEngineTransport getInstance()
    {
        if (instance == null)
        {
            synchronized (SearchEngineTransport.class)
            {
                // Checked again under the lock so two threads that both saw null do not each
                // create an instance.
                if (instance == null)
                {
                    instance = new SearchEngineTransport();
                }
            }
        }
        // 非主线程且尚无Looper时创建Looper
        if (Looper.myLooper() == null)
        {
            // Executed on every getInstance call; Looper.prepare throws if the thread already has
            // a Looper, so it is only called when myLooper returns null.
            Looper.prepare();
        }
        return instance;
    }

    /**
     * 统一记录所有api调用日志
     *
     * @param request 请求request
     * @param urls    请求地址
     */
    protected void logRequestStart(ApiRequest request, RequestSearchEngineUrls urls)
    {
        // A null request skips tagging but is still logged; a null urls would throw when getDesc
        // is read.
        if (request != null)
        {
            request.setServiceType(ServiceType.SEARCH_URL);
        }
        Logger.d("【搜索引擎】", "开始请求" + "\"" + urls.getDesc() + "\"" + "方法名为" + urls.getValue());
    }

    /**
     * 分类浏览接口
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask searchByCategory(Dialog dialog, SearchByCategoryRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestSearchEngineUrls.SEARCH_BY_CATEGORY);
        // The enum named in the log call and the one whose value becomes the task URL must match;
        // the request is the task's only execution argument.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestSearchEngineUrls.SEARCH_BY_CATEGORY.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask searchByCategory(SearchByCategoryRequest request, RequestListener eventListener)
    {
        // Fixed to GET with no dialog; use the four-argument form for another HTTP method.
        return searchByCategory(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 搜索提示接口
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask searchPrompt(Dialog dialog, SearchPromptRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestSearchEngineUrls.SEARCH_PROMPT);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestSearchEngineUrls.SEARCH_PROMPT.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask searchPrompt(SearchPromptRequest request, RequestListener eventListener)
    {
        return searchPrompt(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 全搜接口
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask search(Dialog dialog, SearchRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestSearchEngineUrls.SEARCH);
        // Full search uses the same log-then-execute order, with the SEARCH constant for both the
        // log line and the task URL.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestSearchEngineUrls.SEARCH.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask search(SearchRequest request, RequestListener eventListener)
    {
        return search(null, request, HttpMethod.GET, eventListener);
    }

}
