/*
 * Starts deep-EPG queries as asynchronous HttpRequestTasks: live and current programs, channel
 * relations, program types, banners, recommendation slots, hot lists, program lists and details,
 * and the time axis. Each public method first calls logRequest, which stamps the request with the
 * DEPG service type and logs the endpoint. It then builds a task from the matching RequestDepgUrls
 * value, runs it on the instance's cached thread pool and returns the task. Results reach the
 * caller only through the RequestListener.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.GetChannelRelateRequest;
import com.belnelia.transport.iepg.request.GetCurrentProgramLogoRequest;
import com.belnelia.transport.iepg.request.GetLiveProgramsRequest;
import com.belnelia.transport.iepg.request.ProgramTypeRequest;
import com.belnelia.transport.depg.request.HotListProgramRequest;
import com.belnelia.transport.depg.request.HotListRequest;
import com.belnelia.transport.depg.request.ProgramInfoRequest;
import com.belnelia.transport.depg.request.ProgramListByProgramRequest;
import com.belnelia.transport.depg.request.ProgramListByTypeRequest;
import com.belnelia.transport.depg.request.ProgramListPageRequest;
import com.belnelia.transport.depg.request.ProgramListRequest;
import com.belnelia.transport.depg.request.RecommendBitListRequest;
import com.belnelia.transport.depg.request.RecommendBitRequest;
import com.belnelia.transport.depg.request.TimeAxisRequest;
import com.belnelia.transport.url.RequestDepgUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 深度EPG接口通讯类
 */
public class DepgTransport {

    /**
     * 单例实例
     */
    private static volatile DepgTransport instance;

    /**
     * 线程池
     */
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * 构造函数
     */
    private DepgTransport(){
    }

