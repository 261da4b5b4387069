/*
 * Builds usage-statistics events and sends them through a lazily created singleton. Each report
 * method checks its key arguments and fills a Content with the event's fields. It wraps that
 * Content in an EventInfo with a tag and the current time, then hands it to
 * StatisticsManager.onEvent along with the shared BaseApplication.statHeader; reportPlayOnTime
 * instead posts its event itself over HTTP through sendReport. initStatistics sets the
 * StatisticsManager base URL and the header, so it has to run before any other report;
 * reportInitialize calls it and then reportStart. Timing state lives in BaseApplication:
 * reportedTime links reportStart to reportExit, lastRequestTime links reportStartProgram to
 * reportExitProgram, and firstPageName links the page events to reportExit.
 */
package com.belnelia.transport.datareport;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.StatisticsEvent;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.statistics.StatisticsManager;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.json.StatisticalInfo.EventInfo;
import com.belnelia.statistics.utils.HeaderUtil;
import com.belnelia.statistics.utils.LogUtil;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.cybergarage.net.HostInterface;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 数据统计管理
 */
public class DataReportManager {
    
    public static final String TYPE_ONE = "1"; 
    public static final String TYPE_TWO = "2"; 
    public static final String TYPE_THREE = "3"; 
    public static final String TYPE_FOUR = "4"; 
    public static final String TYPE_FIVE = "5"; 
    public static final String TYPE_SIX = "6"; 
    public static final String STATE_ONE = "1"; 
    public static final String STATE_TWO = "2"; 
    public static final String STATE_THREE = "3"; 
    
    /**
     * Fully qualified class name, used as the log tag and as the OkHttp request tag in sendReport.
     */
    public static final String LOG_TAG = DataReportManager.class.getName();
    /**
     * volatile so that a thread passing the unlocked null check in getInstance only ever sees a
     * fully constructed instance.
     */
    private static volatile DataReportManager inst;

    private DataReportManager() {

    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static DataReportManager getInstance() {
        if (inst == null) {
            synchronized (DataReportManager.class) {
                if (inst == null) {
                    inst = new DataReportManager();
                }
            }
        }
        return inst;
    }

    /**
     * 初始化数据统计。
     */
    public void initStatistics(Context context) {
        // The collection base URL is the EPG URL stored in preferences under the
        // ServiceType.EPG_URL key, with a slash appended.
        String epgUrl = SharePrefs.getInstance().getString(ServiceType.EPG_URL.getValue(), "");
        StatisticsManager.init(epgUrl + "/");
        StatisticsManager.getInstance(context).setCatchUncaughtExceptions(false);


        Logger.d("【数据统计】数据统计Header初始化  IEPG=" + epgUrl);
        //设置数据统计Header
        if (BaseApplication.statHeader == null) {
            // The header is built only once per process. The device id fills both the serial and
            // the id fields, and the terminal type is fixed to "3".
            BaseApplication.statHeader = HeaderUtil.build(context);
            BaseApplication.statHeader.setDev_sn(DeviceIdUtil.getDeviceId());
            BaseApplication.statHeader.setTerminalType("3");
            BaseApplication.statHeader.setDev_id(DeviceIdUtil.getDeviceId());
        }
        // Appkey and user id are rewritten on every call, even when the header already existed, so
        // a changed channel name or stored userId is picked up the next time statistics are
        // initialised.
        String useKey = BaseApplication.getChannelName();
        BaseApplication.statHeader.setAppkey(useKey);
        String userId = SharePrefs.getInstance().getString("userId", "");
        BaseApplication.statHeader.setUser_id(userId);
        Logger.d(LOG_TAG, BaseApplication.statHeader.toString());
        StatisticsManager.getInstance(context).onResume(BaseApplication.statHeader);
    }

    /*
     * 初始化事件
     */
    public void reportInitialize(Context mContext) {
        // 初始化统计
        initStatistics(mContext);
        Logger.d("【数据统计】视客初始化事件");
        // The initialize event carries device facts (screen resolution, brand, model, name), the
        // network type and location fields.
        Content content = new Content();
        content.setResolution(TransportConfig.getInstance().getScreenResolution());
        content.setDev_brand(PackageUtils.getDevBrand());
        content.setDev_model(PackageUtils.getDevModel());
        content.setDev_name(PackageUtils.getDevName());
        int netStatus = PackageUtils.getNetStatus(mContext);
        String net_value = null;
        // Maps PackageUtils network codes to labels. Any code not listed here leaves net_value
        // null, and that null is what setAccess receives.
        switch (netStatus) {
            case PackageUtils.NET_NONE:
                net_value = "未联网";
                break;
            case PackageUtils.NET_WIFI:
                net_value = "wifi";
                break;
            case PackageUtils.NET_2G:
                net_value = "2G";
                break;

            case PackageUtils.NET_3G:
                net_value = "3G";
                break;
            case PackageUtils.NET_4G:
                net_value = "4G";
                break;
            default:
                break;
        }
        content.setAccess(net_value);

        // The location fields come from preferences under the third_* keys and default to empty
        // strings. Each stored id and name pair is copied into the matching country, area, region
        // and city fields.
        String tpCountryId = SharePrefs.getInstance().getString(
                "third_country_id", "");

        String tpCountryName = SharePrefs.getInstance().getString(
                "third_country_name", "");

        String tpAreaId = SharePrefs.getInstance().getString(
                "third_area_id", "");
        String tpAreaName = SharePrefs.getInstance().getString(
                "third_area_name", "");

        String tpRegionId = SharePrefs.getInstance().getString(
                "third_region_id", "");
        String tpRegionName = SharePrefs.getInstance().getString(
                "third_region_name", "");

        String tpCityId = SharePrefs.getInstance().getString(
                "third_city_id", "");
        String tpCityName = SharePrefs.getInstance().getString(
                "third_city_name", "");
        String tpIp = SharePrefs.getInstance().getString(
                "third_ip", "");
        String tpIsp = SharePrefs.getInstance().getString(
                "third_isp", "");
        content.setCountry(tpCountryName);
        content.setCountry_id(tpCountryId);
        content.setArea(tpAreaName);
        content.setArea_id(tpAreaId);
        content.setCity(tpCityName);
        content.setCity_id(tpCityId);
        content.setRegion(tpRegionName);
        content.setRegion_id(tpRegionId);
        // The ip field takes the device's own IPv4 address from HostInterface, and the carrier
        // comes from the stored third_isp value.
        content.setIp(HostInterface.getIPv4Address());
        content.setCarrier(tpIsp);

        Logger.d("【数据统计】数据统计初始化事件 内容=" + content.toString());
        EventInfo initialize = new EventInfo();
        initialize.setTag("initialize");
        initialize.setTime(TimeUtils.getCurrentTime());
        initialize.setContent(content);
        // Sends initialize first and then reportStart, which stamps BaseApplication.reportedTime
        // and so opens the session that reportExit measures.
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, initialize);
        reportStart(mContext);
    }

