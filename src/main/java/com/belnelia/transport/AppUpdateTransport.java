/*
 * Sends the version-update check to the server as an asynchronous task. checkVersionUpdate first
 * calls logRequest, which tags the request with the update service type and logs the endpoint,
 * then starts an HttpRequestTask on the singleton's cached thread pool and returns it. The
 * two-argument overload passes no dialog and GET.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.usercenter.request.AppUpdateRequest;
import com.belnelia.transport.url.RequestAppUpdateUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 应用升级相关通讯类
 */
public class AppUpdateTransport {

    /**
     * 单例实例
     */
    private static volatile AppUpdateTransport instance;

    /**
     * 线程池
     */
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * 构造函数
     */
    private AppUpdateTransport(){
    }

    /**
     * 返回单例
     *
     * @return 返回单例
     */
    public static AppUpdateTransport getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null) {
            synchronized (AppUpdateTransport.class) {
                if (instance == null) {
                    instance = new AppUpdateTransport();
                }
            }
        }
        // Gives a calling thread that has no Looper its own Looper. Threads that already have one,
        // including the main thread, skip prepare, which throws if it runs twice on the same
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        return instance;
    }

    /**
     * 设置请求的服务类型并打印请求信息
     *
     * @param request 请求参数对象
     * @param requestUrl 请求的url枚举
     */
    protected void logRequest(ApiRequest request,RequestAppUpdateUrls requestUrl){
        if(request!=null){
            request.setServiceType(ServiceType.APP_UPDATE_URL);
        }
        Logger.log("【终端升级】", "开始请求\"" + requestUrl.getDesc() + "\"方法名为" + requestUrl.getValue());
    }

    /**
     * 检测版本更新接口
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppUpdateRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask checkVersionUpdate(Dialog dialog, AppUpdateRequest request, HttpMethod method, RequestListener listener) {
        // Runs before the task starts so the request already carries its service type. A null
        // request is still logged and passed on, just untagged.
        logRequest(request,RequestAppUpdateUrls.VERSION_UPDATE);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppUpdateUrls.VERSION_UPDATE.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 检测版本更新接口
     *
     * @param request 请求参数对象,具体参见{@link AppUpdateRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask checkVersionUpdate(AppUpdateRequest request, RequestListener listener){
        return checkVersionUpdate(null, request, HttpMethod.GET, listener);
    }
}
