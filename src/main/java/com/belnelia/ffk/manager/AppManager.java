/*
 * Serves as one shared entry point that turns app-level operations into transport requests and
 * hands the results back to callers as Handler messages, callback calls or SharePrefs entries.
 * Startup work is chained: a serverConfig load applies server parameters, syncs the server clock
 * and then requests the terminalConfig. fetchCityCode stores location fields that fetchCityInfo
 * and reportDeviceInfo later read back. Every successful login goes through saveUserSession, which
 * fills UserSession and saves the ticket that autoLogin reuses on a later start; logout clears
 * both. Alarm reports are throttled per key in SharePrefs and posted on the main looper, and an
 * accepted report can start a log upload and a notice to the connected box.
 */
package com.belnelia.ffk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.elvatro.been.IDFProtocolData;
import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.AlarmCode;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.ResTransport;
import com.belnelia.transport.UmsTransport;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.YnmTransport;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.depg.request.TimeAxisRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.IepgReporter;
import com.belnelia.transport.iepg.request.AssetListRequest;
import com.belnelia.transport.iepg.request.CatalogAssetListRequest;
import com.belnelia.transport.iepg.request.CatalogInfoRequest;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.request.ChannelGroupInfoListRequest;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.request.CityCodeRequest;
import com.belnelia.transport.iepg.request.CityInfoRequest;
import com.belnelia.transport.iepg.request.GetLivePlayUrlRequest;
import com.belnelia.transport.iepg.request.GetPramRequest;
import com.belnelia.transport.iepg.request.PlayUrlListRequest;
import com.belnelia.transport.iepg.request.ProgramInfoListRequest;
import com.belnelia.transport.iepg.request.SearchLabelRequest;
import com.belnelia.transport.iepg.request.SystemTimeRequest;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.Pram;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelType;
import com.belnelia.transport.iepg.response.CityCodeJson;
import com.belnelia.transport.iepg.response.CityInfoJson;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.transport.iepg.response.GetPramJson;
import com.belnelia.transport.iepg.response.ProgramEntry;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.transport.iepg.response.SystemTimeJson;
import com.belnelia.transport.res.dto.XiuDrawConfigBean;
import com.belnelia.transport.res.dto.XiuInfoBean;
import com.belnelia.transport.res.request.DrawConfigRequest;
import com.belnelia.transport.res.request.GetJsUrlRequest;
import com.belnelia.transport.res.request.InfoRequest;
import com.belnelia.transport.res.response.XiuDrawConfigJson;
import com.belnelia.transport.res.response.XiuGetJsUrlJson;
import com.belnelia.transport.res.response.XiuInfoJson;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.ums.request.DeviceSerialLogRequest;
import com.belnelia.transport.ums.request.XmppStatusRequest;
import com.belnelia.transport.ums.response.XmppStatusJson;
import com.belnelia.transport.usercenter.request.BookMarkRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.transport.usercenter.request.GetLongUrlRequest;
import com.belnelia.transport.usercenter.request.PhoneSmsRequest;
import com.belnelia.transport.usercenter.request.UserRegisterRequest;
import com.belnelia.transport.usercenter.request.UserTicketRequest;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.transport.usercenter.response.BookMarkJson;
import com.belnelia.transport.usercenter.response.GetLongUrlJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.transport.ynm.DeviceUtil;
import com.belnelia.transport.ynm.request.BoxInfoRequest;
import com.belnelia.transport.ynm.request.EventReportRequest;
import com.belnelia.transport.ynm.request.ServiceAlarmRequest;
import com.belnelia.transport.ynm.response.ReportServiceAlarmJson;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Declares no instance fields. Everything shared between calls lives in SharePrefs, UserSession,
 * BaseApplication statics and the static retry counter, so callers anywhere in the app read and
 * write the same values through this one object.
 */
public class AppManager {

    /**
     * 获取播放串地址成功
     */
    public static final int MSG_PLAY_URL_OK = 114;

    /**
     * 获取播放串地址失败
     */
    public static final int MSG_PLAY_URL_FAILED = 113;

    /**
     * 获取直播地址成功
     */
    public static final int MSG_LIVE_URL_OK = 102;

    /**
     * 获取直播地址失败
     */
    public static final int MSG_LIVE_URL_FAILED = 103;


    /**
     * 获取长短连接成功
     */
    public static final int MSG_LONG_URL_OK = 100;

    /**
     * 获取长短连接失败
     */
    public static final int MSG_LONG_URL_FAILED = 101;


    /**
     * Sent by getAssetList with the AssetListJson as obj. The numbers 1 to 7 used by the asset,
     * catalog and label requests are separate from the 100 to 114 range of the URL codes above, so
     * one Handler can serve several of these requests and still tell the replies apart by what
     * alone.
     */
    public static final int MSG_ASSET_LIST = 1;
    /**
     * Sent by getAssetVoList. arg1 carries the index the caller passed, so several first-page
     * requests sharing one Handler can be matched to the section that asked for them.
     */
    public static final int MSG_ASSET_VO_LIST = 2;
    /**
     * Sent by getAssetVoListByPage. arg1 carries the requested page number, so the receiver can
     * append the results or replace its list depending on the page.
     */
    public static final int MSG_ASSET_VO_LIST_BY_PAGE = 5;
    /**
     * Sent by getCatalogInfo with the CatalogInfoJson as obj.
     */
    public static final int MSG_CATALOG_INFO = 6;
    /**
     * Sent by getSearchLabels with the SearchLabelJson as obj.
     */
    public static final int MSG_SEARCH_LABEL = 7;
    private static final String LOG_TAG = "SKManager";

    /**
     * volatile is required for the double-checked locking in getInstance: without it, another
     * thread could see a non-null reference before the constructor has finished.
     */
    private static volatile AppManager instance = null;

    /**
     * Counts failed serverConfig loads. onError compares the counter before raising it, so the
     * values 0, 1 and 2 each allow one more attempt. A successful serverConfig response resets it
     * to 0, which lets a later failure retry again.
     */
    static int serverConfigRetryCount;//获取地址配置尝试次数

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private AppManager() {

    }

