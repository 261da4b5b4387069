/*
 * AsyncTask that runs one ApiRequest. onPreExecute shows the optional dialog and calls onStart.
 * request validates, may deliver a whitelisted cache entry early through the handler, then fetches
 * from the network and stores successful responses. deliverResult then reports an error or success
 * on the main thread. The fields error, response and fromCache are written during the background
 * step and read later by deliverResult and the handler, so they carry state between the two
 * threads.
 */
package com.belnelia.transport.framework;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.error.cache.CacheDao;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

@SuppressLint("HandlerLeak")
public class HttpRequestTask extends AsyncTask<ApiRequest, Integer, BaseJsonBean> {

    /**
     * Static, so every task reads the same TransportConfig singleton for the database, whitelist,
     * context and strict-mode flags.
     */
    private static TransportConfig config = TransportConfig.getInstance();

    private String url;
    private HttpMethod method = HttpMethod.GET;
    private RequestListener listener;
    /**
     * Message codes understood by the handler below: show the dialog, dismiss it, and deliver a
     * cached response.
     */
    private final int MSG_SHOW_DIALOG = 1101;
    private final int MSG_DISMISS_DIALOG = 1102;
    private final int MSG_CALLBACK = 1103;
    private Dialog dialog;

    /**
     * 缓存数据是否命中
     */
    private boolean fromCache = false;

    /**
     * Holds the cached bean until the handler passes it to onSuccess.
     */
    private BaseJsonBean response;

    private ApiRequest request;

    /**
     * 所有异常都封装为 CodeInfo
     */

    private CodeInfo error;

    /**
     * http请求, 返回服务器的 string 信息
     * @param url
     * @param method
     */
     public HttpRequestTask(Dialog dialog, String url, HttpMethod method, RequestListener listener) {
        // The dialog may be null, in which case no progress dialog is shown; a null method falls
        // back to GET.
        this.url = url;
        this.method = method == null ? HttpMethod.GET : method;
        this.listener = listener;
        if (dialog != null) {
            this.dialog = dialog;
        } else {
            this.dialog = null;
        }
    }

    /**
     * This constructor and the next one leave dialog null, so no dialog is ever shown for these
     * tasks.
     */
    public HttpRequestTask(String url, RequestListener listener) {
        this.url = url;
        this.method = HttpMethod.GET;
        this.listener = listener;
    }

    public HttpRequestTask(String url, HttpMethod method,
                           RequestListener listener) {
        this.url = url;
        this.method = method == null ? HttpMethod.GET : method;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Showing is queued to the handler's thread rather than done inline, so the dialog appears
        // after this method returns.
        if (dialog != null) {
            handler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }
        if (listener != null) {
            listener.onStart();
        }
        super.onPreExecute();
    }