    /**
     * 返回单例
     *
     * @return 返回单例
     */
    public static DepgTransport getInstance() {
        // Lazy singleton with double-checked locking. Because instance is volatile, another thread
        // cannot read a partly constructed object through the unlocked check.
        if (instance == null) {
            synchronized (DepgTransport.class) {
                // A thread that waited for the lock finds the instance already built and keeps it,
                // so every caller shares one object and one executor.
                if (instance == null) {
                    instance = new DepgTransport();
                }
            }
        }
        // Only a thread with no Looper reaches prepare. The main thread, and any thread prepared
        // by an earlier getInstance call, skip it. This matters because Looper.prepare throws when
        // called a second time on the same thread.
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
    protected void logRequest(ApiRequest request,RequestDepgUrls requestUrl){
        // A null request skips the service-type tag but is still logged and handed to the task.
        // requestUrl must not be null, because its getDesc is read on every call.
        if(request!=null){
            request.setServiceType(ServiceType.DEPG_URL);
        }
        // The log shows the endpoint's description and its value. That value is the same one each
        // caller passes into the HttpRequestTask constructor.
        Logger.log("【深度EPG】", "开始请求\"" + requestUrl.getDesc() + "\"方法名为" + requestUrl.getValue());
    }

    /**
     *  获取正在直播的节目列表
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link GetLiveProgramsRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getLivePrograms(Dialog dialog, GetLiveProgramsRequest request, HttpMethod method, RequestListener listener){
        // The request is tagged and logged before the task is created and started, so it already
        // carries DEPG_URL when execution begins.
        logRequest(request,RequestDepgUrls.GET_LIVE_PROGRAMS);
        // executeOnExecutor hands the request to the task on the shared cached pool. The pool
        // reuses idle threads and creates new ones when all are busy, so concurrent queries do not
        // wait for each other. The cast hands the caller the task object.
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestDepgUrls.GET_LIVE_PROGRAMS.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     *  获取正在直播的节目列表
     *
     * @param request 请求参数对象,具体参见{@link GetLiveProgramsRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getLivePrograms(GetLiveProgramsRequest request, RequestListener listener){
        // Convenience form with no waiting dialog and GET. Otherwise it follows the same path as
        // the four-argument method.
        return getLivePrograms(null, request, HttpMethod.GET, listener);
    }

    /**
     * 获取频道关联信息
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link GetChannelRelateRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getChannelRelate(Dialog dialog, GetChannelRelateRequest request, HttpMethod method, RequestListener listener){
        // Same steps as getLivePrograms, aimed at the channel-relation endpoint. The caller's
        // dialog and HTTP method go straight into the task.
        logRequest(request,RequestDepgUrls.GET_CHANNEL_RELATE);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestDepgUrls.GET_CHANNEL_RELATE.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取频道关联信息
     *
     * @param request 请求参数对象,具体参见{@link GetChannelRelateRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getChannelRelate(GetChannelRelateRequest request, RequestListener listener){
        // Defaults to no dialog and GET.
        return getChannelRelate(null, request, HttpMethod.GET, listener);
    }

    /**
     * 获取当前播放节目
     *
     * @param dialog 等待对话框
     * @param request 请求参数对象,具体参见{@link GetCurrentProgramLogoRequest}
     * @param method	请求方式
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getCurrentProgram(Dialog dialog, GetCurrentProgramLogoRequest request, HttpMethod method, RequestListener listener){
        // Takes a GetCurrentProgramLogoRequest but calls the current-program endpoint. The
        // endpoint is chosen by the RequestDepgUrls constant, not by the request class.
        logRequest(request,RequestDepgUrls.GET_CURRENT_PROGRAM);
        return (HttpRequestTask) new HttpRequestTask(dialog, RequestDepgUrls.GET_CURRENT_PROGRAM.getValue(), method, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取当前播放节目
     *
     * @param request 请求参数对象,具体参见{@link GetCurrentProgramLogoRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getCurrentProgram(GetCurrentProgramLogoRequest request, RequestListener listener){
        // Defaults to no dialog and GET, like the other short overloads.
        return getCurrentProgram(null, request, HttpMethod.GET, listener);
    }

    /**
     * 获取节目分类
     *
     * @param request 请求参数对象,具体参见{@link ProgramTypeRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getProgramType(ProgramTypeRequest request, RequestListener listener){
        // From here to the end of the class, methods take no dialog or method parameter. The task
        // always gets a null dialog and GET, and these endpoints have no overload for POST or a
        // waiting dialog.
        logRequest(request, RequestDepgUrls.GET_PROGRAM_TYPE);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GET_PROGRAM_TYPE.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取banner图
     *
     * @param request 请求参数对象,具体参见{@link ProgramListRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getBannerPrograms(ProgramListRequest request, RequestListener listener){
        // The banner query uses ProgramListRequest as its parameter type. Only the
        // GETBANNERPROGRAMS constant decides which endpoint is called.
        logRequest(request, RequestDepgUrls.GETBANNERPROGRAMS);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETBANNERPROGRAMS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取推荐位
     *
     * @param request 请求参数对象,具体参见{@link RecommendBitRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getRecommendBit(RecommendBitRequest request, RequestListener listener){
        // Recommendation slots are fetched on their own here. Their program lists need a separate
        // getRecommendBitPrograms call.
        logRequest(request, RequestDepgUrls.GETRECOMMENDBIT);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETRECOMMENDBIT.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取推荐位节目列表
     *
     * @param request 请求参数对象,具体参见{@link RecommendBitListRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getRecommendBitPrograms(RecommendBitListRequest request, RequestListener listener){
        // Same fixed null-dialog GET path, aimed at GETRECOMMENDBITPROGRAMS with a
        // RecommendBitListRequest.
        logRequest(request, RequestDepgUrls.GETRECOMMENDBITPROGRAMS);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETRECOMMENDBITPROGRAMS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取排行榜分类列表
     *
     * @param request 请求参数对象,具体参见{@link HotListRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getHotList(HotListRequest request, RequestListener listener){
        // Fetches the hot-list categories. Their programs come from getHotListPrograms, a separate
        // task with its own listener.
        logRequest(request, RequestDepgUrls.GETHOTLIST);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETHOTLIST.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取排行榜分类节目列表
     *
     * @param request 请求参数对象,具体参见{@link HotListProgramRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getHotListPrograms(HotListProgramRequest request, RequestListener listener){
        // Each call creates and starts a new task. Calling it again while one is running sends a
        // second request rather than reusing the first.
        logRequest(request, RequestDepgUrls.GETHOTLISTPROGRAMS);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETHOTLISTPROGRAMS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取节目列表
     *
     * @param request 请求参数对象,具体参见{@link ProgramListByTypeRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getPrograms(ProgramListByTypeRequest request, RequestListener listener){
        // Endpoint constant GETPROGRAMS, with parameters carried by a ProgramListByTypeRequest.
        logRequest(request, RequestDepgUrls.GETPROGRAMS);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETPROGRAMS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取节目信息
     *
     * @param request 请求参数对象,具体参见{@link ProgramInfoRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getProgramInfo(ProgramInfoRequest request, RequestListener listener){
        // Single-program details use the same path: tag, log, then run a GET task with no dialog.
        logRequest(request, RequestDepgUrls.GETPROGRAMINFO);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETPROGRAMINFO.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取节目子项
     *
     * @param request 请求参数对象,具体参见{@link ProgramListByProgramRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getProgramItems(ProgramListByProgramRequest request, RequestListener listener){
        // Program sub-items come from GETPROGRAMITEMS, with parameters taken from a
        // ProgramListByProgramRequest.
        logRequest(request, RequestDepgUrls.GETPROGRAMITEMS);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETPROGRAMITEMS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取直播热播的节目列表
     *
     * @param request 请求参数对象,具体参见{@link ProgramListPageRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getHotBroadcast(ProgramListPageRequest request, RequestListener listener){
        // The paged live hot-broadcast list uses ProgramListPageRequest as its parameter type.
        logRequest(request, RequestDepgUrls.GETHOTBROADCAST);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETHOTBROADCAST.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }

    /**
     * 获取节目时间轴
     *
     * @param request 请求参数对象,具体参见{@link TimeAxisRequest}
     * @param listener 请求执行结果的回调接口,具体参见{@link RequestListener}接口
     */
    public HttpRequestTask getTimeAxis(TimeAxisRequest request, RequestListener listener){
        // The time-axis query uses the same fixed path. As with every method here, the result
        // arrives only through the listener.
        logRequest(request, RequestDepgUrls.GETTIMEAXIS);
        return  (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETTIMEAXIS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }
}
