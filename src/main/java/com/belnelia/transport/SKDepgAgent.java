/*
 * Singleton that sends the rolling info request, which DepgTransport lacks, as an asynchronous
 * GET. It reuses DepgTransport only to log the request and runs each HttpRequestTask on a cached
 * thread pool that this agent owns.
 */
package com.belnelia.transport;

import com.belnelia.transport.depg.request.ProgramListRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.url.RequestDepgUrls;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 深度EPG中 DepgTransport 没有的接口：滚动资讯
 */
public class SKDepgAgent {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SKDepgAgent instance;

    /**
     * A cached pool adds threads as needed, so concurrent requests need not queue behind one
     * another.
     */
    private Executor executor = Executors.newCachedThreadPool();

    private SKDepgAgent() {
    }

    public static SKDepgAgent getInstance() {
        if (instance == null) {
            synchronized (SKDepgAgent.class) {
                if (instance == null) {
                    instance = new SKDepgAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 获取滚动资讯节目，返回 ProgramListJson
     */
    public HttpRequestTask getRollingInfos(ProgramListRequest request, RequestListener listener) {
        DepgTransport.getInstance().logRequest(request, RequestDepgUrls.GETROLLINGINFOS);
        // Logged first, then started; the started task itself is returned so the caller can keep a
        // handle on it.
        return (HttpRequestTask) new HttpRequestTask(null, RequestDepgUrls.GETROLLINGINFOS.getValue(), HttpMethod.GET, listener)
                .executeOnExecutor(executor, request);
    }
}
