/*
 * Sends the video platform's HTTP calls. Most public methods tag the passed request with a service
 * type, log the endpoint and start a new HttpRequestTask for that endpoint on one cached thread
 * pool that every call shares. Each returns that task while results go to the RequestListener.
 * Most calls come in pairs: the short form passes a null loading dialog and HTTP GET to the full
 * form. Callers get the singleton through getInstance, which also prepares a Looper on the calling
 * thread if it has none. Several calls rewrite fields of the caller's request object before
 * sending it, so those changes stay visible to the caller afterwards.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.AssetDetailRequest;
import com.belnelia.transport.iepg.request.AssetListRequest;
import com.belnelia.transport.iepg.request.AssetListVoRequest;
import com.belnelia.transport.iepg.request.AssetSourceRequest;
import com.belnelia.transport.iepg.request.BatchVideoListRequest;
import com.belnelia.transport.iepg.request.BookMarkInfoListRequest;
import com.belnelia.transport.iepg.request.CatalogAssetListRequest;
import com.belnelia.transport.iepg.request.CatalogInfoRequest;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.request.ChannelDetailRequest;
import com.belnelia.transport.iepg.request.ChannelGroupInfoListRequest;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.request.ChannelSrcRequest;
import com.belnelia.transport.iepg.request.ChannelVersionListRequest;
import com.belnelia.transport.iepg.request.CityCodeRequest;
import com.belnelia.transport.iepg.request.CityInfoRequest;
import com.belnelia.transport.iepg.request.DataVersionRequest;
import com.belnelia.transport.iepg.request.GetLivePlayUrlRequest;
import com.belnelia.transport.iepg.request.GetPramRequest;
import com.belnelia.transport.iepg.request.HomePageRequest;
import com.belnelia.transport.iepg.request.NetworkVideoListRequest;
import com.belnelia.transport.iepg.request.PlayUrlListRequest;
import com.belnelia.transport.iepg.request.ProgramInfoListRequest;
import com.belnelia.transport.iepg.request.ResourceAssetListRequest;
import com.belnelia.transport.iepg.request.SearchHotRequest;
import com.belnelia.transport.iepg.request.SearchLabelRequest;
import com.belnelia.transport.iepg.request.SystemTimeRequest;
import com.belnelia.transport.iepg.request.TopChannelInfoListRequest;
import com.belnelia.transport.iepg.request.VideoListRequest;
import com.belnelia.transport.url.RequestIepgUrls;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps no per-request state; concurrent callers on different threads share only the executor and
 * the singleton reference.
 */
public class IepgRequestManager {
    /**
     * Cached thread pool: idle threads are reused and new ones are created with no upper bound, so
     * simultaneous requests run in parallel instead of queueing behind each other. It is assigned
     * once, in the private constructor, and used by every request method below.
     */
    private Executor executor;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager and never a half-constructed one.
     */
    private static volatile IepgRequestManager instance;

    private IepgRequestManager() {
        this.executor = Executors.newCachedThreadPool(); //缓存池
    }

