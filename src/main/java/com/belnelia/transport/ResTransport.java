/*
 * Issues the HTTP calls of the resource and prize-draw service: resource info, drawing, joining an
 * activity, the no-wait draw, win history, withdrawal check, withdrawal, the remote script address
 * and draw configuration. One lazily created shared instance owns a cached thread pool. Every
 * request method first passes its request and URL enum to logRequestStart, which tags the request
 * with the RES_URL service type and logs the call. It then builds a fresh HttpRequestTask from the
 * enum's value and starts it on that pool. Each endpoint has a full form taking a dialog and HTTP
 * method, and a short form that passes a null dialog and GET.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.res.request.ActiveDrawRequest;
import com.belnelia.transport.res.request.DrawConfigRequest;
import com.belnelia.transport.res.request.DrawHistoryRequest;
import com.belnelia.transport.res.request.DrawRequest;
import com.belnelia.transport.res.request.GetJsUrlRequest;
import com.belnelia.transport.res.request.InfoRequest;
import com.belnelia.transport.res.request.NotWaitRequest;
import com.belnelia.transport.res.request.RewardRequest;
import com.belnelia.transport.res.request.TicketRequest;
import com.belnelia.transport.url.RequestResUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ResTransport
{
    /**
     * Volatile so that a thread reading it outside the synchronized block in getInstance sees a
     * fully constructed object, including its executor, and not a reference published before
     * construction finished.
     */
    private static volatile ResTransport instance;

    /**
     * Private so getInstance is the only way to obtain an object, which keeps every caller on the
     * one shared executor.
     */
    private ResTransport()
    {

    }

    /**
     * Shared by every request made through this instance; a cached pool starts a new thread when
     * none is idle and reuses idle ones, so concurrent calls run in parallel with no fixed thread
     * limit.
     */
    private Executor executor = Executors.newCachedThreadPool();

    public static ResTransport getInstance()
    {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (ResTransport.class)
            {
                if (instance == null)
                {
                    instance = new ResTransport();
                }
            }
        }

        // 非主线程且尚无Looper时创建Looper
        if (Looper.myLooper() == null)
        {
            // Runs on every call, not only the first, and gives the calling thread a Looper if it
            // has none, such as a plain worker thread. Looper.prepare throws if the thread already
            // has one, hence the guard; the main thread already has a Looper and skips this.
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
    protected void logRequestStart(ApiRequest request, RequestResUrls urls)
    {
        // A null request is still logged but gets no service type; urls must not be null, since
        // getDesc and getValue are called on it unconditionally.
        if (request != null)
        {
            // Set before the task is constructed, so the request already carries RES_URL when each
            // request method hands it to executeOnExecutor.
            request.setServiceType(ServiceType.RES_URL);
        }
        Logger.d("【电视红包】", "开始请求" + "\"" + urls.getDesc() + "\"" + "方法名为" + urls.getValue());
    }

    //------------------------------------------------------------------------------------------------------
    // 获取资源详细信息
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestResInfo(Dialog dialog, InfoRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_INFO);
        // A new task is built for each call because its URL, dialog, method and listener are fixed
        // in its constructor. It is started on the shared executor with the request as its only
        // argument, and the result is cast back so the caller gets the task itself.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_INFO.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestResInfo(InfoRequest request, RequestListener responseListener)
    {
        // Short form for callers with no dialog: passes null for the dialog and always uses GET;
        // callers needing another HTTP method must use the four-argument form.
        return requestResInfo(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 抽奖
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestResDraw(Dialog dialog, DrawRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_DRAW);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_DRAW.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestResDraw(DrawRequest request, RequestListener responseListener)
    {
        return requestResDraw(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 参与活动
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestActiveDraw(Dialog dialog, ActiveDrawRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_ACTIVE_DRAW);
        // Same log-then-execute order as requestResInfo, keyed on RES_ACTIVE_DRAW; both calls must
        // name the same enum constant, or the log would report one endpoint while the task calls
        // another.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_ACTIVE_DRAW.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestActiveDraw(ActiveDrawRequest request, RequestListener responseListener)
    {
        return requestActiveDraw(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 不等待中奖功能
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestNotWait(Dialog dialog, NotWaitRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_NOT_WAIT);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_NOT_WAIT.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestNotWait(NotWaitRequest request, RequestListener responseListener)
    {
        return requestNotWait(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 中奖记录查询
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestDrawHistory(Dialog dialog, DrawHistoryRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_DRAW_HISTORY);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_DRAW_HISTORY.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestDrawHistory(DrawHistoryRequest request, RequestListener responseListener)
    {
        return requestDrawHistory(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 提现检查
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestCheckWithDraw(Dialog dialog, TicketRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_CHECK_WITH_DRAW);
        // The withdrawal check takes a TicketRequest, so its parameters come from that class
        // rather than from a class named after the endpoint.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_CHECK_WITH_DRAW.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestCheckWithDraw(TicketRequest request, RequestListener responseListener)
    {
        return requestCheckWithDraw(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 提现
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestWithDraw(Dialog dialog, RewardRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_WITH_DRAW);
        // The dialog and httpMethod arguments are passed to the task unchanged; this method adds
        // no checks of its own, so whatever the caller supplies, null included, reaches the task.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_WITH_DRAW.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestWithDraw(RewardRequest request, RequestListener responseListener)
    {
        return requestWithDraw(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 获取远程js文件地址
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestGetJsUrl(Dialog dialog, GetJsUrlRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_GET_JS_URL);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_GET_JS_URL.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }
    public HttpRequestTask requestGetJsUrl(GetJsUrlRequest request, RequestListener responseListener)
    {
        return requestGetJsUrl(null, request, HttpMethod.GET, responseListener);
    }

    //------------------------------------------------------------------------------------------------------
    // 抽奖配置信息
    //------------------------------------------------------------------------------------------------------
    public HttpRequestTask requestDrawConfig(Dialog dialog, DrawConfigRequest request, HttpMethod httpMethod, RequestListener responseListener)
    {
        logRequestStart(request, RequestResUrls.RES_DRAW_CONFIG);
        // The draw configuration follows the same pattern, and its short form below likewise sends
        // GET with no dialog.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestResUrls.RES_DRAW_CONFIG.getValue(), httpMethod, responseListener).executeOnExecutor(executor, request);
    }
    public HttpRequestTask requestDrawConfig(DrawConfigRequest request, RequestListener responseListener)
    {
        return requestDrawConfig(null, request, HttpMethod.GET, responseListener);
    }
}
