package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.appstore.request.AppDetailRequest;
import com.belnelia.transport.appstore.request.AppDetailsByIdsRequest;
import com.belnelia.transport.appstore.request.AppListRequest;
import com.belnelia.transport.appstore.request.AppMessageRequest;
import com.belnelia.transport.appstore.request.AppOptRequest;
import com.belnelia.transport.appstore.request.AppPageRequest;
import com.belnelia.transport.appstore.request.AppPanelRequest;
import com.belnelia.transport.appstore.request.AppStatusRequest;
import com.belnelia.transport.appstore.request.TerminalAppDetailsRequest;
import com.belnelia.transport.url.RequestAppStoreUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/***
 * 应用商店数据交互实现类
 */
public class AppStoreTransport{

    /**
     *  单例实例
     */
    private static volatile AppStoreTransport instance;

    /**
     * 线程池
     */
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * 构造函数
     */
    private AppStoreTransport(){
    }

    /**
     * 返回单例
     *
     * @return 返回应用商店请求协议请求对象
     */
    public static AppStoreTransport getInstance() {
        // The instance is created on the first call and reused after that, so every caller shares
        // one cached thread pool for app store requests.
        if (instance == null) {
            synchronized (AppStoreTransport.class) {
                if (instance == null) {
                    instance = new AppStoreTransport();
                }
            }
        }
        // This passes only when the calling thread has no Looper yet, which rules out the main
        // thread. Preparing one lets code running on a worker thread create a Handler. A thread
        // that already has a Looper is skipped, because calling Looper.prepare twice on one thread
        // throws.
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
    protected void logRequest(ApiRequest request,RequestAppStoreUrls requestUrl){
        // A null request is still logged but gets no service type. requestUrl must not be null,
        // because its description and value are read every time.
        if(request!=null){
            // Every request sent through this class is tagged APP_URL. Callers run this before
            // starting the task, since the same request object is handed to the task straight
            // afterwards.
            request.setServiceType(ServiceType.APP_URL);
        }
        Logger.log("【应用商店】", "开始请求\"" + requestUrl.getDesc() + "\"方法名为" + requestUrl.getValue());
    }

    /**
     * 获取应用分类列表
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppStatusRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppTypeList(Dialog dialog, AppStatusRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APP_TYPElIST);
        // The task runs on the cached pool, which starts a new thread when none is idle, so
        // concurrent requests do not wait on each other. The returned task gives the caller a
        // handle to the running request.
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APP_TYPElIST.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 根据应用分类编号获取应用列表
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppListRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppsByTypeId(Dialog dialog, AppListRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APPS_BY_TYPE_ID);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APPS_BY_TYPE_ID.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 根据应用包名获取应用详情信息
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppDetailRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppDetailByPackageName(Dialog dialog, AppDetailRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 根据应用包名获取多个应用详情信息
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppDetailsByIdsRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppDetailByPackageNames(Dialog dialog, AppDetailsByIdsRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAMES);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAMES.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 根据应用包名版本信息查询版本更新标识
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link TerminalAppDetailsRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask checkAppVersion(Dialog dialog, TerminalAppDetailsRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APP_CHECK_VERSION);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APP_CHECK_VERSION.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取系统推荐应用列表
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppPageRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getRecommendApps(Dialog dialog, AppPageRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_RECOMMEND_APPS);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_RECOMMEND_APPS.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取应用消息
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppMessageRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppMessages(Dialog dialog, AppMessageRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APP_MESSAGES);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APP_MESSAGES.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }


    /**
     * 提交用户的相关操作数据
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppOptRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask submitUserOpera(Dialog dialog, AppOptRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.SUBMIT_USER_OPERA);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.SUBMIT_USER_OPERA.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 根据应用包名获取应用详情
     *
     * @param mDialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppDetailRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppDetailByPackage(Dialog mDialog, AppDetailRequest request, HttpMethod method, RequestListener listener) {
        // This uses the same URL entry as getAppDetailByPackageName, so both methods send the same
        // request. Only the dialog parameter name differs.
        logRequest(request, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME);
        return (HttpRequestTask) new HttpRequestTask(mDialog, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取应用分类、分页应用列表信息
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link AppPanelRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppTypePanelList(Dialog dialog, AppPanelRequest request, HttpMethod method, RequestListener listener) {
        logRequest(request, RequestAppStoreUrls.GET_APP_TYPE_PANEL_LIST);
        return  (HttpRequestTask) new HttpRequestTask(dialog, RequestAppStoreUrls.GET_APP_TYPE_PANEL_LIST.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }
    /**
     * 获取应用分类、分页应用列表信息
     *
     * @param request 请求参数对象,具体参见{@link AppPanelRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getAppTypePanelList(AppPanelRequest request, RequestListener listener){
        // This convenience form passes no waiting dialog and always uses GET.
        return getAppTypePanelList(null, request, HttpMethod.GET, listener);
    }
}