    /**
     * Creates the single instance lazily with double-checked locking. The first null check skips
     * the lock once the instance exists; the second, inside the lock, stops two threads that both
     * saw null from each building their own manager.
     */
    public static IepgRequestManager getInstance() {
        if (instance == null) {
            synchronized (IepgRequestManager.class) {
                if (instance == null) {
                    instance = new IepgRequestManager();
                }
            }
        }

        // 非主线程且尚无 Looper 时才创建
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a Looper, hence the check above. The
            // Looper is only prepared here, never started with Looper.loop, so it handles no
            // messages unless the caller loops it. On the main thread myLooper already returns a
            // Looper, so nothing happens there.
            Looper.prepare();
        }
        return instance;
    }

    /**
     * Shared helper for the EPG calls: marks the request as ServiceType.EPG_URL, then logs the
     * endpoint's description and method value. A null request skips the tagging but is still
     * logged, while iepgurl must be non-null because getDesc is called on it.
     */
    protected void logRequest(ApiRequest tempRequest, RequestIepgUrls iepgurl) {
        if (tempRequest != null) {
            tempRequest.setServiceType(ServiceType.EPG_URL);
        }
        Logger.log("【视频平台】", "开始请求\"" + iepgurl.getDesc() + "\"方法名为" + iepgurl.getValue());
    }

    public HttpRequestTask requestServerConfig(Dialog loadingDialog, GetPramRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Tagged SERVER_CONFIG rather than going through logRequest, which would set EPG_URL; the
        // log line is therefore written inline with the same format.
        request.setServiceType(ServiceType.SERVER_CONFIG);
        Logger.log("【视频平台】", "开始请求\"" + RequestIepgUrls.GET_PRAM.getDesc() + "\"方法名为" + RequestIepgUrls.GET_PRAM.getValue());
        // The request goes to the task as a one-element varargs array, and the value returned by
        // executeOnExecutor is cast back to HttpRequestTask so the caller gets the typed task.
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_PRAM.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestServerConfig(GetPramRequest request, RequestListener requestListener) {
        // Short form: no loading dialog and HTTP GET.
        return requestServerConfig(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestCityCode(Dialog loadingDialog, CityCodeRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Tagged CITY_CODE directly, like the server-config call, and sent to the GET_IP_INFO
        // endpoint.
        request.setServiceType(ServiceType.CITY_CODE);
        Logger.log("【视频平台】", "开始请求\"" + RequestIepgUrls.GET_IP_INFO.getDesc() + "\"方法名为" + RequestIepgUrls.GET_IP_INFO.getValue());
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_IP_INFO.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestCityCode(CityCodeRequest request, RequestListener requestListener) {
        return requestCityCode(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestBookmarks(Dialog loadingDialog, BookMarkInfoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // The service type is set before executeOnExecutor, so the tag is already on the request
        // when it is handed to a pool thread.
        logRequest(request, RequestIepgUrls.USER_GET_BOOK_MARK);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.USER_GET_BOOK_MARK.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestBookmarks(BookMarkInfoListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestBookmarks(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestChannelTypes(Dialog loadingDialog, ChannelGroupInfoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Channel group endpoint; same tag, log and start sequence as the other EPG calls.
        logRequest(request, RequestIepgUrls.GET_CHANNEL_TYPES);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_CHANNEL_TYPES.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestChannelTypes(ChannelGroupInfoListRequest request, RequestListener requestListener) {
        return requestChannelTypes(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestChannels(Dialog loadingDialog, ChannelInfoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Channel list endpoint, tagged EPG_URL through logRequest.
        logRequest(request, RequestIepgUrls.GET_CHANNELS);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_CHANNELS.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestChannels(ChannelInfoListRequest request, RequestListener requestListener) {
        return requestChannels(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestHotChannels(Dialog loadingDialog, ChannelVersionListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Uses ChannelVersionListRequest against the hot-channel endpoint.
        logRequest(request, RequestIepgUrls.GET_HOT_CHANNELS);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_HOT_CHANNELS.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestHotChannels(ChannelVersionListRequest request, RequestListener requestListener) {
        return requestHotChannels(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestChannelProgram(Dialog loadingDialog, ProgramInfoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Program list endpoint for a channel.
        logRequest(request, RequestIepgUrls.GET_CHANNEL_PROGRAM);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_CHANNEL_PROGRAM.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestChannelProgram(ProgramInfoListRequest request, RequestListener requestListener) {
        return requestChannelProgram(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestChannelDetail(Dialog loadingDialog, ChannelDetailRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Single-channel detail endpoint.
        logRequest(request, RequestIepgUrls.GET_CHANNEL_DETAIL);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_CHANNEL_DETAIL.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestChannelDetail(ChannelDetailRequest request, RequestListener requestListener) {
        return requestChannelDetail(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestCurrentProgram(Dialog loadingDialog, ChannelCurrentProgramRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Full form still sends the whole request to the EPG endpoint, unlike its short form
        // below.
        logRequest(request, RequestIepgUrls.GET_CHANNEL_CURRNET_PROGRAM);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_CHANNEL_CURRNET_PROGRAM.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestCurrentProgram(ChannelCurrentProgramRequest request, RequestListener requestListener) {
        // This short form does not call the dialog version above. It passes only the channel
        // resource code to AppManager.getChannelCurrentProgram and returns whatever task that
        // returns, so no EPG tagging or logging happens here and the request's other fields are
        // not passed on.
        String resourceCodes = request.getChannelResourceCode();
        return AppManager.getInstance().getChannelCurrentProgram(resourceCodes, requestListener);
    }


    public HttpRequestTask requestPlayUrl(Dialog loadingDialog,
                                          PlayUrlListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Play URL endpoint; the task runs on the shared executor field.
        logRequest(request, RequestIepgUrls.GET_PLAY_URL);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_PLAY_URL.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestPlayUrl(PlayUrlListRequest request,
                                          RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestPlayUrl(null, request, HttpMethod.GET, requestListener);
    }

    /**
     * 获取系统时间
     */
    public HttpRequestTask requestSystemTime(Dialog loadingDialog,
                                             SystemTimeRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Tags EPG_URL and logs before the system time task starts.
        logRequest(request, RequestIepgUrls.GET_SYSTEM_TIME);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_SYSTEM_TIME.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestSystemTime(SystemTimeRequest request,
                                             RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestSystemTime(null, request, HttpMethod.GET, requestListener);
    }

    /**
     * 获取用户的主页信息
     */
    public HttpRequestTask requestHomepageContent(Dialog loadingDialog,
                                                  HomePageRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Homepage content endpoint, same sequence as the other EPG calls.
        logRequest(request, RequestIepgUrls.GET_HOMEPAGE_CONTENT);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_HOMEPAGE_CONTENT.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestHomepageContent(HomePageRequest request,
                                                  RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestHomepageContent(null, request, HttpMethod.GET,
                requestListener);
    }

    /**
     * 请求播放频道地址接口
     */
    public HttpRequestTask requestLivePlayUrl(Dialog loadingDialog,
                                              GetLivePlayUrlRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Live play URL endpoint for a channel.
        logRequest(request, RequestIepgUrls.GET_LIVE_PLAYURL);

        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_LIVE_PLAYURL.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestLivePlayUrl(GetLivePlayUrlRequest request,
                                              RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestLivePlayUrl(null, request, HttpMethod.GET,
                requestListener);
    }

    /**
     * 获取第一级频道列表
     */
    public HttpRequestTask requestTopChannels(Dialog loadingDialog,
                                              TopChannelInfoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Top-level channel list endpoint.
        logRequest(request, RequestIepgUrls.GET_TOP_CHANNELS);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_TOP_CHANNELS.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestTopChannels(TopChannelInfoListRequest request,
                                              RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestTopChannels(null, request, HttpMethod.GET, requestListener);
    }

    /**
     * 获取版本号接口
     */
    public HttpRequestTask requestVersion(Dialog loadingDialog,
                                          DataVersionRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Data version endpoint.
        logRequest(request, RequestIepgUrls.GET_VERSION);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_VERSION.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestVersion(DataVersionRequest request,
                                          RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestVersion(null, request, HttpMethod.GET, requestListener);
    }

    /**
     * 获取频道源接口
     */
    public HttpRequestTask requestChannelSource(ChannelSrcRequest request,
                                                RequestListener requestListener) {
        // The only form of this call: it always sends GET with no loading dialog, so callers
        // cannot choose the HTTP method.
        logRequest(request, RequestIepgUrls.GET_CHANNELSRC);
        return (HttpRequestTask) new HttpRequestTask(null,
                RequestIepgUrls.GET_CHANNELSRC.getValue(), HttpMethod.GET,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    /**
     * 获取城市信息
     */
    public HttpRequestTask requestCityInfo(Dialog loadingDialog,
                                           CityInfoRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // City info endpoint, tagged EPG_URL, unlike requestCityCode, which uses CITY_CODE.
        logRequest(request, RequestIepgUrls.GET_CITY_INFO);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_CITY_INFO.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestCityInfo(CityInfoRequest request,
                                           RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestCityInfo(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestCatalog(Dialog loadingDialog,
                                          CatalogInfoRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Catalog endpoint.
        logRequest(request, RequestIepgUrls.GET_CATALOG);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog,
                RequestIepgUrls.GET_CATALOG.getValue(), httpMethod,
                requestListener).executeOnExecutor(executor,
                new ApiRequest[]{request});
    }

    public HttpRequestTask requestCatalog(CatalogInfoRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestCatalog(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestRecommends(Dialog loadingDialog, AssetListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // FFK 类型按 UNKNOWN 请求
        if (request.getVersionType() == VersionType.FFK) {
            request.setVersionType(VersionType.UNKNOWN);
        }
        logRequest(request, RequestIepgUrls.GET_RECOMMENDS);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_RECOMMENDS.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestRecommends(AssetListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET; the FFK rewrite still applies through the full form.
        return requestRecommends(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestSearchHots(Dialog loadingDialog, SearchHotRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // FFK 类型按 UNKNOWN 请求
        if (request.getVersionType() == VersionType.FFK) {
            request.setVersionType(VersionType.UNKNOWN);
        }
        logRequest(request, RequestIepgUrls.GET_SEARCHHOTS);
        // The hot-search endpoint gets the possibly rewritten request.
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_SEARCHHOTS.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestSearchHots(SearchHotRequest request, RequestListener requestListener) {
        return requestSearchHots(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestAssetList(Dialog loadingDialog, CatalogAssetListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // FFK 类型按 UNKNOWN 请求
        if (request.getVersionType() == VersionType.FFK) {
            request.setVersionType(VersionType.UNKNOWN);
        }
        logRequest(request, RequestIepgUrls.GET_ASSET_LIST);
        // Catalog asset list endpoint.
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_ASSET_LIST.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestAssetList(CatalogAssetListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestAssetList(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestAssetDetail(Dialog loadingDialog, AssetDetailRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // No version-type rewrite here, so an FFK request is sent as FFK.
        logRequest(request, RequestIepgUrls.GET_ASSET_DETAIL);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_ASSET_DETAIL.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestAssetDetail(AssetDetailRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestAssetDetail(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestAssetListByPackageCode(Dialog loadingDialog, ResourceAssetListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Asset list by package code; no version-type handling.
        logRequest(request, RequestIepgUrls.GET_ASSET_LIST_BY_PACKAGECODE);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_ASSET_LIST_BY_PACKAGECODE.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestAssetListByPackageCode(ResourceAssetListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestAssetListByPackageCode(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestSearchLabel(Dialog loadingDialog, SearchLabelRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Search label endpoint.
        logRequest(request, RequestIepgUrls.GET_SEARCH_LABEL);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_SEARCH_LABEL.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestSearchLabel(SearchLabelRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestSearchLabel(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestRelateAsset(Dialog loadingDialog, AssetListVoRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // FFK 类型按 UNKNOWN 请求
        if (request.getVersionType() == VersionType.FFK) {
            request.setVersionType(VersionType.UNKNOWN);
        }
        logRequest(request, RequestIepgUrls.GET_RELATE_ASSET);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_RELATE_ASSET.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestRelateAsset(AssetListVoRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestRelateAsset(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestAssetSource(Dialog loadingDialog, AssetSourceRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // FFK 类型请求时设置 cmdEncrypt 为 "1"
        if (request.getVersionType() == VersionType.FFK) {
            request.setCmdEncrypt("1");
        }
        logRequest(request, RequestIepgUrls.GET_ASSET_SRC);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_ASSET_SRC.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestAssetSource(AssetSourceRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestAssetSource(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestNetworkVideo(Dialog loadingDialog, NetworkVideoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Network video list endpoint.
        logRequest(request, RequestIepgUrls.GET_NETWORK_VIDEO);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_NETWORK_VIDEO.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestNetworkVideo(NetworkVideoListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestNetworkVideo(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestAssetWebPlayers(Dialog loadingDialog, AssetSourceRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Takes the same AssetSourceRequest type as requestAssetSource but does no FFK handling,
        // so cmdEncrypt is sent as the caller left it.
        logRequest(request, RequestIepgUrls.GET_ASSET_WEB_PLAYERS);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_ASSET_WEB_PLAYERS.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestAssetWebPlayers(AssetSourceRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestAssetWebPlayers(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestBatchVideoList(Dialog loadingDialog, BatchVideoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Batch video list endpoint.
        logRequest(request, RequestIepgUrls.GET_BATCH_VIDEO_LIST);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_BATCH_VIDEO_LIST.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestBatchVideoList(BatchVideoListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestBatchVideoList(null, request, HttpMethod.GET, requestListener);
    }

    public HttpRequestTask requestVideoList(Dialog loadingDialog, VideoListRequest request, HttpMethod httpMethod, RequestListener requestListener) {
        // Video list endpoint.
        logRequest(request, RequestIepgUrls.GET_VIDEO_LIST);
        return (HttpRequestTask) new HttpRequestTask(loadingDialog, RequestIepgUrls.GET_VIDEO_LIST.getValue(), httpMethod, requestListener).executeOnExecutor(this.executor, new ApiRequest[]{request});
    }

    public HttpRequestTask requestVideoList(VideoListRequest request, RequestListener requestListener) {
        // Short form: null dialog, GET.
        return requestVideoList(null, request, HttpMethod.GET, requestListener);
    }
}