    /*
     * APP结束事件
     */
    public void reportExit(Context mContext) {
        // reportedTime is the session start that reportStart stamps. Zero means no session is
        // open, because the finally block below resets it, so a second exit without a new start
        // sends nothing.
        long startTime = BaseApplication.reportedTime;
        long endTime = System.currentTimeMillis();
        if (startTime != 0 && endTime != 0) {
            Logger.d("POWER", "Event  EXIT");
            try {
                Logger.d("【数据统计】应用开始时间=" + startTime + " 页面结束时间=" + endTime);
                //计算时长
                long value = TimeUtils.getTimeDiff(startTime, endTime);
                Logger.d("APP结束事件统计时长：" + value);
                // Resolves the first recorded page name to its page key. Names that are unknown,
                // or that map to UNKNOW, leave fromPageName null.
                StatisticsEvent event = StatisticsEvent.getkeyByName(BaseApplication.firstPageName);
                String fromPageName = null;
                if (event != null && event != StatisticsEvent.UNKNOW) {
                    fromPageName = event.getPageKey();
                }
                EventInfo exit = new EventInfo();
                Content content = new Content();
                content.setPageName(fromPageName);
                content.setDurationTime(value);
                exit.setContent(content);
                exit.setTag("exit");
                exit.setTime(TimeUtils.getCurrentTime());
                StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, exit, true);
                Logger.d("【数据统计】视客退出事件");
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                //清除数据统计开始时间
                BaseApplication.lastBackgroundTime = System.currentTimeMillis();
                BaseApplication.reportedTime = 0l;
            }
        }
    }

    /*
     * APP启动事件
     */
    public void reportStart(Context mContext) {
        Logger.d("POWER", "Event  START");
        try {
            EventInfo start = new EventInfo();
            start.setTag("start");
            start.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, start);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // Stamped in finally so that a failed send still opens a session reportExit can
            // measure.
            BaseApplication.reportedTime = System.currentTimeMillis();
        }
    }

    /*
     * 影视详情事件
     */
    public void reportDetailVod(Context mContext, String categoryId,
                                String subjectId, String assetId) {
        // Nothing is sent without an asset id. Category and subject are skipped only when null, so
        // empty strings are still copied.
        if (!TextUtil.isEmpty(assetId)) {
            EventInfo detailVod = new EventInfo();
            Content content = new Content();
            if (categoryId != null) {
                content.setFirstCategoryID(categoryId);
            }
            if (subjectId != null) {
                content.setSecondCategoryID(subjectId);
            }
            content.setAssetId(assetId);
            detailVod.setTag("detailVod");
            detailVod.setContent(content);
            detailVod.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, detailVod);
            Logger.d("【数据统计】进入影视详情事件  影视ID=" + assetId);
        }
    }

    /*
     * 影视收藏事件
     */
    public void reportFavoriteVod(Context mContext, String assetId) {
        if (!TextUtil.isEmpty(assetId)) {
            EventInfo favoriteVod = new EventInfo();
            Content content = new Content();
            content.setAssetId(assetId);
            favoriteVod.setTag("favoriteVod");
            favoriteVod.setContent(content);
            favoriteVod.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, favoriteVod);
            Logger.d("【数据统计】影视收藏事件  影视ID=" + assetId);
        }
    }

    /*
     * 影视投屏事件
     */
    public void reportStartVod(Context mContext, String categoryId, String subjectId,
                               String assetId, String scale) {
        // Same gating as reportDetailVod. The play mode falls back to "tv" when scale is null or
        // empty.
        if (!TextUtil.isEmpty(assetId)) {
            EventInfo startVod = new EventInfo();
            Content content = new Content();
            if (categoryId != null) {
                content.setFirstCategoryID(categoryId);
            }
            if (subjectId != null) {
                content.setSecondCategoryID(subjectId);
            }

            content.setAssetId(assetId);
            scale = TextUtil.isEmpty(scale) ? "tv" : scale;
            content.setPlayMode(scale);
            startVod.setTag("startVod");
            startVod.setContent(content);
            startVod.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, startVod);
            Logger.d("【数据统计】影视投屏事件  影视ID=" + assetId);
        }
    }

    /*
     * 影视退出事件
     */
    public void reportExitVod(Context mContext, String assetId,
                              long startTime,
                              String playModel) {
        if (!TextUtil.isEmpty(assetId)) {
            EventInfo exitVod = new EventInfo();
            Content content = new Content();
            content.setAssetId(assetId);
            // startTime is expected in epoch milliseconds. The duration is truncated to whole
            // seconds, so a start 90,500 ms ago gives 90.
            long durationTime = System.currentTimeMillis() - startTime;
            durationTime = durationTime / 1000;
            content.setDurationTime(durationTime);
            playModel = TextUtil.isEmpty(playModel) ? "tv" : playModel;
            content.setPlayMode(playModel);
            exitVod.setTag("exitVod");
            exitVod.setContent(content);
            exitVod.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, exitVod);
        }
    }

    /*
     * 应用详情事件
     */
    public void reportDetailApp(Context mContext, String categoryId,
                                String subjectId, String uuid, String panelType, String packageName, String appId) {
        // At least one of packageName or appId must be non-empty. With packageName "" and appId
        // "42", the event carries only appID "42".
        if (TextUtil.isEmpty(packageName) && TextUtil.isEmpty(appId)) {
            return;
        }
        EventInfo DetailApp = new EventInfo();
        Content content = new Content();
        // Category, subject, panel id and panel type are dropped only when null; empty strings
        // pass through.
        if (categoryId != null) {
            content.setCategoryID(categoryId);
        }
        if (subjectId != null) {
            content.setSubjectID(subjectId);
        }
        if (uuid != null) {
            content.setPanelID(uuid);
        }
        if (panelType != null) {
            content.setPanelType(panelType);
        }
        if (!TextUtil.isEmpty(packageName)) {
            content.setPackageName(packageName);
        }
        if (!TextUtil.isEmpty(appId)) {
            content.setAppID(appId);
        }

        DetailApp.setTag("detailApp");
        DetailApp.setTime(TimeUtils.getCurrentTime());
        DetailApp.setContent(content);
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, DetailApp);
        Logger.d("【数据统计】打开应用详情事件 应用包名/应用id =" + packageName + "/ " + appId);
    }

    /*
     * 应用专题页面事件
     */
    public void reportDetailSubject(Context mContext, String subjet, String uuid, String panelType) {
        if (TextUtil.isEmpty(subjet)) {// 专题ID为空不上报
            return;
        }
        EventInfo DetailSubject = new EventInfo();
        Content content = new Content();
        // The subject id is always set. Panel type and id are added only when not null.
        content.setSubjectID(subjet);
        if (panelType != null) {
            content.setPanelType(panelType);
        }
        if (uuid != null) {
            content.setPanelID(uuid);
        }

        DetailSubject.setTag("detailSubject");
        DetailSubject.setTime(TimeUtils.getCurrentTime());
        DetailSubject.setContent(content);
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, DetailSubject);
        Logger.d("【数据统计】打开应用专题页面事件 专题ID =" + subjet);
    }

    /*
     * 应用收藏事件
     */
    public void reportFavoriteApp(Context mContext, String packageName, String appId) {
        // Same rule as reportDetailApp: at least one app identifier is needed, and only non-empty
        // identifiers are written.
        if (TextUtil.isEmpty(packageName) && TextUtil.isEmpty(appId)) {
            return;
        }
        EventInfo FavoriteApp = new EventInfo();
        Content content = new Content();
        if (!TextUtil.isEmpty(packageName)) {
            content.setPackageName(packageName);
        }
        if (!TextUtil.isEmpty(appId)) {
            content.setAppID(appId);
        }
        FavoriteApp.setTag("favoriteApp");
        FavoriteApp.setContent(content);
        FavoriteApp.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, FavoriteApp);
        Logger.d("【数据统计】应用收藏事件 应用包名/应用id =" + packageName + "/ " + appId);
    }

    /*
     * 应用投屏事件
     */
    public void reportStartApp(Context mContext, String categoryId, String subjectId, String uuid, String panelType,
                               String packageName, String appId) {
        if (TextUtil.isEmpty(packageName) && TextUtil.isEmpty(appId)) {
            return;
        }
        EventInfo StartApp = new EventInfo();
        Content content = new Content();
        if (!TextUtil.isEmpty(packageName)) {
            content.setPackageName(packageName);
        }
        if (!TextUtil.isEmpty(appId)) {
            content.setAppID(appId);
        }
        // Unlike reportDetailApp, these optional fields use an emptiness check, so empty strings
        // are left out of the payload too.
        if (!TextUtil.isEmpty(categoryId)) {
            content.setCategoryID(categoryId);
        }
        if (!TextUtil.isEmpty(subjectId)) {
            content.setSubjectID(subjectId);
        }
        if (!TextUtil.isEmpty(uuid)) {
            content.setPanelID(uuid);
        }
        if (!TextUtil.isEmpty(panelType)) {
            content.setPanelType(panelType);
        }

        StartApp.setTag("startApp");
        StartApp.setContent(content);
        StartApp.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, StartApp);
        Logger.d("【数据统计】应用投屏事件 应用包名/应用id =" + packageName + "/ " + appId);
    }

    /*
     * 应用退出投屏事件
     */
    public void reportExitApp(String packageName, String appId) {
        // No Context parameter, so the application context from BaseApplication is used for
        // StatisticsManager.
        if (TextUtil.isEmpty(packageName) && TextUtil.isEmpty(appId)) {
            return;
        }
        EventInfo ExitApp = new EventInfo();
        Content content = new Content();
        if (!TextUtil.isEmpty(packageName)) {
            content.setPackageName(packageName);
        }
        if (!TextUtil.isEmpty(appId)) {
            content.setAppID(appId);
        }
        ExitApp.setTag("exitApp");
        ExitApp.setContent(content);
        ExitApp.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, ExitApp);
        Logger.d("【数据统计】应用退出投屏事件 应用包名/应用id =" + packageName + "/ " + appId);
    }

    /*
     * 搜索点击事件
     */
    public void reportSearch(Context mContext, String keyword) {
        if (TextUtil.isEmpty(keyword)) {
            return;
        }
        EventInfo search = new EventInfo();
        Content content = new Content();

        // The search scope is the fixed string "program;channel" for every search event.
        // reportNoSearch uses the same value.
        String scopeInfo = "program;channel";
        content.setType(scopeInfo);
        content.setKeyWord(keyword);
        search.setTag("search");
        search.setContent(content);
        search.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, search);
        Logger.d("【数据统计】搜索点击事件 搜索的内容=" + keyword);
    }

    /*
     * 无搜索结果事件
     */
    public void reportNoSearch(Context mContext, String keyword) {
        if (TextUtil.isEmpty(keyword)) {
            return;
        }
        EventInfo noSearch = new EventInfo();
        Content content = new Content();

        String scopeInfo = "program;channel";
        content.setType(scopeInfo);
        content.setKeyWord(keyword);
        noSearch.setTag("noSearch");
        noSearch.setContent(content);
        noSearch.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, noSearch);
        Logger.d("【数据统计】无搜索结果事件  搜索内容=" + keyword);
    }

    /*
     * 搜索结果点击事件
     */
    public void reportClickSearch(Context mContext, String keyword, String type) {
        if (TextUtil.isEmpty(keyword)) {
            return;
        }
        EventInfo clickSearch = new EventInfo();
        Content content = new Content();
        // Unlike reportSearch, the type is the caller's result type, passed through unchanged,
        // null included.
        content.setType(type);
        content.setKeyWord(keyword);
        clickSearch.setTag("clickSearch");
        clickSearch.setContent(content);
        clickSearch.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, clickSearch);
        Logger.d("【数据统计】搜索结果点击事件  搜索结果名=" + keyword + "搜索结果类型=" + type);
    }

    /**
     * Reports a live-playback event. Nothing is sent without a channel id, and every other text
     * field is sent as "" when null, so the payload always carries those keys.
     */
    public void reportLive(Context mContext, String viewPage, String scale,
                           String channelId, String pCode, String liveProgName, long durationTime) {
        if (TextUtil.isEmpty(channelId)) {
            return;
        }
        EventInfo live = new EventInfo();
        Content content = new Content();

        content.setType(scale == null ? "" : scale);
        content.setChannelID(channelId == null ? "" : channelId);
        content.setChannelCode(pCode == null ? "" : pCode);
        content.setPage(viewPage == null ? "" : viewPage);
        content.setProgramName(liveProgName == null ? "" : liveProgName);
        // The durationTime argument is a start timestamp on the server clock, not a duration. It
        // is turned into elapsed seconds: start 1,000,000 with server time 1,045,000 gives 45.
        // Values of 0 or less leave the duration unset.
        if (durationTime > 0) {
            // 秒为单位
            durationTime = (BaseApplication.getServerTime() - durationTime) / 1000;
            content.setDurationTime(durationTime);
        }
        live.setTag("live");
        live.setContent(content);
        live.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, live);
        Logger.d("【数据统计】直播投屏事件  节目=" + liveProgName + "节目channelId=" + channelId);
    }

    /**
     * Same fields and duration rule as reportLive, under the tag "timeshift". It uses the
     * application context and writes no log line.
     */
    public void reportTimeshift(String viewPage, String scale,
                                String channelId, String pCode, String liveProgName, long durationTime) {
        if (TextUtil.isEmpty(channelId)) {
            return;
        }
        EventInfo timeshift = new EventInfo();
        Content content = new Content();

        content.setType(scale == null ? "" : scale);
        content.setChannelCode(pCode == null ? "" : pCode);
        content.setChannelID(channelId == null ? "" : channelId);
        content.setPage(viewPage == null ? "" : viewPage);
        content.setProgramName(liveProgName == null ? "" : liveProgName);
        if (durationTime > 0) {
            // 秒为单位
            durationTime = (BaseApplication.getServerTime() - durationTime) / 1000;
            content.setDurationTime(durationTime);
        }
        timeshift.setTag("timeshift");
        timeshift.setContent(content);
        timeshift.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, timeshift);
    }

    /**
     * 节目播放时长
     */
    public void reportPlayOnTime(PlayType playerType, String channelId, String page,
                                 String scale, String pCode, String name, long duration) {
        // Skipped only when both channelId and pCode are empty. Unlike reportLive, duration is
        // copied as given with no unit conversion.
        if (TextUtil.isEmpty(channelId) && TextUtil.isEmpty(pCode)) {
            return;
        }
        EventInfo info = new EventInfo();
        Content content = new Content();
        content.setType(scale == null ? "" : scale);
        content.setChannelID(channelId == null ? "" : channelId);
        content.setChannelCode(pCode == null ? "" : pCode);
        content.setProgramName(name == null ? "" : name);
        content.setPage(page);
        content.setDurationTime(duration);
        // PLAYBACK maps to "tsontime", and every other player type, null included, maps to
        // "liveontime".
        if (playerType == PlayType.PLAYBACK) {//回看
            info.setTag("tsontime");
        } else {
            info.setTag("liveontime");
        }
        info.setContent(content);
        info.setTime(TimeUtils.getCurrentTime());
        // This event bypasses StatisticsManager and is posted straight to the on-time collection
        // URL.
        sendReport(info);
        Logger.d("XKFFF", " duration=" + duration + " programName=" + name + " tag=" + info.getTag());
    }

    /**
     * Wraps one event together with the shared header in a StatisticalInfo, serialises it with
     * Gson and posts the JSON to the IDC_ONTIME_URL preference plus "/collect". It returns
     * silently when no URL is stored or the JSON cannot be parsed. Failures are logged and never
     * retried.
     */
    private void sendReport(EventInfo<Content> mEventInfo) {
        StatisticalInfo info = new StatisticalInfo();
        List<EventInfo> events = new ArrayList<EventInfo>();
        events.add(mEventInfo);
        info.setEvent(events);
        info.setHeader(BaseApplication.statHeader);

        String configUrl = SharePrefs.getInstance().getString(ServiceType.IDC_ONTIME_URL.getValue(), "");
        if (TextUtils.isEmpty(configUrl)) {
            Logger.d(LOG_TAG, "report url is null");
            return;
        }
        configUrl += "/collect";
        JSONObject object;
        try {
            // The Gson output is parsed back into a JSONObject. A JSONException here drops the
            // event.
            object = new JSONObject(new Gson().toJson(info, StatisticalInfo.class));
            Logger.d(LOG_TAG, "info : " + object);
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "JSONException");
            return;
        }
        Logger.d(LOG_TAG, "report configUrl : " + configUrl);
        if (TextUtils.isEmpty(configUrl)) {
            Logger.d(LOG_TAG, "report url is null");
            return;
        }
        try {
            // Posts the body as application/json in UTF-8. The result comes back through the
            // callback, where both a response and an error are only logged; the surrounding catch
            // only prints exceptions thrown while the request is built or started.
            OkHttpUtils.postString().tag(LOG_TAG).url(configUrl).content(object.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            onReportResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtil.e(LOG_TAG, "report error : " + e.getMessage());
                        }

                        // A helper on the anonymous callback, called only from onResponse.
                        public void onReportResponse(String response, int id) {
                            LogUtil.d(LOG_TAG, "report response : " + response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 直播收藏事件
     */
    public void reportFavoriteLive(Context mContext, String serId, String contentId) {
        // Sent unless both ids are empty. contentId goes into the channel id field, and a null id
        // is sent as "".
        if (TextUtil.isEmpty(contentId) && TextUtil.isEmpty(serId)) {
            return;
        }
        EventInfo live = new EventInfo();
        Content content = new Content();

        content.setSerId(serId == null ? "" : serId);
        content.setChannelID(contentId == null ? "" : contentId);
        live.setTag("favoriteLive");
        live.setContent(content);
        live.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, live);
        Logger.d("【数据统计】节目收藏事件 节目channelId=" + BaseApplication.channelId);
    }

    /**
     * 点击回看节目详情
     */
    public void reportDetailProgram(String programID, String fromType, String fromID) {
        if (TextUtil.isEmpty(programID)) {
            return;
        }
        EventInfo live = new EventInfo();
        Content content = new Content();
        content.setContentID(programID == null ? "" : programID);
        // Empty or null source fields are normalised to "". programID is already known to be
        // non-empty at this point.
        fromID = TextUtil.isEmpty(fromID) ? "" : fromID;
        content.setFromID(fromID);
        fromType = TextUtil.isEmpty(fromType) ? "" : fromType;
        content.setFromType(fromType);
        live.setTag("detailProgram");
        live.setContent(content);
        live.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, live);
        Logger.d("【数据统计】节目收藏事件 节目channelId=" + BaseApplication.channelId);
    }

    /**
     * 点击播放按钮事件
     */
    public void reportStartProgram(String channelID, String programID, String fromType,
                                   String fromID, String playerPlayer) {
        // Both the channel and the program id are required.
        if (TextUtil.isEmpty(programID) || TextUtil.isEmpty(channelID)) {
            return;
        }
        // Only phone playback stamps lastRequestTime with server time, and reportExitProgram
        // measures its duration from that stamp. Other play modes leave any earlier stamp in
        // place.
        if ("phone".equals(playerPlayer)) {//投屏播放
            BaseApplication.lastRequestTime = BaseApplication.getServerTime();
        }
        EventInfo live = new EventInfo();
        Content content = new Content();

        content.setChannelID(channelID == null ? "" : channelID);
        content.setContentID(programID == null ? "" : programID);
        // An empty or null mode is reported as "phone".
        content.setPlayMode(TextUtil.isEmpty(playerPlayer) ? "phone" : playerPlayer);
        fromID = TextUtil.isEmpty(fromID) ? "" : fromID;
        content.setFromID(fromID);
        fromType = TextUtil.isEmpty(fromType) ? "" : fromType;
        content.setFromType(fromType);

        live.setTag("startProgram");
        live.setContent(content);
        live.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, live);
        Logger.d("【数据统计】节目播放事件 节目programID=" + programID);
    }

    /**
     * 退出播放页面事件
     */
    public void reportExitProgram(String channelID, String programID, String fromType,
                                  String fromID, String player) {
        if (TextUtil.isEmpty(programID) || TextUtil.isEmpty(channelID)) {
            return;
        }
        // Nothing is sent until some start has stamped lastRequestTime. The stamp is not cleared
        // here, so repeated exits all measure from the same start.
        if (BaseApplication.lastRequestTime <= 0) {
            return;
        }
        EventInfo live = new EventInfo();
        Content content = new Content();
        content.setChannelID(channelID == null ? "" : channelID);
        content.setContentID(programID == null ? "" : programID);
        content.setFromType(fromType == null ? "" : fromType);
        content.setFromID(fromID == null ? "" : fromID);
        // Only null falls back to "phone" here, whereas reportStartProgram also replaces an empty
        // mode.
        content.setPlayMode(player == null ? "phone" : player);
        // Server-clock milliseconds are converted to whole seconds: a stamp of 2,000,000 with
        // server time 2,125,400 gives 125.
        long durationTime = (BaseApplication.getServerTime() - BaseApplication.lastRequestTime) / 1000;// 秒为单位
        content.setDurationTime(durationTime);
        live.setTag("exitProgram");
        live.setContent(content);
        live.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, live);
        Logger.d("【数据统计】节目退出事件 节目programID=" + programID);
    }

    /**
     * 点击收藏回看节目按钮事件
     */
    public void reportFavoriteProgram(String channelID, String programID, String fromType,
                                      String fromID) {
        // Both ids are required. Source type and id are sent as "" when null.
        if (TextUtil.isEmpty(programID) || TextUtil.isEmpty(channelID)) {
            return;
        }
        EventInfo live = new EventInfo();
        Content content = new Content();
        content.setChannelID(channelID == null ? "" : channelID);
        content.setContentID(programID == null ? "" : programID);
        content.setFromType(fromType == null ? "" : fromType);
        content.setFromID(fromID == null ? "" : fromID);
        live.setTag("favoriteProgram");
        live.setContent(content);
        live.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, live);
        Logger.d("【数据统计】节目收藏统计 节目programID=" + programID);
    }

    /*
     * 页面开始统计事件
     */
    public void reportPageStart(Context mContext, String prePager, String currentPager) {
        if (TextUtil.isEmpty(currentPager)) {
            return;
        }
        String fromPageName = null;
        // Both page names are mapped to page keys through StatisticsEvent. An unknown previous
        // page only drops fromPageName, but an unknown current page stops the event.
        StatisticsEvent event = StatisticsEvent.getkeyByName(prePager);
        if (event != null && event != StatisticsEvent.UNKNOW) {
            fromPageName = event.getPageKey();
        }
        String pageName = null;
        event = StatisticsEvent.getkeyByName(currentPager);
        if (event != null && event != StatisticsEvent.UNKNOW) {
            pageName = event.getPageKey();
        }
        if (TextUtil.isEmpty(pageName)) {
            return;
        }
        EventInfo pageStart = new EventInfo();
        Content content = new Content();
        if (fromPageName != null) {
            content.setFromPageName(fromPageName);
        }
        content.setPageName(pageName);
        pageStart.setTag("pageStart");
        Context context = mContext;
        // A null context falls back to the application context.
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        pageStart.setContent(content);
        pageStart.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(context).onEvent(BaseApplication.statHeader, pageStart);
        // Records the raw name of the first page started while firstPageName is empty. reportExit
        // reports the page key for this name.
        if (TextUtil.isEmpty(BaseApplication.firstPageName)) {
            BaseApplication.firstPageName = currentPager;
        }
        Logger.d("【数据统计】页面开始统计事件 上一个页面 =" + prePager + ", 打开的页面=" + currentPager);
    }

    /**
     * 页面结束统计时间
     */
    public void reportPageEnd(Context mContext, String fromPager, long starttime) {
        // Both the page name and the start time must pass TextUtil's emptiness checks.
        if (TextUtil.isEmpty(fromPager) || TextUtil.isEmpty(starttime)) {
            return;
        }
        String fromPageName = null;
        StatisticsEvent key = StatisticsEvent.getkeyByName(fromPager);
        if (key != null && key != StatisticsEvent.UNKNOW) {
            fromPageName = key.getPageKey();
        }
        if (TextUtil.isEmpty(fromPageName)) {
            return;
        }
        // starttime is in epoch milliseconds, and the result is truncated to whole seconds: a
        // start 4,999 ms ago gives 4.
        long durationTime = System.currentTimeMillis() - starttime;
        //秒为单位
        durationTime /= 1000;

        EventInfo pageEnd = new EventInfo();
        Content content = new Content();
        content.setPageName(fromPageName);
        content.setDurationTime(durationTime);
        pageEnd.setTag("pageEnd");
        pageEnd.setContent(content);
        pageEnd.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, pageEnd);
        Logger.i(LOG_TAG, "pageEnd()");
        // Overwrites firstPageName with the raw name of the page just ended, so reportExit reports
        // the last page ended rather than the first page started.
        BaseApplication.firstPageName = fromPager;
    }

    /*
     * 盒子链接成功事件
     */
    public void reportDeviceConnect(Context mContext, String channel, String dev_id, String appkey, String connectMode) {
        // One throttle timestamp is stored per channel and device pair.
        String key = "deviceConnect_" + channel + "_" + dev_id;
        long oldTime = SharePrefs.getInstance().getLong(key, Long.valueOf(0));
        long newTime = System.currentTimeMillis();
        // A repeat report for the same pair within 60,000 ms is dropped. With a stored time of
        // 100,000, a call at 150,000 is skipped and a call at 170,000 is sent. Skipped calls do
        // not refresh the stamp.
        if (oldTime != 0 && newTime - oldTime < 60 * 1000) {
            Logger.i("【数据统计】过滤1分钟之内的重复上报事件 盒子channel=" + channel + "设备id" + dev_id);
            return;
        }
        // The stamp is saved before the event is built, so the window counts from each accepted
        // report.
        SharePrefs.getInstance().putLong(key, newTime);
        Logger.d("【数据统计】盒子链接成功事件 盒子channel=" + channel + "设备id" + dev_id);
        EventInfo deviceConnect = new EventInfo();
        Content content = new Content();
        content.setChannel(channel);
        content.setDev_id(dev_id);
        content.setAppkey(appkey);
        content.setConnectMode(connectMode);

        deviceConnect.setTag("deviceConnect");
        deviceConnect.setContent(content);
        deviceConnect.setTime(TimeUtils.getCurrentTime());
        StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, deviceConnect);
        Logger.i("deviceConnect()");
        // Device details are reported through AppManager only when a device id is present.
        if (!TextUtil.isEmpty(dev_id)) {
            AppManager.getInstance().reportDeviceInfo("盒子链接成功之后上报");
        }
    }

    /*
     * 进入h5软文页面事件
     */
    public void reportStartImageText(Context mContext, String resourceCode) {
        // Only a non-empty resource code produces an event.
        if (!TextUtil.isEmpty(resourceCode)) {
            Logger.d("【数据统计】进入图文(h5软文)页面事件  resourceCode=" + resourceCode);
            EventInfo imageTextInfo = new EventInfo();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            imageTextInfo.setTag("startImageText");
            imageTextInfo.setContent(content);
            imageTextInfo.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, imageTextInfo);
            Logger.i(LOG_TAG, "startImageTextEvent()");
        }
    }

    /*
     * 软文页面到影视详情页面事件
     */
    public void reportDetailImageText(Context mContext, String resourceCode) {
        if (!TextUtil.isEmpty(resourceCode)) {
            Logger.d("【数据统计】软文页面到影视详情页面事件  resourceCode=" + resourceCode);
            EventInfo detailImageTextInfo = new EventInfo();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            detailImageTextInfo.setTag("detailImageText");
            detailImageTextInfo.setContent(content);
            detailImageTextInfo.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, detailImageTextInfo);
            Logger.i("detailImageTextEvent()");
        }
    }

    /*
     * 影视软文分享事件
     */
    public void reportShareImageText(Context mContext, String resourceCode, String shareChannel) {
        // Both the resource code and the share channel must be non-empty.
        if (!TextUtil.isEmpty(resourceCode) && !TextUtil.isEmpty(shareChannel)) {
            Logger.d("【数据统计】软文页面分享事件  分享渠道=" + shareChannel);
            EventInfo shareInfo = new EventInfo();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            content.setShareChannel(shareChannel);
            shareInfo.setTag("shareImageText");
            shareInfo.setContent(content);
            shareInfo.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, shareInfo);
            Logger.i(LOG_TAG, "shareImageTextEvent()");
        }
    }

    /*
     * 影视软文退出事件
     */
    public void reportExitImageText(Context mContext, String resourceCode, long durationTime) {
        // A non-empty resource code is required. The duration is added only when TextUtil does not
        // treat it as empty.
        if (!TextUtil.isEmpty(resourceCode)) {
            Logger.d("【数据统计】软文页面关闭事件  资源码=" + resourceCode);
            EventInfo exitInfo = new EventInfo();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            if (!TextUtil.isEmpty(durationTime)) {
                content.setDurationTime(durationTime);
            }
            exitInfo.setTag("exitImageText");
            exitInfo.setContent(content);
            exitInfo.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, exitInfo);
            Logger.i("exitImageTextEvent");
        }
    }

    /*
     * 应用版本升级事件
     */
    public void reportVersionUpgrade(Context mContext) {
        // A null context falls back to the application context.
        if (mContext == null) {
            mContext = BaseApplication.getAppContext();
        }
        int old_app_version_code = SharePrefs.getInstance().getInt("last_app_version_code", 0);
        String old_app_version_name = SharePrefs.getInstance().getString("last_app_version_name", "");
        // A stored code of 0 means nothing was recorded before, so no event is sent. An upgrade is
        // reported only when the stored code is lower than the current one, and the event carries
        // the old version name. For example, stored 5 and current 7 sends one event.
        if (old_app_version_code != 0 && old_app_version_code < PackageUtils.getVersionCode(mContext)) {
            EventInfo version_upgrade = new EventInfo();
            Content content = new Content();
            content.setApp_ver(old_app_version_name);
            version_upgrade.setTag("versionUpgrade");
            version_upgrade.setContent(content);
            version_upgrade.setTime(TimeUtils.getCurrentTime());
            StatisticsManager.getInstance(mContext).onEvent(BaseApplication.statHeader, version_upgrade);
        }
        // The current version code and name are always stored afterwards, so the same upgrade is
        // reported at most once; with stored 7 and current 7, the next call sends nothing.
        SharePrefs.getInstance().putInt("last_app_version_code", PackageUtils.getVersionCode(mContext));
        SharePrefs.getInstance().putString("last_app_version_name", PackageUtils.getVersionName(mContext));
    }

    /**
     * 节目收藏事件
     *
     * @param operateType 操作
     * @param program     节目
     */
    public void reportProgramCollect(int operateType, SubProgram program) {
        if (program != null) {
            Content content = null;
            // Only operateType 2 builds a Content. Any other value leaves it null, and
            // sendCustomEvent then sends nothing.
            if (operateType == 2) {
                content = new Content();
                content.setUserTag("programCollect");
                content.setProgramName(program.getEventName() == null ? "" : program.getEventName());
                content.setProgramID(program.getId() == null ? "" : program.getId());
                // The program's resource code fills the channel id field. Null program fields are
                // sent as "".
                content.setChannelID(program.getResourceCode() == null ? "" : program.getResourceCode());
                content.setChannelCode(program.getChannelCode() == null ? "" : program.getChannelCode());
                content.setChannelName(program.getChannelName() == null ? "" : program.getChannelName());
            }
            sendCustomEvent(content);

        }
    }

    /**
     * Sends a caller-built Content under the "customEvent" tag using the application context. A
     * null Content is ignored.
     */
    public void sendCustomEvent(Content content) {
        if (content != null) {
            EventInfo customEvent = new EventInfo();
            customEvent.setTag("customEvent");
            customEvent.setTime(TimeUtils.getCurrentTime());
            customEvent.setContent(content);
            StatisticsManager.getInstance(BaseApplication.getAppContext()).onEvent(BaseApplication.statHeader, customEvent);
        }
    }

    /**
     * @param errorDetail 错误日志详情
     *                    客户端软件错误事件
     */
    public void reportClientError(Context context, String errorDetail) {
        if (!TextUtil.isEmpty(errorDetail)) {
            ClientErrorContent errorContent = new ClientErrorContent();
            // The summary is the text before the first newline-plus-tab, which in a typical stack
            // trace is the exception line: "java.lang.IllegalStateException: x\n\tat A.b" gives
            // "java.lang.IllegalStateException: x". Without that separator the whole text is used,
            // and a leading separator makes the first piece empty, so the summary becomes "error".
            String[] errorArray = errorDetail.split("\n\t");
            if (!TextUtil.isEmpty(errorArray[0])) {
                errorContent.setSummary(errorArray[0]);
            } else {
                errorContent.setSummary("error");
            }
            Logger.d("【数据统计】应用崩溃事件  原因=" + errorContent.getSummary());
            errorContent.setDetail(errorDetail);
            EventInfo errorEvent = new EventInfo();
            errorEvent.setTime(TimeUtils.getCurrentTime());
            errorEvent.setTag("clientError");// event key
            errorEvent.setContent(errorContent);

            // The header argument is null for this event, unlike every other event in this class.
            StatisticsManager.getInstance(context).onEvent(null, errorEvent);
            // The stored errorLog preference is cleared once the event has been handed to
            // StatisticsManager.
            SharePrefs.getInstance().putString("errorLog", "");
        }
    }

    /*
     * 客户端错误上报
     */
    static class ClientErrorContent implements Serializable {
        /**
         * The short form of the error, taken from the first segment of the error text, or "error"
         * when that segment is empty.
         */
        private String summary;
        /**
         * The full error text as passed to reportClientError.
         */
        private String detail;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
