/*
 * Issues the network-management service's reporting calls: raising and closing a service alarm,
 * box information and log upload. A single shared instance, created lazily, owns a cached thread
 * pool; each call runs logRequestStart, which tags the request with YNM_URL and logs it, then
 * builds a new HttpRequestTask for the endpoint URL and starts it on the pool. Unlike the other
 * transports, every call here is fixed to POST with no dialog, and no overload lets a caller
 * change either.
 */
package com.belnelia.transport;

import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.ums.request.DeviceSerialLogRequest;
import com.belnelia.transport.url.RequestYNMUrls;
import com.belnelia.transport.ynm.request.BoxInfoRequest;
import com.belnelia.transport.ynm.request.EventReportRequest;
import com.belnelia.transport.ynm.request.ServiceAlarmRequest;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 网管系统接口
 */
public class YnmTransport
{
    /**
     * Volatile so readers outside the lock in getInstance see a fully constructed instance.
     */
    private static volatile YnmTransport instance;

    private YnmTransport()
    {

    }

    /**
     * Shared by all four report calls; a cached pool runs concurrent reports on separate threads
     * and reuses idle ones.
     */
    private Executor executor = Executors.newCachedThreadPool();

    public static YnmTransport getInstance()
    {
        if (instance == null)
        {
            synchronized (YnmTransport.class)
            {
                if (instance == null)
                {
                    instance = new YnmTransport();
                }
            }
        }
        // 非主线程且尚无Looper时创建Looper
        if (Looper.myLooper() == null)
        {
            // Called on every getInstance call, and only when the thread has no Looper, because a
            // second Looper.prepare on one thread throws.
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
    protected void logRequestStart(ApiRequest request, RequestYNMUrls urls)
    {
        if (request != null)
        {
            // Tagging happens before the task is built, so each report already carries YNM_URL
            // when executed; a null request is only logged.
            request.setServiceType(ServiceType.YNM_URL);
        }
        Logger.d("【网管系统】", "开始请求" + "\"" + urls.getDesc() + "\"" + "方法名为" + urls.getValue());
    }

    /**
     * 服务异常上报
     * @param request       请求参数
     * @param eventListener 回调
     */
    public HttpRequestTask requestReportServiceAlarm(ServiceAlarmRequest request, RequestListener eventListener)
    {
        logRequestStart(request, RequestYNMUrls.REPORTSERVICEALARM);
        // Always POST with a null dialog.
        return (HttpRequestTask) new HttpRequestTask(null, RequestYNMUrls.REPORTSERVICEALARM.getValue(), HttpMethod.POST, eventListener).executeOnExecutor(executor, request);
    }

    /**
     * 服务异常关闭上报
     * @param request       请求参数
     * @param eventListener 回调
     */
    public HttpRequestTask requestCloseServiceAlarm(EventReportRequest request, RequestListener eventListener)
    {
        logRequestStart(request, RequestYNMUrls.CLOSESERVICEALARM);
        // Closing an alarm takes an EventReportRequest rather than the ServiceAlarmRequest used to
        // raise one.
        return (HttpRequestTask) new HttpRequestTask(null, RequestYNMUrls.CLOSESERVICEALARM.getValue(), HttpMethod.POST, eventListener).executeOnExecutor(executor, request);
    }


    /**
     * 盒子信息上报
     * @param request       请求参数
     * @param eventListener 回调
     */
    public HttpRequestTask requestBoxInfo(BoxInfoRequest request, RequestListener eventListener)
    {
        logRequestStart(request, RequestYNMUrls.BOXINFO);
        return (HttpRequestTask) new HttpRequestTask(null, RequestYNMUrls.BOXINFO.getValue(), HttpMethod.POST, eventListener).executeOnExecutor(executor, request);
    }

    /**
     * 日志上报
     * @param request       请求参数
     * @param eventListener 回调
     */
    public HttpRequestTask requestReportLog(DeviceSerialLogRequest request, RequestListener eventListener)
    {
        logRequestStart(request, RequestYNMUrls.REPORTLOG);
        // Log upload uses DeviceSerialLogRequest from the ums request package, but it is tagged
        // YNM_URL and sent to the REPORTLOG URL.
        return (HttpRequestTask) new HttpRequestTask(null, RequestYNMUrls.REPORTLOG.getValue(), HttpMethod.POST, eventListener).executeOnExecutor(executor, request);
    }
}