    @Override
    protected BaseJsonBean doInBackground(ApiRequest... arg0) {
        // Delegates so that a subclass can override request without touching the AsyncTask
        // plumbing.
        return request(arg0);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(BaseJsonBean baseJsonBean) {
        // onPostExecute runs on the main thread, so every listener call made from deliverResult
        // happens there.
        deliverResult(baseJsonBean);
    }

    protected BaseJsonBean request(ApiRequest... arg0){
        BaseJsonBean baseJsonBean = null;
        // Only the first argument is used. execute must be given at least one argument, or this
        // index throws.
        request = arg0[0];
        // This path sets no error, so if parseResponse(null) returns null, deliverResult reports
        // the unparsable-data error.
        if(request != null && request.isCacheEnabled()){
            // 不请求服务端，直接由请求对象自行解析（如读取本地模拟数据）
            baseJsonBean = request.parseResponse(null);
        }else{
            // 处理参数为空的情况
            if (request == null) {
                baseJsonBean = null;
                // Reported through onError in deliverResult; codeNullRequest also shows a toast in
                // strict mode.
                error = new CodeInfo(CodeInfo.codeNullRequest, "请求对象不能为空");
                return baseJsonBean;
            } // 参数校验
            error = request.validate();
            if (error != null) {
                baseJsonBean = null;
                return baseJsonBean;
            }

            try {
                // The database may be null; both cache lookup and cache storage check for that.
                SQLiteDatabase db = config.getDatabase();
                String params = request.buildParams() == null ? "" : request.buildParams().toString();
                // The base cache key is the address followed by both maps' text. For example, url
                // "a/b" with params {cityCode=0} and extras {id=5} gives "a/b{cityCode=0}{id=5}".
                // The key is used only when url is in the whitelist and a database exists.
                String extraParams = request.getExtraParams() == null ? "" : request.getExtraParams().toString();

                /**
                 * 加入缓存是根据url和参数来判断的,选择自己原来的url
                 */
                String cacheUrl = url + params + extraParams;

                // 获取缓存
                String cache = "";
                // 添加缓存白名单
                if (!TextUtil.isEmpty(url) && config.joinWhitelist().contains(url) && config.getDatabase() != null) {
                    // 设置可访问缓存的条件，遍历白名单，符合条件后，获取缓存
                    if (TransportConfig.getInstance().getContext() == null) {
                        // A missing context stops the task before any network access.
                        error = new CodeInfo(CodeInfo.codeNoContext, "必须设置CONTEX值");
                        return null;
                    }
                    // 缓存key前加上该服务类型保存的地址
                    String cacheDesc = SharePrefs.getInstance().getString(request.getServiceType().getValue(), "");
                    cacheUrl = request.normalizeUrl(cacheDesc) + cacheUrl;
                    cache = CacheDao.getCacheByUrl(db, cacheUrl);
                }
                // 返回存储的信息
                if (!TextUtil.isEmpty(cache)) {
                    // do callback to show ui
                    if (dialog != null) {
                        // On a cache hit the dialog is dismissed now, because deliverResult will
                        // later skip its own dismissal.
                        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    }
                    if (listener != null) {
                        // 返回存储的信息
                        BaseJsonBean cacheBean = request.parseResponse(cache);
                        // The cached bean is parsed only when a listener exists, and it goes to
                        // onSuccess on the handler's thread via MSG_CALLBACK.
                        response = cacheBean;
                        // 设置listener处理缓存
                        handler.sendEmptyMessage(MSG_CALLBACK);
                    }
                    // Set even without a listener. From here on deliverResult does nothing, so
                    // later errors or network results are not reported for this run.
                    fromCache = true;

                    /**
                     * 只要这个请求必须存在缓存在获取，直接返回，不请求网络
                     */
                    if (!TextUtil.isEmpty(url) && config.joinExtraTags().contains(url)) {
                        Logger.debug("HttpClient", "Get 请求数据(只获取缓存)！url: " + url);
                        // URLs listed in the extra tags are served from cache only, and the
                        // network is skipped once a cache entry exists.
                        return null;
                    }

                }
                //网络不可用返回null
                if(DeviceUtils.getActiveNetworkType(config.getContext())==null){
                    Logger.error("net is flase!网络连接不可用");
                    // If the cache was already delivered, this error is set but never shown,
                    // because fromCache suppresses deliverResult.
                    error = new CodeInfo(CodeInfo.codeNoNetwork, "网络连接不可用");
                    return null;
                }
                /*
                http连接服务端去获取数据
                 */
                String respStr = HttpHelper.sendRequest(url, method, request);
                baseJsonBean = request.parseResponse(respStr);
                // 如果正确的返回，则保存用来缓存。
                if (BaseJsonBean.checkResult(baseJsonBean) && !TextUtil.isEmpty(url) && config.joinWhitelist().contains(url) && config.getDatabase() != null && !TextUtil.isEmpty(respStr)) {
                    // The response is written only on success, for a whitelisted URL, with a
                    // database and non-empty text. An existing entry is rewritten only when the
                    // text changed; otherwise a new row is inserted.
                    if (!TextUtil.isEmpty(cache)) {
                        if (!respStr.equals(cache)) {
                            CacheDao.updateCache(db, cacheUrl, respStr);
                        }
                    } else {
                        CacheDao.insertCache(db, cacheUrl, respStr);
                    }
                }
                // After a cache hit the fresh response is stored but not delivered; the listener
                // sees only the cached version for this run.
                if (fromCache) { // 如果已经执行过，缓存，则不执行onSuccess方法
                    return null;
                }
            } catch (Exception e) {
                Logger.error("网络请求异常:" + url);
                Logger.error(e);
                // Any failure in the steps above becomes codeHttpError carrying the exception
                // message, and the bean is dropped.
                error = new CodeInfo(CodeInfo.codeHttpError, "httpError", "网络请求异常" + e.getMessage());
                baseJsonBean = null;
            }
        }

        return baseJsonBean;
    }

    protected void reportProgress(Integer... values){
        super.onProgressUpdate(values);
    }

    protected void deliverResult(BaseJsonBean baseJsonBean){
        // Errors are reported before beans are checked. An error goes to onError; a null bean with
        // no error becomes codeUnparsableData; otherwise onSuccess runs.
        if (!fromCache) { // 如果已经执行过，缓存，则不执行onSuccess方法
            // 结束动画
            if (dialog != null) {
                handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            }
            if (listener != null) {
                // 回调错误返回信息
                if (error != null) {
                    listener.onError(error);
                    // Strict mode adds logging, and for some codes a toast. codeNoNetwork and
                    // codeHttpError are only logged.
                    if (config.isStrictMode()) {
                        if (error.getCode() == CodeInfo.codeUnparsableData) {
                            Logger.error(CodeInfo.codeUnparsableData + "返回的数据不合法，不能解析");
                            ToastUtils.showShort(config.getContext(), "返回的数据不合法，不能解析");
                        } else if (error.getCode() == CodeInfo.codeNullRequest) {
                            Logger.error(CodeInfo.codeNullRequest + config.getContext().getString(R.string.serveragent_request_isnull));
                            ToastUtils.showShort(config.getContext(), config.getContext().getString(R.string.serveragent_request_isnull));
                        } else if (error.getCode() == CodeInfo.codeNoNetwork) {
                            Logger.error(CodeInfo.codeNoNetwork + "网络连接不可用");
                        } else if (error.getCode() == CodeInfo.codeHttpError) {
                            Logger.error(CodeInfo.codeHttpError + "网络请求异常");
                        } else if (error.getCode() == CodeInfo.codeParamMissing) {
                            if (TextUtil.isEmpty(Boolean.valueOf(config.isDebug())) && !TextUtil.isEmpty(error.getMessage())) {
                                Logger.error(CodeInfo.codeParamMissing + error.getMessage());
                                ToastUtils.showShort(config.getContext(), error.getMessage());
                            }
                        }
                    }
                } else if (baseJsonBean == null) {
                    // Reached when parsing returned null without setting an error, including the
                    // cacheEnabled path.
                    Logger.error(CodeInfo.codeUnparsableData + "返回的数据不合法，不能解析,jsonBean is null");
                    listener.onError(new CodeInfo(CodeInfo.codeUnparsableData, "返回的数据不合法，不能解析"));
                } else {
                    listener.onSuccess(baseJsonBean);
                }
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Only calls super, so cancelling leaves the dialog and listener untouched.
        super.onCancelled();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task. Dialog
     * changes and cached callbacks therefore run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    // The isShowing checks make repeated show or dismiss messages harmless.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case MSG_CALLBACK:
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
