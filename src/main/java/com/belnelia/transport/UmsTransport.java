/*
 * Issues the device-management and messaging service's HTTP calls: listing and querying bound
 * devices, binding, unbinding, renaming, fetching a device code and reporting XMPP status. A
 * single shared instance, created lazily under double-checked locking, owns a cached thread pool.
 * Each call passes through logRequestStart, which tags the request with UMS_URL and logs it, then
 * builds a new HttpRequestTask for the endpoint's URL and starts it on that pool. Most endpoints
 * offer a full form with dialog and HTTP method and a short form using a null dialog and GET; the
 * device-code and XMPP calls have only the short form.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.ums.request.DeviceBindRequest;
import com.belnelia.transport.ums.request.DeviceCodeRequest;
import com.belnelia.transport.ums.request.DeviceListRequest;
import com.belnelia.transport.ums.request.DeviceOnlineListRequest;
import com.belnelia.transport.ums.request.DeviceUnbindRequest;
import com.belnelia.transport.ums.request.DeviceUpdateRequest;
import com.belnelia.transport.ums.request.XmppStatusRequest;
import com.belnelia.transport.url.RequestUmsUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UmsTransport
{
    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully built instance
     * with its executor set.
     */
    private static volatile UmsTransport instance;

    private UmsTransport()
    {

    }

    /**
     * Created with the instance and shared by every request it issues; a cached pool adds threads
     * on demand and reuses idle ones.
     */
    private Executor executor = Executors.newCachedThreadPool();

    public static UmsTransport getInstance()
    {
        if (instance == null)
        {
            synchronized (UmsTransport.class)
            {
                // Rechecked inside the lock so only the first thread to enter creates the
                // instance.
                if (instance == null)
                {
                    instance = new UmsTransport();
                }
            }
        }
        // 非主线程且尚无Looper时创建Looper
        if (Looper.myLooper() == null)
        {
            // Runs on each getInstance call; a thread that already has a Looper, the main thread
            // included, skips it, because Looper.prepare throws when called a second time on one
            // thread.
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
    protected void logRequestStart(ApiRequest request, RequestUmsUrls urls)
    {
        // A null request is logged without a service type; urls is dereferenced unconditionally
        // and must be non-null.
        if (request != null)
        {
            request.setServiceType(ServiceType.UMS_URL);
        }
        Logger.d("【消息系统】", "开始请求" + "\"" + urls.getDesc() + "\"" + "方法名为" + urls.getValue());
    }

    /**
     * 查询绑定的设备信息列表
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask requestQueryBindingDeviceList(Dialog dialog, DeviceListRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.QUERY_BINDINGDEVICE_LIST);
        // Logging first sets UMS_URL on the request, so it is tagged before the task receives it
        // as its only execution argument.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestUmsUrls.QUERY_BINDINGDEVICE_LIST.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestQueryBindingDeviceList(DeviceListRequest request, RequestListener eventListener)
    {
        // Short form: no dialog and always GET.
        return requestQueryBindingDeviceList(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 查询绑定的设备信息
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask requestQueryBindingDevice(Dialog dialog, DeviceOnlineListRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.QUERY_BINDINGDEVICE);
        // Single-device query takes a DeviceOnlineListRequest, the same request type name used for
        // online lists, under the QUERY_BINDINGDEVICE URL.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestUmsUrls.QUERY_BINDINGDEVICE.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestQueryBindingDevice(DeviceOnlineListRequest request, RequestListener eventListener)
    {
        return requestQueryBindingDevice(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 绑定设备
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask requestBindingDevice(Dialog dialog, DeviceBindRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.BINDING_DEVICE);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestUmsUrls.BINDING_DEVICE.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestBindingDevice(DeviceBindRequest request, RequestListener eventListener)
    {
        // The short form sends binding as GET like the other short forms; a caller needing another
        // method must use the four-argument overload.
        return requestBindingDevice(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 解除绑定设备
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask requestUnbindDevice(Dialog dialog, DeviceUnbindRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.UNBIND_DEVICE);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestUmsUrls.UNBIND_DEVICE.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestUnbindDevice(DeviceUnbindRequest request, RequestListener eventListener)
    {
        // Unbinding follows the same default of no dialog and GET.
        return requestUnbindDevice(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 修改设备昵称
     *
     * @param dialog        对话框
     * @param request       请求参数
     * @param httpMethod    请求方式
     * @param eventListener 回调
     */
    public HttpRequestTask requestModifyNick(Dialog dialog, DeviceUpdateRequest request, HttpMethod httpMethod, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.MODIFY_NICK);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestUmsUrls.MODIFY_NICK.getValue(), httpMethod, eventListener).executeOnExecutor(executor, request);
    }

    public HttpRequestTask requestModifyNick(DeviceUpdateRequest request, RequestListener eventListener)
    {
        // Renaming likewise defaults to no dialog and GET.
        return requestModifyNick(null, request, HttpMethod.GET, eventListener);
    }

    /**
     * 获取设备编码
     *
     * @param request       请求参数
     * @param eventListener 回调
     */
    public HttpRequestTask requestGetDeviceCode(DeviceCodeRequest request, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.GET_DEVICE_CODE);
        // No overload accepts a dialog or method here: the task always gets a null dialog and GET.
        return (HttpRequestTask) new HttpRequestTask(null, RequestUmsUrls.GET_DEVICE_CODE.getValue(), HttpMethod.GET, eventListener).executeOnExecutor(executor, request);
    }

    /**
     * Xmpp服务状态上报接口
     * @param request       请求参数
     * @param eventListener 回调
     */
    public HttpRequestTask requestXmppStatus(XmppStatusRequest request, RequestListener eventListener)
    {
        logRequestStart(request, RequestUmsUrls.XMPP_STATUS);
        // Status reporting is fixed to GET with no dialog, like the device-code call.
        return (HttpRequestTask) new HttpRequestTask(null, RequestUmsUrls.XMPP_STATUS.getValue(), HttpMethod.GET, eventListener).executeOnExecutor(executor, request);
    }

}
