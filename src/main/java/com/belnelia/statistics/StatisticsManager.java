/*
 * Collects statistics events in memory and POSTs them as one JSON body, together with the latest
 * common header, to the init URL plus "collect". A batch is sent when BATCH_SIZE events are
 * pending, when onResume is called, or when a caller asks for immediate sending. A single shared
 * instance holds the pending list, guarded by its own lock. Sending is asynchronous through
 * OkHttp. It can also report uncaught exceptions before handing them on to the earlier handler.
 */
package com.belnelia.statistics;

import android.content.Context;

import com.google.gson.Gson;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.json.StatisticalInfo.EventInfo;
import com.belnelia.statistics.json.StatisticalInfo.Header;
import com.belnelia.statistics.utils.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据统计：事件先缓存，满 BATCH_SIZE 条、onResume 或要求立即发送时，连同公共头一次 POST 到
 * init 设置的地址下的 collect
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    /**
     * With 9 events pending, the 10th triggers a send.
     */
    private static final int BATCH_SIZE = 10;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Static, so it applies to the single instance. Until init sets a full URL with a scheme,
     * flush cannot parse an address and leaves events pending.
     */
    private static String baseUrl = "";
    private static StatisticsManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Events pending send. Only the synchronized onEvent and onResume touch it, and flush is
     * called only from them.
     */
    private final List<EventInfo> pending = new ArrayList<EventInfo>();
    /**
     * The common header sent with every batch. It is kept until onResume or onEvent passes a new
     * non-null one.
     */
    private Header header;

    private StatisticsManager() {
    }

    /**
     * @param url 上报地址前缀，以 / 结尾
     */
    public static void init(String url) {
        baseUrl = url;
    }

    /**
     * The context is not used. The instance is created on the first call, and the method is
     * synchronized so concurrent first calls create just one.
     */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * 为 true 时未捕获的异常作为 clientError 事件立即上报，发送完成后再交给原来的处理器
     */
    public void setCatchUncaughtExceptions(boolean catchExceptions) {
        // Passing false does not remove a handler installed by an earlier call with true.
        if (!catchExceptions) {
            return;
        }
        // Captured so the new handler can pass each exception on after reporting it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter detail = new StringWriter();
                // The event content is the full stack trace text.
                ex.printStackTrace(new PrintWriter(detail));
                EventInfo<String> error = new EventInfo<String>();
                error.setTag("clientError");
                error.setContent(detail.toString());
                // A null header keeps the last one, and true sends at once together with all
                // events already pending.
                onEvent(null, error, true);
                // 原来的处理器通常会结束进程，所以先等上报发送完
                while (client.dispatcher().runningCallsCount() > 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * 更新公共头并发送缓存的事件
     */
    public synchronized void onResume(Header header) {
        // Synchronized with onEvent, so a header change and the send cannot interleave with adding
        // an event.
        this.header = header;
        flush();
    }

    public void onEvent(Header header, EventInfo event) {
        onEvent(header, event, false);
    }

    /**
     * @param header      为 null 时沿用上次的公共头
     * @param immediately 为 true 时立即发送缓存的全部事件
     */
    public synchronized void onEvent(Header header, EventInfo event, boolean immediately) {
        // A null header keeps the previous one, so only the first event after startup has to
        // supply it.
        if (header != null) {
            this.header = header;
        }
        pending.add(event);
        // The event is added before this check, so an immediate send always includes it.
        if (immediately || pending.size() >= BATCH_SIZE) {
            flush();
        }
    }

    private void flush() {
        HttpUrl url = HttpUrl.parse(baseUrl + "collect");
        // Nothing is sent with no events or no valid URL. In the second case events stay in
        // pending and keep building up.
        if (pending.isEmpty() || url == null) {
            return;
        }
        StatisticalInfo info = new StatisticalInfo();
        info.setHeader(header);
        // Copied before the list is cleared, so the batch keeps its events while pending starts
        // empty for new ones.
        info.setEvent(new ArrayList<EventInfo>(pending));
        pending.clear();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(info))).build();
        // Sent asynchronously on OkHttp's threads. A failed batch is only logged and is not put
        // back into pending.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "report error : " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.d(TAG, "report response : " + response.code());
                // The response is closed so its connection can be reused.
                response.close();
            }
        });
    }
}