    /**
     * Checks for null once without the lock for speed and again inside the lock, so two threads
     * racing on the first call still create only one instance.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载配置
     *
     * @param context 上下文
     * @param type    serverConfig|terminalConfig
     */
    public void loadConfig(final Context context, final String type) {
        // 配置初始化
        if (TextUtil.isEmpty(SharePrefs.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), ""))) {
            // When no server config has been stored yet, the bundled default string is saved
            // before the request is built, so the first request has a configuration stored under
            // the same key that a later run would find.
            String configString = context.getString(R.string.default_server_config);
            SharePrefs.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), configString);
        }

        // The type string names the parameter group on the server. The success handler below
        // checks that same string to decide whether it is handling a server or a terminal
        // response.
        GetPramRequest request = new GetPramRequest();
        request.setPramName(type);
        IepgRequestManager.getInstance().requestServerConfig(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                // A null bean or a failed result check ends the callback with no changes. A
                // failure reported this way does not go through onError, so it does not trigger
                // the retry logic there.
                if (bean == null || !BaseJsonBean.checkResult(null, bean)) {
                    return;
                }

                GetPramJson json = (GetPramJson) bean;
                if(TextUtil.isEmpty(json)){
                    return;
                }

                // Compared without regard to case, so "ServerConfig" and "serverConfig" take the
                // same branch. Any other type string gets a response that is checked but then
                // ignored.
                if ("serverConfig".equalsIgnoreCase(type)) {
                    List<Pram> prams = json.getDatas();
                    if (!TextUtil.isEmpty(prams)) {
                        // The transport config receives the application context before any
                        // parameter is applied, and each key/value pair is then applied in the
                        // order the server returned them.
                        TransportConfig.getInstance().setContext(BaseApplication.getAppContext());
                        for (Pram param : prams) {
                            ServerConfig.applyParam(param.getPramKey(), param.getPramValue());
                        }
                    }

                    // The retry counter is reset only after a valid serverConfig response has been
                    // handled, so a later failure starts a fresh series of up to three retries.
                    serverConfigRetryCount = 0;
                    IepgReporter.init();
                    syncServerTime(); // 获取服务器时间
                    // 获取终端配置
                    loadConfig(context, "terminalConfig");

                    // The null listener means the time-axis response is not handled in this class.
                    TimeAxisRequest timeAxisRequest = new TimeAxisRequest();
                    DepgTransport.getInstance().getTimeAxis(timeAxisRequest, null);
                }else if("terminalConfig".equalsIgnoreCase(type)){
                    List<Pram> prams = json.getDatas();
                    if (!TextUtil.isEmpty(prams)) {
                        for (Pram param : prams) {
                            if (param.getPramKey().equals("liveVerOff")) {
                                SharePrefs.getInstance().putString("liveVerOff", param.getPramValue());
                            } else if (param.getPramKey().equals("collectionStrategy")) {
                                // The value is split on "&" into pairs and each pair on "=". For
                                // example, "intervalOntime=30&duration=10" stores "30" under
                                // intervalOntime and "10" under duration. Pairs with other names
                                // are skipped.
                                String colloectiongStraegy[] = param.getPramValue().split("&");
                                for (String str : colloectiongStraegy) {
                                    String first[] = str.split("=");
                                    if ("intervalOntime".equals(first[0])) {
                                        SharePrefs.getInstance().putString("intervalOntime", first[1]);
                                    } else if ("duration".equals(first[0])) {
                                        SharePrefs.getInstance().putString("duration", first[1]);
                                    }
                                }
                            } else if (param.getPramKey().equals("livePlayOff")) {
                                // The value lists "channel:versionName" entries. If this build's
                                // pair appears in it, livePlayOff is stored as false; otherwise it
                                // is stored as true. A pair matches only when no further word or
                                // dot character follows it, so a value holding "abc:2.10" does
                                // not match "abc:2.1".
                                String channelCode = ChannelUtil.getMetaData(BaseApplication.getAppContext(), "UMENG_CHANNEL");
                                String s = channelCode + ":" + PackageUtils.getVersionName(BaseApplication.getAppContext());
                                if (Pattern.compile(Pattern.quote(s) + "(?![\\w.])").matcher(param.getPramValue()).find()) {
                                    SharePrefs.getInstance().putBoolean("livePlayOff", false);
                                } else {
                                    SharePrefs.getInstance().putBoolean("livePlayOff", true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                // Only serverConfig failures are retried; a failed terminalConfig load is dropped.
                // The new request is queued before the counter is raised, and the attempt number
                // in the log reflects the raised value.
                if ("serverConfig".equalsIgnoreCase(type) && serverConfigRetryCount < 3) {
                    // 尝试三次获取配置
                    loadConfig(context, type);
                    serverConfigRetryCount++;
                    Logger.e("未获取到数据重新获取次数" + serverConfigRetryCount);
                }
            }
        });

    }

    /**
     * Copies the four integer limits from the draw config into SharePrefs. A failed check or a
     * null result leaves any previously stored values in place, and errors are only logged.
     */
    public void fetchDrawConfig() {
        DrawConfigRequest request = new DrawConfigRequest();
        ResTransport.getInstance().requestDrawConfig(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                if (TextUtil.isEmpty(bean) || !BaseJsonBean.checkResult(bean)) {
                    return;
                }

                XiuDrawConfigJson json = (XiuDrawConfigJson) bean;
                XiuDrawConfigBean config = json.getResult();
                if (config != null) {
                    SharePrefs.getInstance().putInt("not_Wait_Gold", config.getNotWaitGold());
                    SharePrefs.getInstance().putInt("share_Gold", config.getShareGold());
                    SharePrefs.getInstance().putInt("with_draw_Min", config.getWithdrawMin());
                    SharePrefs.getInstance().putInt("with_draw_Max", config.getWithdrawMax());

                }
            }

            @Override
            public void onError(CodeInfo error) {
                Logger.e(error);
            }
        });
    }


    /**
     * 获取城市编码
     *
     * @param context 上下文
     */
    public void fetchCityCode(final Context context) {

        // 配置初始化
        if (TextUtil.isEmpty(SharePrefs.getInstance().getString(ServiceType.CITY_CODE.getValue(), ""))) {
            // Seeds the city-code service setting from a bundled default string when none has been
            // stored, in the same way loadConfig seeds the server config.
            String configString = context.getString(R.string.get_city_code_config);
            SharePrefs.getInstance().putString(ServiceType.CITY_CODE.getValue(), configString);
        }

        CityCodeRequest request = new CityCodeRequest();
        IepgRequestManager.getInstance().requestCityCode(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                // A null response returns before reportInitialize and fetchCityInfo run. A
                // non-null response runs both, even when its result check fails.
                if (jsonBean == null) {
                    return;
                }

                if (BaseJsonBean.checkResult(jsonBean)) {
                    CityCodeJson cityCodeJson = (CityCodeJson) jsonBean;
                    // The location fields are stored only when the body code is "0" and data is
                    // present. The twelve "third_*" keys written below are read back by
                    // fetchCityInfo and reportDeviceInfo.
                    if (!TextUtil.isEmpty(cityCodeJson) && "0".equals(cityCodeJson.getCode()) && !TextUtil.isEmpty(cityCodeJson.getData())) {

                        SharePrefs.getInstance().putString("third_country_id", cityCodeJson.getData().getCountry_id());
                        SharePrefs.getInstance().putString("third_country_name", cityCodeJson.getData().getCountry());
                        SharePrefs.getInstance().putString("third_area_id", cityCodeJson.getData().getArea_id());
                        SharePrefs.getInstance().putString("third_area_name", cityCodeJson.getData().getArea());
                        SharePrefs.getInstance().putString("third_region_id", cityCodeJson.getData().getRegion_id());
                        SharePrefs.getInstance().putString("third_region_name", cityCodeJson.getData().getRegion());
                        SharePrefs.getInstance().putString("third_city_id", cityCodeJson.getData().getCity_id());
                        SharePrefs.getInstance().putString("third_city_name", cityCodeJson.getData().getCity());
                        SharePrefs.getInstance().putString("third_county_id", cityCodeJson.getData().getCounty_id());
                        SharePrefs.getInstance().putString("third_county_name", cityCodeJson.getData().getCounty());
                        SharePrefs.getInstance().putString("third_ip", cityCodeJson.getData().getIp());
                        SharePrefs.getInstance().putString("third_isp", cityCodeJson.getData().getIsp());
                    }
                }

                // Runs whether or not the location fields were just stored, so initialization is
                // reported even when the lookup gave no usable data.
                DataReportManager.getInstance().reportInitialize(context);

                String cityCode = SharePrefs.getInstance().getString("citycodeConfig", "");
                // City info is requested only for builds whose version type is not FFK and only
                // while no citycodeConfig value is stored; the error path below applies the same
                // test.
                if (!VersionType.FFK.equals(BaseApplication.getVersionType()) && TextUtil.isEmpty(cityCode)) {
                    fetchCityInfo();
                }
            }

            @Override
            public void onError(CodeInfo error) {
                // The failure path repeats the success follow-up, so a failed lookup still reports
                // initialization and can still request city info using whatever "third_*" values
                // an earlier run saved.
                super.onError(error);
                Logger.e(LOG_TAG, "error" + error.getMessage());
                DataReportManager.getInstance().reportInitialize(context);
                String cityCode = SharePrefs.getInstance().getString("citycodeConfig", "");
                if (!VersionType.FFK.equals(BaseApplication.getVersionType()) && TextUtil.isEmpty(cityCode)) {
                    fetchCityInfo();
                }
            }
        });
    }

    private void fetchCityInfo() {

        // The three IDs come from the values fetchCityCode stored. Each defaults to an empty
        // string when that lookup has never succeeded.
        String regionId = SharePrefs.getInstance().getString("third_region_id", "");
        String cityId = SharePrefs.getInstance().getString("third_city_id", "");
        String countyId = SharePrefs.getInstance().getString("third_county_id", "");

        CityInfoRequest request = new CityInfoRequest();
        request.setRegionId(regionId);
        request.setCityId(cityId);
        request.setCountyId(countyId);

        IepgRequestManager.getInstance().requestCityInfo(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (jsonBean == null) {
                    return;
                }
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                Logger.e("", "getCityCode   bol==" + bol);
                if (bol) {
                    CityInfoJson bean = (CityInfoJson) jsonBean;
                    // Only the city code from the returned region is kept, under "city_code".
                    SharePrefs.getInstance().putString("city_code", bean.getRegion().getCityCode());
                }

            }
        });

        // Runs as soon as the request has been queued, not after its response arrives. The device
        // report therefore carries the region and city values already in SharePrefs.
        reportDeviceInfo("应用启动成功获取区域时上报");
    }

    /**
     * 服务器时间同步
     */
    private static void syncServerTime() {
        // Computes the offset between the server clock and the local clock in whole seconds and
        // keeps it both in memory and in SharePrefs.
        SystemTimeRequest request = new SystemTimeRequest();
        IepgRequestManager.getInstance().requestSystemTime(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(null, jsonBean)) {
                    SystemTimeJson response = (SystemTimeJson) jsonBean;
                    // Server seconds minus local seconds. For example, a server time of 1000 s
                    // against a local time of 990 s gives a delta of 10, meaning the local clock
                    // is 10 seconds behind.
                    long deltaTime = TimeUtils.toSeconds(response.getDateTime()) - System.currentTimeMillis() / 1000;
                    BaseApplication.serverTimeDelta = deltaTime;
                    SharePrefs.getInstance().putLong("deltatime", BaseApplication.serverTimeDelta);
                } else {
                    // A failed check resets the in-memory delta to 0 but leaves the stored
                    // "deltatime" value unchanged. No onError override is given, so a transport
                    // error changes neither.
                    BaseApplication.serverTimeDelta = 0;
                }
            }
        });

    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Does nothing when a session is already active; otherwise it tries to restore one from
        // the saved ticket.
        if (!UserSession.getInstance().isLoggedIn()) {
            // 未登录 ticket登录
            reloginWithTicket();
        }
    }

    /**
     * ticket登录
     */
    private void reloginWithTicket() {
        // The ticket is saved by saveUserSession and removed by logout, so after a logout this
        // returns without making a request.
        final String ticket = SharePrefs.getInstance().getString("ticket", null);
        if (ticket == null) {
            return;
        }
        UserTicketRequest request = new UserTicketRequest();
        request.setTicket(ticket);
        request.setDeviceId(DeviceIdUtil.getDeviceId());
        UserCenterTransport.getInstance().getUserInfo(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(jsonBean)) {
                    UsertJson response = (UsertJson) jsonBean;
                    if (response != null) {
                        if (!TextUtil.isEmpty(response.getResult())) {
                            // The returned user gets the stored ticket before it is saved, because
                            // saveUserSession takes the session key and the saved "ticket" value
                            // from the user object.
                            response.getResult().setTicket(ticket);
                            saveUserSession(response.getResult());
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    /**
     * 用户登录
     *
     * @param context     上下文
     * @param handler     绑定用户
     * @param accountName 手机号|第三方openId
     * @param password    验证码|第三方accessToken
     * @param type        CODE|WX|QQ|SW|DOUBAN
     * @param appId       第三方应用ID
     */
    public AsyncTask userLogin(final Context context, final Handler handler, final String accountName, final String password, final String type, final String appId, final String msgWebId) {


        // Returns null, with no request and no Handler message, when either credential is empty.
        // thirdPartyLogin relies on this when a platform returns no openId or token.
        if (TextUtil.isEmpty(accountName) || TextUtil.isEmpty(password)) {
            return null;
        }
        AsyncTask task = null;
        // "CODE" logs in with a phone number and SMS code. Every other type is sent as a
        // third-party login, with accountName as the openId and password as the access token.
        if ("CODE".equals(type)) {
            PhoneSmsRequest request = new PhoneSmsRequest();
            request.setPhone(accountName);
            request.setSmsActCode(password);
            request.setDeviceId(DeviceIdUtil.getDeviceId());
            task = UserCenterTransport.getInstance().loginByPhone(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonBean) {
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        UsertJson response = (UsertJson) jsonBean;
                        if (response.getResult() != null) {
                            saveUserSession(response.getResult());
                            if (handler != null) {
                                // 1201 tells the Handler that login succeeded; obj is the full
                                // UsertJson. The session has already been saved when this arrives.
                                Message m = handler.obtainMessage(1201, response);
                                handler.sendMessage(m);
                            }
                        }
                    }
                }

                @Override
                public void onError(CodeInfo error) {
                    Logger.e("auto  userLogIn erro:");
                    super.onError(error);
                    if (handler != null) {
                        UsertJson response = new UsertJson();
                        response.setRetInfo(error.getMessage());
                        // 1203 signals failure. On a transport error, a new UsertJson carries only
                        // the error message as retInfo.
                        Message m = handler.obtainMessage(1203, response);
                        handler.sendMessage(m);
                    }
                }
            });
        } else {
            // The third-party request also carries the app ID, the mainId and the device ID, with
            // binding switched off (0).
            UserRegisterRequest request = new UserRegisterRequest();
            request.setName(accountName);
            request.setPassword(password);
            request.setUserType(type);
            request.setBindOpen(0);
            request.setAppId(appId);
            request.setVerifyCount(100);
            request.setMainId(msgWebId);
            request.setDeviceId(DeviceIdUtil.getDeviceId());
            task = UserCenterTransport.getInstance().login(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonBean) {
                    if (TextUtil.isEmpty(jsonBean)) {
                        return;
                    }
                    UsertJson response = (UsertJson) jsonBean;
                    Logger.info("auto  userLogIn:" + (response == null ? response : response.getRetInfo()));
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        if (response.getResult() != null) {
                            // The password and type from the call are set on the result before it
                            // is saved. saveUserSession stores the password as the remote address
                            // and uses the type to choose the analytics sign-in call.
                            response.getResult().setPassword(password);
                            response.getResult().setUserType(type);
                            saveUserSession(response.getResult());
                            if (handler != null) {
                                Message m = handler.obtainMessage(1201, response);
                                handler.sendMessage(m);
                            }
                        }
                    } else if (response.getRet() == 3076) {
                        //绑定手机号
                        ThirdUserBean thirdUserBean = new ThirdUserBean();
                        // ret 3076 asks for a phone number to be bound. The profile fields are
                        // copied into a ThirdUserBean, with the result's id as openId and its
                        // ticket as accessToken, and the session is not saved.
                        thirdUserBean.setHeadPicUrl(response.getResult().getHeadPicUrl());
                        thirdUserBean.setNickname(response.getResult().getNickname());
                        thirdUserBean.setOpenId(response.getResult().getId());
                        thirdUserBean.setType(response.getResult().getUserType());
                        thirdUserBean.setAccessToken(response.getResult().getTicket());
                        if (handler != null) {
                            // 1202 hands the ThirdUserBean to the Handler so the binding step can
                            // continue with the third-party profile.
                            Message m = handler.obtainMessage(1202, thirdUserBean);
                            handler.sendMessage(m);
                        }
                    } else {
                        if (handler != null) {
                            // Any other failed result is passed on as 1203 with the server's own
                            // UsertJson, so the receiver can show its retInfo.
                            Message m = handler.obtainMessage(1203, response);
                            handler.sendMessage(m);
                        }
                    }
                }

                @Override
                public void onError(CodeInfo error) {
                    Logger.e("auto  userLogIn erro:");
                    super.onError(error);
                    if (handler != null) {
                        UsertJson response = new UsertJson();
                        response.setRetInfo(error.getMessage());
                        Message m = handler.obtainMessage(1203, response);
                        handler.sendMessage(m);
                    }
                }
            });
        }


        // The task of whichever branch ran is returned, so the caller can cancel a login that is
        // still pending.
        return task;
    }

    /**
     * 保存用户登录或自动登录成功后的信息
     */
    public boolean saveUserSession(User user) {
        // A null user returns true without changing the session; every path through this method
        // returns true.
        if (user == null) {
            return true;
        }
        try {
            UserSession session = UserSession.getInstance();
            session.setUser(user);
            session.setLoggedIn(true);
            // The session key is the ticket, and the user's name and password are stored as the
            // server and remote addresses.
            session.setSessionKey(user.getTicket());
            session.setServerAddress(user.getName());
            session.setRemoteAddress(user.getPassword());
            // 登录统计
            String source = user.getUserType();
            // QQ, WX and SW logins are recorded in analytics with their provider name. Phone and
            // other types are recorded under the user ID alone.
            if ("QQ".equals(source) || "WX".equals(source) || ("SW".equals(source))) {
                long time = System.currentTimeMillis();
                MobclickAgent.onProfileSignIn(source, user.getId()); // 支持多帐号登陆统计
                Logger.e(LOG_TAG, (System.currentTimeMillis() - time));
            } else {
                MobclickAgent.onProfileSignIn(user.getId());
            }
            // Saving the ticket here lets autoLogin restore the session on a later start. The user
            // name is saved under "userId".
            SharePrefs.getInstance().putString("ticket", user.getTicket());
            SharePrefs.getInstance().putString("userId", user.getName());


            // After the session is set, the reminder service is started, statistics are
            // reinitialized and the device info is reported. Any exception from these steps is
            // logged, and the method still returns true.
            BaseApplication.getAppContext().startService(new Intent(BaseApplication.getAppContext(), SKReminderService.class));
            DataReportManager.getInstance().initStatistics(BaseApplication.getAppContext());
            reportDeviceInfo("用户登录成功保存用户信息时上报");
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return true;
    }

    /**
     * 用户登出
     */
    public void logout(Context context) {
        // Clears the user and logged-in flag, then posts event 6003 on the app event bus before
        // clearing the session key and server address.
        UserSession session = UserSession.getInstance();
        session.setUser(null);
        session.setLoggedIn(false);
        BaseApplication.eventBus.post(new EventMessage(6003));
        session.setSessionKey(null);
        session.setServerAddress(null);
        // Removing the saved ticket stops autoLogin from restoring this session on the next start.
        SharePrefs.getInstance().remove("ticket");
        MobclickAgent.onProfileSignOff();
        DataReportManager.getInstance().initStatistics(context);
    }

    /**
     * 短连接返回长连接
     *
     * @param context 上下文
     * @param handler 绑定
     * @param surl    短连接
     */
    public void getLongUrl(final Context context, final Handler handler, String surl) {
        // The result is sent as MSG_LONG_URL_OK with the long URL string as obj. A non-zero ret, a
        // null bean, an exception or a transport error each send MSG_LONG_URL_FAILED with no obj.
        GetLongUrlRequest longUrlRequest = new GetLongUrlRequest();
        longUrlRequest.setShortKey(surl);
        UserCenterTransport.getInstance().getLongUrl(longUrlRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (jsonBean != null) {
                    try {
                        // The raw ret field is checked here instead of BaseJsonBean.checkResult.
                        // The OK message also needs a non-empty URL and a Handler.
                        if (jsonBean.getRet() == 0) {
                            GetLongUrlJson json = (GetLongUrlJson) jsonBean;
                            String longURL = json.getResult();
                            if (!TextUtil.isEmpty(longURL) && handler != null) {
                                Message msg = new Message();
                                msg.what = MSG_LONG_URL_OK;
                                msg.obj = longURL;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Logger.e(jsonBean.getRetInfo());
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = MSG_LONG_URL_FAILED;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = MSG_LONG_URL_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    try {
                        Logger.e("jsonBean==null");
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = MSG_LONG_URL_FAILED;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = MSG_LONG_URL_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo error) {
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = MSG_LONG_URL_FAILED;
                    handler.sendMessage(msg);
                }

                super.onError(error);
            }
        });
    }

    /**
     * 请求获取直播地址
     *
     * @param handler      绑定handler
     * @param resourceCode 直播编号
     */
    public AsyncTask getLivePlayUrl(final Handler handler, String resourceCode) {
        GetLivePlayUrlRequest request = new GetLivePlayUrlRequest();
        request.setResourceCode(resourceCode);
        // A ticket is attached only when a user is logged in and a user object exists; otherwise
        // the request is sent without one.
        if (UserSession.getInstance().isLoggedIn() && !TextUtil.isEmpty(UserSession.getInstance().getUser())) {
            request.setTicket(UserSession.getInstance().getUser().getTicket());
        }

        return IepgRequestManager.getInstance().requestLivePlayUrl(request, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                if (jsonBean != null) {
                    try {
                        // On ret 0 the whole GetLivePlayUrlJson goes to the Handler as obj with
                        // MSG_LIVE_URL_OK. Any other outcome sends MSG_LIVE_URL_FAILED with no
                        // obj.
                        if (jsonBean.getRet() == 0) {
                            GetLivePlayUrlJson playData = (GetLivePlayUrlJson) jsonBean;
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = MSG_LIVE_URL_OK;
                                msg.obj = jsonBean;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Logger.e(jsonBean.getRetInfo());
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = MSG_LIVE_URL_FAILED;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = MSG_LIVE_URL_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    try {
                        Logger.e("jsonBean==null");
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = MSG_LIVE_URL_FAILED;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = MSG_LIVE_URL_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = MSG_LIVE_URL_FAILED;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 获取所有频道分类
     *
     * @param callBack 回调
     */
    public void getAllChannelTypes(final Callbacks.ChannelTypeCallback callBack) {
        Logger.debug(LOG_TAG, " getAllChannelTypesList call");
        // Loads the channel groups and reports them through the callback as ChannelType objects
        // together with the group version from the response.
        ChannelGroupInfoListRequest request = new ChannelGroupInfoListRequest();
        IepgRequestManager.getInstance().requestChannelTypes(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                Logger.debug(LOG_TAG, " getAllChannelTypesList : onComplete");
                if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                    ChannelGroupInfoListJson response = (ChannelGroupInfoListJson) jsonBean;
                    List<ChannelGroupInfo> list = response.getVideoTypeList();
                    if (list != null) {
                        ArrayList<ChannelType> typeList = new ArrayList<ChannelType>();

                        // Each ChannelGroupInfo becomes one ChannelType in the same order, so the
                        // callback's list matches the server's group order.
                        for (ChannelGroupInfo info : list) {
                            typeList.add(ChannelType.from(info));
                        }
                        Logger.debug(LOG_TAG, " getAllChannelTypesList -- size:" + typeList.size());
                        callBack.onChannelTypes(typeList, response.getGroupVersion());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                // On a transport error the callback receives a null list and version -1, so
                // callers must check for null before using the list.
                callBack.onChannelTypes(null, -1);
                Logger.e(error.getMessage());
            }
        });
    }

    public void loadChannelTypes(final Callbacks.ChannelTypeListCallback listener) {
        getAllChannelTypes(new Callbacks.ChannelTypeCallback() {

            @Override
            public void onChannelTypes(ArrayList<ChannelType> channelTypes, int groupVersion) {

                // Passes only the type list on and drops the group version, for callers that do
                // not track channel versions.
                listener.onChannelTypes(channelTypes);
            }
        });
    }

    /**
     * 获取频道列表
     *
     * @param version   频道版本
     * @param videoType 类型Code
     * @param index     请求页码
     * @param pageSize  每页数目
     * @param listener  回调
     */
    public HttpRequestTask getChannelList(int version, int videoType, int index, int pageSize, RequestListener listener) {
        Logger.debug(LOG_TAG, "getChannelList version:" + version + " videoType:" + videoType + "pageIndex:" + index);
        // The terminal type is always PHONE and the user code is the fixed string "1". The
        // caller's listener receives the raw response unchanged.
        ChannelInfoListRequest request = new ChannelInfoListRequest();
        request.setChannelVersion(version);
        request.setTerminalType((TerminalType.PHONE));
        request.setPageSize(pageSize);
        request.setCurPage(index);
        request.setVideoType(videoType);
        request.setUserCode("1");
        return IepgRequestManager.getInstance().requestChannels(request, listener);
    }

    /**
     * 频道当天节目单
     *
     * @param code     频道编号
     * @param callBack 回调
     */
    public HttpRequestTask getTodayChannelPrograms(final String code, final Callbacks.ProgramListCallback callBack) {
        // Server time in milliseconds is converted to seconds before formatting, so the day is
        // taken from the server clock rather than the device clock.
        long serverTime = BaseApplication.getServerTime() / 1000;
        String curDate = TimeUtils.formatDate(serverTime);
        // The same date string gets fixed start and end times, so the range covers the whole
        // server day from midnight to one second before the next midnight.
        String beginTime = curDate + " 00:00:00";
        String endTime = curDate + " 23:59:59";
        Logger.info("============getChannelProgram===============getChannelProgramList");
        return getInstance().getChannelProgramList(code, beginTime, endTime, callBack);
    }


    /**
     * 获取频道节目单
     *
     * @param code     频道编号
     * @param begin    开始时间
     * @param end      结束时间
     * @param callBack 回调
     */
    public HttpRequestTask getChannelProgramList(final String code, String begin, String end, final Callbacks.ProgramListCallback callBack) {
        Logger.info("============getChannelProgram===============getChannelProgramList");
        Logger.debug(LOG_TAG, "getChannelProgramList channelResourceCode:" + code + " beginTime:" + begin + "endTime:" + end);
        ProgramInfoListRequest request = new ProgramInfoListRequest();
        request.setChannelResourceCode(code);
        request.setBeginTime(begin);
        request.setEndTime(end);
        return IepgRequestManager.getInstance().requestChannelProgram(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                // A failed check calls the callback neither with a list nor with null. A present
                // but missing program list gives null, not an empty list.
                if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                    ProgramInfoListJson response = (ProgramInfoListJson) jsonBean;
                    ArrayList<ProgramEntry> list = new ArrayList<ProgramEntry>();
                    List<ProgramInfo> pr = response.getProgram();
                    if (pr == null) {
                        callBack.onPrograms(null);
                    } else {
                        // Each ProgramInfo is wrapped in its own ProgramEntry, and the order the
                        // server returned is kept.
                        for (ProgramInfo info : pr) {
                            ProgramEntry entry = new ProgramEntry();
                            entry.setProgramInfo(info);
                            list.add(entry);
                        }
                        callBack.onPrograms(list);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                // A transport error reports null to the callback, the same as a response without a
                // program list.
                callBack.onPrograms(null);
                Logger.e(error.getMessage());
            }
        });
    }

    /**
     * 获取频道当前播放节目
     *
     * @param channelCode 频道编号
     * @param listener    回调
     */
    public synchronized HttpRequestTask getChannelCurrentProgram(final String channelCode, final RequestListener listener) {
        // Loads today's schedule for the channel and searches it on the device instead of asking
        // the server for the current program.
        return getTodayChannelPrograms(channelCode, new Callbacks.ProgramListCallback() {
            @Override
            public void onPrograms(ArrayList<ProgramEntry> list) {

                // Server time is read again when the schedule arrives, so the match uses the clock
                // at response time, not at request time.
                long serverTime = BaseApplication.getServerTime() / 1000;
                ChannelCurrentProgramInfoListJson res = new ChannelCurrentProgramInfoListJson();
                if (list != null && list.size() > 0) {
                    for (ProgramEntry entry : list) {
                        if (entry.getProgramInfo() != null && entry.getProgramInfo().getBeginTime() != null && entry.getProgramInfo().getEndTime() != null) {
                            long begin = TimeUtils.toMillis(entry.getProgramInfo().getBeginTime()) / 1000;
                            long end = TimeUtils.toMillis(entry.getProgramInfo().getEndTime()) / 1000;
                            // Both bounds are inclusive and the first match wins. With programs
                            // 20:00–21:00 and 21:00–22:00 and a server time of exactly 21:00, the
                            // earlier program is chosen because it comes first in the list.
                            if (serverTime >= begin && serverTime <= end) {
                                res.setCurrentProgram(entry.getProgramInfo());
                                if (res != null) {
                                    // The matched program is also cached by channel code in the
                                    // application-wide program cache, where other code can look up
                                    // the current program.
                                    BaseApplication.programCache.put(channelCode, res.getCurrentProgram());
                                }
                                listener.onSuccess(res);
                                return;
                            }
                        }
                    }
                    // When no program covers the current time, or the schedule is empty or null,
                    // the listener receives null instead of an empty result.
                    listener.onSuccess(null);
                } else {
                    listener.onSuccess(null);
                }
            }
        });
    }


    /**
     * 获取频道当前播放节目
     *
     * @param channelCode 频道编号
     * @param listener    回调
     */
    public synchronized void fetchCurrentProgram(String channelCode, final Callbacks.CurrentProgramCallback listener) {
        // Unlike getChannelCurrentProgram, this asks the server directly for the current program
        // and reports the whole response, not only the matching entry.
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        request.setChannelResourceCode(channelCode);
        IepgRequestManager.getInstance().requestCurrentProgram(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                    ChannelCurrentProgramInfoListJson response = (ChannelCurrentProgramInfoListJson) jsonBean;

                    ProgramInfo currentProgram = response.getCurrentProgram();

                    listener.onCurrentProgram(response);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                // A transport error gives the callback null. A failed result check gives it no
                // call at all.
                listener.onCurrentProgram(null);
                Logger.e(error.getMessage());
            }
        });
    }

    /**
     * 获取播放串地址
     *
     * @param context             上下文
     * @param handler             绑定的handler
     * @param resourceCode        资源编号（vod直播时是资源编号 时移时是录播时是频道编号）
     * @param playType            点播，直播，时移 录播
     * @param timeCode            仅用于日志输出
     * @param shiftStart  时移开始时间
     * @param shiftEnd 时移结束时间
     */
    public AsyncTask getPlayUrl(final Context context, final Handler handler, final String resourceCode,
                                final PlayType playType, final int timeCode, final long shiftStart, final long shiftEnd,
                                final String assetId, final String providerId, final long delay, final String bitRate) {
        // timeCode and bitRate appear only in the log line.
        PlayUrlListRequest request = new PlayUrlListRequest();
        // playType selects VOD, live, time-shift or recording. For time-shift and recording,
        // resourceCode carries the channel code, as the parameter note above says.
        request.setResourceCode(resourceCode);
        request.setPlayType(playType.getValue());
        // The user's ticket is sent both as the ticket and as the user code. Without a user
        // neither field is set.
        if (UserSession.getInstance() != null && UserSession.getInstance().getUser() != null) {
            request.setTicket(UserSession.getInstance().getUser().getTicket());
            request.setUserCode(UserSession.getInstance().getUser().getTicket());
        }
        request.setShiftTime(shiftStart);
        request.setShiftEnd(shiftEnd);
        request.setAssetId(assetId);
        request.setProviderId(providerId);
        request.setDelay(delay);
        // contentInfo is always sent as an empty string.
        request.setContentInfo("");
        Logger.debug("resourceCode:" + resourceCode + "  playType:" + playType.getValue() + "  timeCode:" + timeCode + "  shifttime:" + shiftStart + "  shiftend:" + shiftEnd + "  assertID:" + assetId + "  providerID:" + providerId + "  bitRate:" + bitRate + "delay" + delay);
        return IepgRequestManager.getInstance().requestPlayUrl(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                try {
                    // Any non-null bean is forwarded as MSG_PLAY_URL_OK without checking its ret
                    // value, so the receiving Handler has to check the result code itself.
                    if (jsonBean != null) {
                        Message msg = new Message();
                        msg.what = MSG_PLAY_URL_OK;
                        msg.obj = jsonBean;
                        handler.sendMessage(msg);
                    } else {
                        Logger.e("jsonBean==null");
                        handler.sendEmptyMessage(MSG_PLAY_URL_FAILED);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    handler.sendEmptyMessage(MSG_PLAY_URL_FAILED);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                // A transport error sends MSG_PLAY_URL_FAILED and also shows a short toast with
                // the error message, using the caller's context.
                handler.sendEmptyMessage(MSG_PLAY_URL_FAILED);
                ToastUtils.showShort(context, "获取播放串失败：" + error.getMessage());
                super.onError(error);
            }
        });
    }

    /**
     * 网页分享
     *
     * @param webUrl 内联网页
     * @param media  分享类型
     */
    public void shareWeb(final BaseActivity activity, UMWeb webUrl, SHARE_MEDIA media) {
        // Returns at once for a missing or finishing activity, so no permission screen or share
        // dialog is opened for a screen that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            // The location permissions are checked before storage. When either set is missing,
            // only the permission screen for the first missing set opens, and the share itself is
            // not started in that call.
            if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_LOCATION)) {
                activity.startPermissionActivity(AppConstants.PERMISSIONS_LOCATION);
            } else if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
                activity.startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
            } else {
                new ShareAction(activity).setCallback(shareListener).withMedia(webUrl).setPlatform(media).share();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }

    /**
     * One static listener is shared by all shares. It uses the application context for its toasts,
     * so it keeps no reference to the activity that started the share.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(BaseApplication.getAppContext(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(BaseApplication.getAppContext(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(BaseApplication.getAppContext(), "分享取消");
        }
    };

    /**
     * 第三方授权登录
     *
     * @param activity
     * @param platform 授权平台
     */
    public void thirdPartyLogin(final Activity activity, SHARE_MEDIA platform, final Handler handler, final String mainId) {
        // The activity is also used by the nested callbacks to read app IDs and show toasts, so a
        // finishing activity stops the flow here.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any existing authorization for the platform is removed first. Profile data is requested
        // only after that removal completes, so the login always uses a fresh authorization.
        UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> map) {
                UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // 1200 tells the Handler that profile loading has started; each end of
                        // this flow (completion, error or cancel) sends 1207.
                        handler.sendEmptyMessage(1200);
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> map) {
                        String openId = null;
                        String accessToken = null;
                        String type = null;
                        String appId = null;
                        handler.sendEmptyMessage(1207);
                        if (!TextUtil.isEmpty(map)) {
                            // Each platform returns its ID and token under different map keys. For
                            // example, QQ and WeChat use "openid" and "access_token", while Sina
                            // uses "uid" and "accessToken".
                            if (SHARE_MEDIA.QQ.equals(media)) {
                                // 第三方登录唯一标示符
                                openId = map.get("openid");
                                // 第三方登录accessToken
                                accessToken = map.get("access_token");
                                // 类型
                                type = "QQ";
                                // 授权的第三APPID
                                appId = activity.getString(R.string.qq_app_id);
                            } else if (SHARE_MEDIA.WEIXIN.equals(media)) {
                                // 第三方登录唯一标示符
                                openId = map.get("openid");
                                // 第三方登录accessToken
                                accessToken = map.get("access_token");
                                // 类型
                                type = "WX";
                                // 授权的第三APPID
                                appId = activity.getString(R.string.wx_app_id);

                            } else if (SHARE_MEDIA.SINA.equals(media)) {
                                // 第三方登录唯一标示符
                                openId = map.get("uid");
                                // 第三方登录accessToken
                                accessToken = map.get("accessToken");
                                // 类型
                                type = "SW";
                                // 授权的第三APPID
                                appId = activity.getString(R.string.sina_app_key);
                            } else if (SHARE_MEDIA.DOUBAN.equals(media)) {

                                // 第三方登录唯一标示符
                                openId = map.get("uid");
                                // 第三方登录accessToken
                                accessToken = map.get("access_secret");
                                // 类型
                                type = "DOUBAN";
                                // 授权的第三APPID
                                appId = activity.getString(R.string.douban_app_key);
                            }
                            // For a platform other than the four handled above, openId and
                            // accessToken stay null, and userLogin then returns null without
                            // sending a request or a Handler message.
                            AppManager.getInstance().userLogin(activity, handler, openId, accessToken, type, appId, mainId);
                        } else {
                            // An empty profile map shows an authorization error toast and no login
                            // is attempted.
                            ToastUtils.showShort(activity, activity.getString(R.string.get_authorization_error));
                        }
                    }


                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        handler.sendEmptyMessage(1207);
                        ToastUtils.showLong(activity, activity.getString(R.string.get_authorization_failure));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        handler.sendEmptyMessage(1207);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // A failed or cancelled removal of the old authorization also ends the flow with
                // 1207, without asking for the profile.
                handler.sendEmptyMessage(1207);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                handler.sendEmptyMessage(1207);
            }
        });


    }

    /**
     * 基础设置
     *
     * @param settings WebView设置
     */
    public void configWebSettings(BaseActivity activity, WebSettings settings) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // JavaScript, DOM storage, database storage and file access are switched on, and zoom is
        // allowed through gestures with the on-screen zoom buttons hidden.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        Logger.debug(LOG_TAG, "densityDpi = " + densityDpi);
        // Maps screen density to default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM, and 213, 240
        // and 320 give FAR. Any other value, such as 480, falls back to MEDIUM.
        if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 320) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    /**
     * 获取该栏目推荐
     *
     * @param handler     绑定handler
     * @param catalogId   频道目录id
     * @param versionType 版本类型
     */
    public AsyncTask getAssetList(final Handler handler, String catalogId, VersionType versionType) {
        AssetListRequest request = new AssetListRequest();
        request.setCatalogId(catalogId);
        request.setVersionType(versionType);
        // Requests a fixed six recommendations for the catalog.
        request.setPageSize(6);
        return IepgRequestManager.getInstance().requestRecommends(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                // Only a valid ret-0 response reaches the Handler. Failures and transport errors
                // send nothing, since no onError is overridden here.
                if (jsonBean != null && BaseJsonBean.checkResult(jsonBean) && jsonBean.getRet() == 0) {
                    AssetListJson bean = (AssetListJson) jsonBean;
                    if (bean != null && !TextUtil.isEmpty(bean)) {
                        Message msg = handler.obtainMessage(MSG_ASSET_LIST, bean);
                        handler.sendMessage(msg);
                    }
                }

            }
        });
    }

    /**
     * @param handler     主线程Handler
     * @param pageSize    每页数目
     * @param index       回传给Handler的标识
     * @param catalogId   catalog id
     * @param versionType 版本类型
     */
    public AsyncTask getAssetVoList(final Handler handler, int pageSize, final int index, String catalogId, VersionType versionType) {
        CatalogAssetListRequest request = new CatalogAssetListRequest();
        request.setPageSize(pageSize);
        // Always requests the first page; the index argument does not choose a page and only comes
        // back in arg1.
        request.setCurPage(1);
        request.setCatalogId(catalogId);
        request.setVersionType(versionType);
        return IepgRequestManager.getInstance().requestAssetList(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (handler != null && jsonBean != null) {
                    try {
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            AssetListVoJson bean = (AssetListVoJson) jsonBean;
                            if (bean != null) {
                                Message msg = handler.obtainMessage(MSG_ASSET_VO_LIST, bean);
                                msg.arg1 = index;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * @param catalogId   catalog id
     * @param page        页数
     * @param versionType 版本类型
     */
    public AsyncTask getAssetVoListByPage(final Handler handler, String catalogId, final int page, VersionType versionType) {
        CatalogAssetListRequest request = new CatalogAssetListRequest();
        // Pages hold 15 assets each, so page 2 covers items 16 to 30 of the catalog.
        request.setPageSize(15);
        request.setCurPage(page);
        request.setCatalogId(catalogId);
        request.setVersionType(versionType);
        return IepgRequestManager.getInstance().requestAssetList(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (handler != null && jsonBean != null) {
                    try {
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            AssetListVoJson bean = (AssetListVoJson) jsonBean;
                            if (bean != null) {
                                Message msg = handler.obtainMessage(MSG_ASSET_VO_LIST_BY_PAGE, bean);
                                msg.arg1 = page;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取热词
     *
     * @param handler
     * @param typeId  未使用
     * @param keyword 未使用
     */
    public AsyncTask getSearchLabels(final Handler handler, int typeId, String keyword) {
        SearchLabelRequest request = new SearchLabelRequest();
        // The template ID is fixed, and the typeId and keyword arguments are not sent.
        request.setTemplateId("10001");
        return IepgRequestManager.getInstance().requestSearchLabel(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (handler != null && jsonBean != null) {
                    try {
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            SearchLabelJson bean = (SearchLabelJson) jsonBean;
                            if (bean != null) {
                                Message msg = handler.obtainMessage(MSG_SEARCH_LABEL, bean);
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取目录导航信息
     *
     * @param handler     handler
     * @param parentId    parentId
     * @param iteration   iteration
     * @param versionType 版本类型
     */
    public AsyncTask getCatalogInfo(final Handler handler, String parentId, String iteration, VersionType versionType) {
        CatalogInfoRequest request = new CatalogInfoRequest();
        request.setParentId(parentId);
        request.setIteration(iteration);
        request.setVersionType(versionType);
        return IepgRequestManager.getInstance().requestCatalog(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                try {
                    // Unlike the asset methods, the Handler is not checked for null here; any
                    // exception, including one from a null Handler, is caught and logged.
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        CatalogInfoJson bean = (CatalogInfoJson) jsonBean;
                        if (bean != null) {
                            Message msg = handler.obtainMessage(MSG_CATALOG_INFO, bean);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Logger.e("jsonBean==null");
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
            }
        });
    }

    public void saveVodHistory(VobAndVod vod) {
        if (vod == null) {
            return;
        }
        try {
            // Saves the record to the local program store. Failures are logged and not reported to
            // the caller.
            BaseApplication.programDao.save(vod);
        } catch (Exception e) {
            Logger.e(e);
        }

    }


    /**
     * 记录观看历史：登录用户的书签存到用户中心，观看历史页从那里读取
     */
    public void saveBookmark(BookMark bookMark) {
        // Bookmarks go only to the user center, so nothing is recorded for a user who is not
        // logged in.
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        FavoriteRequest2 request = new FavoriteRequest2();
        request.setTicket(UserSession.getInstance().getUser().getTicket());
        request.setType(bookMark.getType());
        request.setObjId(bookMark.getObjId());
        request.setName(bookMark.getName());
        request.setLogoUrl(bookMark.getLogoUrl());
        request.setChapters(bookMark.getChapters());
        request.setWebName(bookMark.getWebName());
        request.setWebAddress(bookMark.getWebAddress());
        // Sent as a GET, and only errors are logged; success is not reported back.
        UserCenterTransport.getInstance().createBookmark(null, request, HttpMethod.GET, new RequestListener() {
            @Override
            public void onError(CodeInfo error) {
                Logger.e(error.toString());
            }
        });
    }

    /**
     * 获取书签收藏明细
     *
     * @param asset 点播资源信息
     */
    public BookMarkAndFavorite getBookMarkAndFavorite(AssetInfo asset) {
        BookMarkAndFavorite bookMarkAndFavorite = null;
        if (!UserSession.getInstance().isLoggedIn()) {
            // Without a login, the bookmark is looked up in the local catalog store, with an empty
            // second field and type "2" as the query key.
            BookMarkAndFavorite favorite = new BookMarkAndFavorite(asset, "", "2");
            bookMarkAndFavorite = BaseApplication.catalogDao.query(favorite);
        } else {
            BookMarkRequest request = new BookMarkRequest();
            request.setType("vod");
            request.setObjId(asset.getResourceCode());
            request.setTicket(UserSession.getInstance().getUser().getTicket());
            // For a logged-in user the bookmark detail is requested from the user center by
            // resource code with type "vod".
            UserCenterTransport.getInstance().getBookmarkDetail(null, request, HttpMethod.GET, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonBean) {
                    if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                        BookMarkJson json = (BookMarkJson) jsonBean;
                    }
                }

                @Override
                public void onError(CodeInfo error) {
                    Logger.e(error.toString());
                }
            });
        }
        return bookMarkAndFavorite;
    }

    public String getSearchDateRange() {
        // 获取服务器时间
        long serverTime = BaseApplication.getServerTime();
        String dateRange;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        if (BaseApplication.getVersionType() == VersionType.FFK) {
            // 搜索开始时间 系统时间-1个星期
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String beginDate = sdf.format(calendar.getTime());

            // 搜索结束时间 开始时间+10天
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 10);
            String endDate = sdf.format(calendar.getTime());

            dateRange = "[" + beginDate + " TO " + endDate + "]";
        } else {
            // 搜索开始时间 系统时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String beginDate = sdf.format(calendar.getTime());

            // 搜索结束时间 系统时间+3天
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 3);
            String endDate = sdf.format(calendar.getTime());
            dateRange = "[" + beginDate + " TO " + endDate + "]";
        }

        return dateRange;
    }

    public void openVodDetail(Context context, List<SearchByCategoryBean> lists, int index) {
        if (context == null || TextUtil.isEmpty(lists)) {
            return;
        }
        // The index must be within the list; an empty or null list returns earlier, but an index
        // outside a non-empty list is not checked before get.
        SearchByCategoryBean result = lists.get(index);
        if (result != null) {
            // 上报搜索结果
            DataReportManager.getInstance().reportClickSearch(context, result.getAssetName(), "asset");
            Intent intent = new Intent(context, VodDetailActivity.class);
            intent.putExtra("resourceCode", result.getResourceCode());
            intent.putExtra("resourceName", result.getAssetName());
            context.startActivity(intent);
        }
    }

    /**
     * 上报设备信息
     */
    public void reportDeviceInfo(final String info) {

        // The request is built and sent from the main looper, so callers on any thread can report
        // device info.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The region, city and ISP come from the values fetchCityCode stored, and are
                // empty strings if that lookup has not succeeded.
                String region_id = SharePrefs.getInstance().getString("third_region_id", "");
                String city_id = SharePrefs.getInstance().getString("third_city_id", "");
                String isp = SharePrefs.getInstance().getString("third_isp", "");

                BoxInfoRequest request = new BoxInfoRequest();
                request.setSerialNumber(DeviceIdUtil.getDeviceId());
                // The device ID is sent both as the serial number and as the terminal type.
                request.setTerminalType(DeviceIdUtil.getDeviceId());
                request.setBrand(DeviceUtil.getBrand());
                request.setModel(DeviceUtil.getModel());
                request.setSystemVersion(""+DeviceUtil.getSDK());
                request.setAppVersion(PackageUtils.getVersionName(BaseApplication.getAppContext()));
                request.setRegionId(region_id);
                request.setCityId(city_id);
                request.setIsp(isp);
                YnmTransport.getInstance().requestBoxInfo(request, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean bean) {
                        if (BaseJsonBean.checkResult(bean)) {
                            // The info label is used only in these log lines and is not sent with
                            // the request.
                            Logger.info("【网管系统】" + info + "设备信息上报成功");
                        } else {
                            Logger.info("【网管系统】" + info + "设备信息上报失败");
                        }
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        Logger.e("设备信息上报失败" + error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 业务异常日志上报(比如eventType=1错误信息)
     */
    public synchronized void reportServiceAlarmForBox(String eventLevel,
                                                      String eventContent, String eventCode) {
        // Uses the stored box serial number as the connected device code; with nothing stored, it
        // is an empty string and becomes part of the throttling key.
        String boxSerialNumber = SharePrefs.getInstance().getString("boxSerialNumber", "");
        reportServiceAlarm(boxSerialNumber, eventLevel, eventContent, eventCode);
    }

    /**
     * 关闭网管异常
     */
    public void closeServiceAlarm(final String eventCode) {
        Logger.debug("业务异常日志关闭接口 closeServiceAlarm eventCode=" + eventCode);
        Looper.getMainLooper();
        // Sends the closing request for the event code on the main looper with service type
        // "phone" and the device ID as serial number; the outcome is only logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                EventReportRequest request = new EventReportRequest();
                request.setServiceType("phone");
                request.setSerialNumber(DeviceIdUtil.getDeviceId());
                request.setEventCode(eventCode);
                YnmTransport.getInstance().requestCloseServiceAlarm(request,
                        new RequestListener() {
                            @Override
                            public void onSuccess(BaseJsonBean bean) {
                                if (bean != null) {
                                    if (BaseJsonBean.checkResult(bean)) {
                                        Logger.info("业务异常日志关闭成功," + eventCode);

                                    } else {
                                        Logger.info("业务异常日志关闭失败," + eventCode);
                                    }
                                }

                            }

                            @Override
                            public void onError(CodeInfo error) {
                                Logger.info("业务异常日志关闭失败," + eventCode);
                            }
                        });
            }
        });

    }

    /**
     * 业务异常日志上报(比如eventType=1错误信息)
     */
    public void reportServiceAlarm(final String connectDeviceCode, final String eventLevel,
                                   final String eventContent, final String eventCode) {
        try {
            // 未连接可用的SKBOX设备时，不上报以下告警
            DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
            // While no connected SKBOX is current, alarms whose content is remote-control failure,
            // screen failure or app timeout are dropped, since they concern the box connection.
            if (deviceInfo == null || deviceInfo.getDeviceType() != FFKDeviceType.SKBOX || !deviceInfo.isConnected()) {
                if (AlarmCode.CANNOTREMOTECONTROL.getValue().equals(eventContent) || AlarmCode.SCREENFAILURE.getValue().equals(eventContent) || AlarmCode.MYAPPTIMEOUT.getValue().equals(eventContent)) {
                    return;
                }
            }

            // One throttle key is kept for each level, code and device. For example, level "2",
            // code "E1" and device "B" give the key "alarm_2_E1_B".
            String key = "alarm_" + eventLevel + "_" + eventCode + "_" + connectDeviceCode;
            long lastReportTime = SharePrefs.getInstance().getLong(key, 0L);
            // A stored time of 0 means this key has never been reported, so the first alarm for a
            // key always passes the checks below.
            if (lastReportTime != 0) {// 判断是否是第一次上报
                // An update-failure content is sent only once per key; every later report with the
                // same key is dropped, whatever the time since.
                if (AlarmCode.UPDATEFAILED.getValue().equals(eventContent)) {
                    Logger.info("星辰APP升级失败一个版本只上报一次，" + key + "\r\n" + eventContent);
                    return;
                } else if (AlarmCode.CANNOTREMOTECONTROL.getValue().equals(eventCode)
                        && System.currentTimeMillis() - lastReportTime < 24 * 60 * 60 * 1000) {
                    Logger.info("过滤24小时之内的重复上报告警遥控器事件，" + key + "\r\n" + eventContent);
                    return;
                } else if (System.currentTimeMillis() - lastReportTime < 60 * 60 * 1000) {
                    Logger.info("过滤1小时之内的重复上报告警事件，" + key + "\r\n" + eventContent);
                    return;
                }
            }

            // The timestamp is saved before the request is sent, so a report that later fails on
            // the network still starts the throttling window.
            SharePrefs.getInstance().putLong(key, System.currentTimeMillis());
        } catch (Exception e) {
            // An exception inside the filtering only gets logged, and the alarm is still sent.
            Logger.info(e);
        }

        Logger.e("上报业务异常日志reportServiceAlarm eventLevel=" + eventLevel
                + ",eventContent=" + eventContent + ",eventCode=" + eventCode);
        Looper.getMainLooper();
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                ServiceAlarmRequest request = new ServiceAlarmRequest();
                request.setServiceType("phone");
                request.setSerialNumber(DeviceIdUtil.getDeviceId());
                request.setEventLevel(eventLevel);
                // A channel play error is always sent with level "3", whatever level the caller
                // passed.
                if (AlarmCode.CHANNELPLAYERROR.getValue().equals(eventCode)) {
                    request.setEventLevel("3");
                } else {
                    request.setEventLevel(eventLevel);
                }

                request.setEventCode(eventCode);
                // 事件时间
                request.setEventTime(TimeUtils.formatTime(BaseApplication.getServerTime() / 1000));
                request.setEventContent(eventContent);
                // 更新失败、安装失败、无法连接时不设置连接设备
                if (!AlarmCode.UPDATEFAILED.getValue().equals(eventCode)
                        && !AlarmCode.INSTALLFAILED.getValue().equals(eventCode)
                        && !AlarmCode.CANNOTCONNECT.getValue().equals(eventCode)) {
                    // The connected device code is left out for update failure, install failure
                    // and cannot-connect alarms.
                    request.setConnectDeviceCode(connectDeviceCode);
                }
                YnmTransport.getInstance().requestReportServiceAlarm(request, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean bean) {
                        if (bean != null) {
                            if (BaseJsonBean.checkResult(bean)) {
                                Logger.info("网管连接异常上报成功," + eventLevel + "|" + eventContent);
                                ReportServiceAlarmJson at = (ReportServiceAlarmJson) bean;
                                String alarmLogRequestCode = at.getCode();

                                // The server's reply code links the alarm to a log request;
                                // without it, no log upload and no box notice happen.
                                if (TextUtil.isEmpty(alarmLogRequestCode)) {
                                    return;
                                }
                                // Uploads today's phone log (zero days back) under the returned
                                // code.
                                uploadLogFile(alarmLogRequestCode, 0);
                                // 升级失败和安装失败不通知机顶盒
                                if (AlarmCode.UPDATEFAILED.getValue().equals(eventCode) || AlarmCode.INSTALLFAILED.getValue().equals(eventCode)) {
                                    return;
                                }
                                String params = TvCommandBuilder
                                        .alarmRequestParams(alarmLogRequestCode);
                                // The notice is sent as an ALARM command over the peer channel,
                                // with parameters built from the returned code.
                                IDFProtocolData data = new IDFProtocolData(
                                        Action.EASYP2P, Cmd.ALARM, params);
                                Logger.info("发送通知机顶盒端上传告警日志。" + data.coding());
                                DeviceInfo device = DeviceManager.getInstance().getCurrentDevice();
                                // The box is notified only when a current device is connected and
                                // a box serial number is stored; the stored box appkey goes along
                                // with it.
                                if (device != null && device.isConnected()) {
                                    String boxSerialNumber = SharePrefs.getInstance().getString("boxSerialNumber", "");
                                    String appkey = SharePrefs.getInstance().getString("boxAppkey", "");
                                    if (!TextUtil.isEmpty(boxSerialNumber)) {
                                        XmppDeviceManager.getInstance().sendMessageToUser(boxSerialNumber, appkey, data);
                                    }
                                }

                            } else {
                                Logger.info("网管连接异常上报失败," + eventLevel + "|" + eventContent);
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        Logger.info("网管连接异常上报失败," + eventLevel + "|" + eventContent);
                    }

                });
            }
        });

    }

    /**
     * 日志提取上传
     */
    public void uploadLogFile(final String code, final int dayBef) {
        Looper.getMainLooper();
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Builds the request for one day's log file and sends it on the main looper.
                DeviceSerialLogRequest r = new DeviceSerialLogRequest();
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
                gc.setTime(new Date());
                // The day is counted back from the device clock, not the server clock. dayBef 0
                // selects today's "log-yyyy-MM-dd.txt" and dayBef 1 yesterday's.
                gc.add(Calendar.DAY_OF_MONTH, -dayBef);
                String name = "log-" + day.format(gc.getTime()) + ".txt";
                r.setLog(StorageUtils.getRootDir() + "/Log/" + name);// 日志文件全路径
                r.setSerialNumber(DeviceIdUtil.getDeviceId());// 设备序列号
                r.setType("phone");// 设备类型
                r.setCode(code);
                // Logging is paused while the file is uploaded, and both callbacks turn it back
                // on, so the log is not written to during its own upload.
                Logger.setEnabled(false);// 暂停日志记录
                YnmTransport.getInstance().requestReportLog(r, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean jsonBean) {
                        if (jsonBean != null) {
                            if (BaseJsonBean.checkResult(jsonBean)) {
                                Logger.debug("提取日志命令执行成功");
                            } else {
                                Logger.debug("提取日志命令执行失败," + jsonBean.getRetInfo());
                            }
                        }
                        Logger.setEnabled(true);// 恢复日志记录
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        Logger.setEnabled(true);// 恢复日志记录
                        Logger.debug("提取日志命令执行失败," + error.getMessage());
                    }
                });
            }
        });


    }

    public void checkBoxOnline(final String uuid, final HdmiCallback callback) {
        // An empty uuid is logged and returns without calling the callback.
        if (TextUtil.isEmpty(uuid)) {
            Logger.e(" uuid is null");
            return;
        }
        // 查看Tv是否在线
        Logger.info("本设备XMPP登录成功，判断需要连接的TV端XMPP是否在线TV端ID=" + uuid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XmppStatusRequest xmppStatusRequest = new XmppStatusRequest();
                xmppStatusRequest.setId(uuid);
                UmsTransport.getInstance().requestXmppStatus(xmppStatusRequest, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean bean) {
                        if (BaseJsonBean.checkResult(bean)) {
                            XmppStatusJson am = (XmppStatusJson) bean;
                            String status = am.getStatus();
                            if (callback != null) {
                                // Only the status "online" counts as online; any other status, or
                                // a transport error, reports false.
                                if ("online".equals(status)) {
                                    // 在线
                                    callback.onResult(true);
                                } else {
                                    // TV端XMPP不在线
                                    callback.onResult(false);
                                    Logger.e("机顶盒不在线" + uuid + "::" + status);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        Logger.e(error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 获取Xiu用户信息
     */
    public void getXiuInfo(final Handler handler) {
        // Does nothing without a login, since the request needs the user's ticket.
        if (UserSession.getInstance().isLoggedIn()) {
            InfoRequest request = new InfoRequest();
            request.setTicket(UserSession.getInstance().getUser().getTicket());
            ResTransport.getInstance().requestResInfo(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean jsonBean) {
                    XiuInfoJson xiuInfoJsonBean = (XiuInfoJson) jsonBean;
                    if (BaseJsonBean.checkResult(xiuInfoJsonBean)) {
                        XiuInfoBean xiuInfoBean = xiuInfoJsonBean.getResult();
                        if (xiuInfoBean != null) {
                            Message msg = new Message();
                            // what 259 carries the XiuInfoBean; failures and errors send nothing
                            // to the Handler.
                            msg.what = 259;
                            msg.obj = xiuInfoBean;
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onError(CodeInfo error) {

                }
            });
        }
    }


    public void getXiuJsUrl(final Context context, final Handler handler) {
        GetJsUrlRequest request = new GetJsUrlRequest();
        ResTransport.getInstance().requestGetJsUrl(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (TextUtil.isEmpty(jsonBean)) {
                    return;
                }
                XiuGetJsUrlJson xiuInfoJsUrl = (XiuGetJsUrlJson) jsonBean;
                if (BaseJsonBean.checkResult(xiuInfoJsUrl)) {
                    Message msg = new Message();
                    // what 262 carries the JS URL result; an empty response, a failed check or an
                    // error sends nothing.
                    msg.what = 262;
                    msg.obj = xiuInfoJsUrl.getResult();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(CodeInfo error) {

            }
        });

    }

}
