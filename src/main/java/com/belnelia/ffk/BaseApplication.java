/*
 * Process-wide application object that keeps the app's shared state in public static fields and
 * starts its libraries when the process launches. onCreate sets the main handler, instance and
 * context first, then configures social sharing, logging and the channel id, opens the database,
 * builds each DAO on the same database handle, configures the transport layer and restores the
 * saved server time offset. A registered lifecycle callback counts started activities to track
 * foreground and background, and reports an app start on returning to the foreground. Static
 * helpers derive server time, channel name and version type from this state. The bind-object
 * methods keep an object and its bind time tied to the current device.
 */
package com.belnelia.ffk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.stbadapte.discovery.ConnectInfo;
import com.belnelia.enums.ConnectState;
import com.belnelia.enums.PackageType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.vod.db.NetworkVideoBookMarkDbHelper;
import com.belnelia.util.db.historycollect.VobAndVodDao;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.iepg.db.CatalogDao;
import com.belnelia.transport.iepg.db.ProgramDao;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.searchengine.db.SearchHistoryDao;
import com.belnelia.transport.url.RequestDepgUrls;
import com.belnelia.transport.url.RequestIepgUrls;
import com.belnelia.util.DisplayConfig;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.database.DatabaseManager;
import com.belnelia.util.database.book.BookDao;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.message.PushMsgDao;
import com.belnelia.util.database.message.UserMsgDao;
import com.belnelia.util.log.Logger;
import com.belnelia.util.remote.RemoteDeviceDao;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.weikan.wkyk.UserConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseApplication extends Application {
    private static BaseApplication instance; //实例化application对象

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static BaseApplication getInstance() { return instance; }
    /**
     * Default level used only when no "SKLOGLEVEL" preference is saved; initLogger overwrites this
     * field with the stored value.
     */
    public static int logLevel = 3;              //日志级别
    public static PackageType packageType = PackageType.BASE;
    public static String connectedSsid;
    public static NetworkInfo.DetailedState networkState;    //网络状态
    public static long cacheTime = 0;                         //缓存有效时长
    /**
     * Held in seconds: getServerTime multiplies it by 1000 before adding it to the millisecond
     * clock, and onCreate restores it from the "deltatime" preference.
     */
    public static long serverTimeDelta = 0L;                  //客户端系统时间与服务器时间的差值
    public static boolean analyticsEnabled = true;            //是否统计
    public static List<BookItem> pendingTasks = new CopyOnWriteArrayList<BookItem>();
    public static Map<String, Integer> downloadProgressMap = new ConcurrentHashMap<String, Integer>();
    public static Map<String, ProgramInfo> programCache = new ConcurrentHashMap<String, ProgramInfo>();
    public static Map<String, DownloadInfo> downloadInfoMap = new HashMap<String, DownloadInfo>();

    public static BookDao bookDao;                     //预约记录数据库
    public static RemoteDeviceDao remoteDeviceDao;
    public static CatalogDao catalogDao;
    public static ProgramDao programDao;
    public static SearchHistoryDao searchHistoryDao;            //搜索历史记录
    public static PushMsgDao pushMsgDao;
    public static VobAndVodDao vodRecordDao;                        //回看数据库
    public static NetworkVideoBookMarkDbHelper networkVideoBookMarkDao;
    public static UserMsgDao userMsgDao;

    public static boolean isLoggedIn = false;                     //是否已经登录
    public static ConnectInfo connectInfo;                 //连接信息
    public static String appKey = null;                     //服务端API钥匙
    public static String appSecret = null;                  //服务端API密钥
    public static String sessionId = null;                  //服务器会话ID
    public static String accessToken = null;                //访问凭证
    public static String currentSsid;                           //当前WIFI的SSID
    public static String uuid = null;                       //应用唯一标识
    public static String macAddress = null;                 //保存设备的mac地址
    public static String imei = null;                       //手机的imei号
    public static String wifiSsid = null;                   //WIFI的SSID
    public static String serverHost;                        //服务器Host地址

    public static UserConfig userConfig;
    public static DatabaseManager databaseHelper = null;              //数据库操作工具类
    public static boolean isUpdateDownloading = false;              //是否正在下载更新
    public static Activity currentActivity;                   //当前页面
    /**
     * A private bus instance rather than the library default, so subscribers must register on this
     * field to receive events such as the one setBindObject posts.
     */
    public static EventBus eventBus = new EventBus();          //事件处理工具类
    /**
     * Only a starting value; onCreate replaces it with a fixed value for the FFK version or with
     * the saved preference.
     */
    public static String channelId = "belnelia";                 //渠道号
    public static String firstPageName = "FirstPage";                 //首页名称
    public static String deviceId;                            //设备id
    public static ConnectState connectState = ConnectState.UNKNOWN;
    /**
     * Zero means no background time has been recorded, and isBackgroundTimeout then always returns
     * false.
     */
    public static long lastBackgroundTime = 0;                //上次程序处于后台的时间
    /**
     * Set by the lifecycle callback when the last started activity stops, and cleared when any
     * activity starts again.
     */
    public static boolean isInBackground = false;             //前台，后台状态

    public static ProgramInfo currentProgram = null; //当前播放节目的信息

    /**
     * The foreground callback reports a start only while this is 0, so any non-zero value
     * suppresses that report.
     */
    public static long reportedTime = 0;
    public static long lastSyncTime;
    public static boolean isDataLoaded = false;
    public static Map<String, ArrayList<CatalogInfo>> catalogMap = new HashMap<String, ArrayList<CatalogInfo>>();
    public static List<ProgramInfo> programList = new CopyOnWriteArrayList<ProgramInfo>();
    public static int retryCount = 0;                 //获取中心拉取节目单次数
    public static boolean isUpdating = false;
    public static boolean isConnectDevicePageShown = false;
    public static List<VideoThumbnailBean> thumbnailList;
    public static HashMap<String, List<VideoThumbnailBean>> thumbnailCache;
    public static StatisticalInfo.Header statHeader;
    public static boolean isAutoPlay = true;               //是否自动播放节目
    public static String searchKeyword = "";                //搜索关键字
    public static long lastRequestTime = 0L;
    public static boolean isAutoConnectDisabled = false;     //是否停止自动连接设备
    public static boolean keepProcess = false;               //退出时是否保留进程
    public static boolean channelTabSelected = false;        //是否切换过频道页
    public static boolean autoSelectTab = false;             //应用页是否按设备自动切换标签
    public static boolean isRemoteAppInstalled = false;      //电视端是否已安装遥控助手
    public static long playStartTime = 0L;                   //直播播放开始时间

    /**
     * Instance counter changed only by the lifecycle callbacks: incremented on each start and
     * decremented on each stop, so zero means no activity is visible.
     */
    private int startedActivityCount;                         //可见Activity数量

    /**
     * Created in onCreate with the no-argument constructor, so it binds to the main thread's
     * looper; it stays null before onCreate.
     */
    private static Handler mainHandler;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs on the main thread, which is why this handler posts to the UI
        // thread.
        mainHandler = new Handler();

        instance = this;
        // Derived from the package name; getChannelName later reads its value.
        packageType = PackageType.getEnum(getPackageName());

        // Keys and secrets for the sharing platforms come from string resources, so a build
        // changes them without code edits.
        PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_secret));    // 微信 appid appsecret
        PlatformConfig.setSinaWeibo(getString(R.string.sina_app_key), getString(R.string.sina_app_secret), getString(R.string.sina_redirect_url));   // 新浪微博 appkey appsecret
        PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_key));    // QQ和Qzone appid appkey

        appContext = this;
        initLogger();

        UMShareConfig config = new UMShareConfig();
        // Requests authorization whenever user info is fetched through the sharing SDK.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        // Calling the singleton getters here creates the device manager and DLNA player at startup
        // rather than on first use.
        DeviceManager.getInstance();
        DlnaPlayer.getInstance(); // 启动dlna

        // The FFK build always uses the fixed channel; other builds take the saved "channelId" and
        // fall back to "belnelia" when none is saved.
        if (getVersionType() == VersionType.FFK){
            channelId = "yaha";
        }else{
            channelId = SharePrefs.getInstance().getString("channelId", "belnelia");
        }

        Logger.debug("BaseApplication", "onCreate");
        Context context = getApplicationContext();
        databaseHelper = new DatabaseManager(context);
        // Each DAO below, and TransportConfig.initDatabase, is built on DatabaseManager.database
        // as it stands after open(), so they must stay after this call.
        databaseHelper.open();
        bookDao = new BookDao(DatabaseManager.database);
        remoteDeviceDao = new RemoteDeviceDao(DatabaseManager.database);
        catalogDao = new CatalogDao(DatabaseManager.database);
        programDao = new ProgramDao(DatabaseManager.database);
        searchHistoryDao = new SearchHistoryDao(DatabaseManager.database);
        pushMsgDao = new PushMsgDao(DatabaseManager.database);
        userMsgDao = new UserMsgDao(DatabaseManager.database);
        networkVideoBookMarkDao = new NetworkVideoBookMarkDbHelper(DatabaseManager.database);
        vodRecordDao = new VobAndVodDao(DatabaseManager.database);

        // The resolution string passed below is built as width*height, for example 1080*1920 on a
        // portrait phone.
        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth(); // 屏幕像素
        int height = wm.getDefaultDisplay().getHeight();

        // 初始化配置
        TransportConfig transportConfig = TransportConfig.getInstance();
        transportConfig.setContext(getApplicationContext());
        transportConfig.setTerminalType(TerminalType.PHONE);
        transportConfig.setSocketTimeout(20000);
        transportConfig.setScreenResolution(width + "*" + height);
        transportConfig.initDatabase(DatabaseManager.database);
        transportConfig.setVersionType(getVersionType());
        // Registers the URL value of each listed catalog, asset, recommendation and search-label
        // request with the transport layer's whitelist.
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_SEARCH_LABEL.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_CATALOG.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_ASSET_LIST.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_RECOMMENDS.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_NETWORK_VIDEO.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_ASSET_SRC.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_ASSET_WEB_PLAYERS.getValue());
        transportConfig.addWhitelistEntry(RequestIepgUrls.GET_ASSET_DETAIL.getValue());

        // Same whitelist registration for the hot-list, program, program-type and time-axis
        // requests.
        transportConfig.addWhitelistEntry(RequestDepgUrls.GETHOTLIST.getValue());
        transportConfig.addWhitelistEntry(RequestDepgUrls.GETHOTLISTPROGRAMS.getValue());
        transportConfig.addWhitelistEntry(RequestDepgUrls.GET_PROGRAM_TYPE.getValue());
        transportConfig.addWhitelistEntry(RequestDepgUrls.GETPROGRAMS.getValue());
        transportConfig.addWhitelistEntry(RequestDepgUrls.GETTIMEAXIS.getValue());

        // The channel-related requests are registered as extra tags instead of whitelist entries.
        transportConfig.addExtraTag(RequestIepgUrls.GET_CHANNEL_DETAIL.getValue());
        transportConfig.addExtraTag(RequestIepgUrls.GET_CHANNEL_TYPES.getValue());
        transportConfig.addExtraTag(RequestIepgUrls.GET_CHANNELS.getValue());
        transportConfig.addExtraTag(RequestIepgUrls.GET_CHANNEL_PROGRAM.getValue());

        DisplayConfig.init(100);

        // Restores the offset saved earlier so getServerTime is corrected even before the server
        // is contacted again.
        serverTimeDelta = SharePrefs.getInstance().getLong("deltatime", 0L);

        // Foreground and background tracking: when one activity opens another, the new one is
        // normally started before the old one stops, so the count goes 1→2→1 and never reaches
        // zero; pressing Home stops the last activity, the count reaches 0 and the app is marked
        // as in the background.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented before the background check so the count is already correct when the
                // flag is cleared.
                startedActivityCount++;
                //应用程序及后台进入前台
                if(isInBackground){
                    Logger.debug("【数据统计】", "应用由后台到前台");
                    // Reports an app start only when no report time has been recorded.
                    if(BaseApplication.reportedTime == 0) {
                        DataReportManager.getInstance().reportStart(BaseApplication.getAppContext());
                    }
                    isInBackground = false;
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Only the transition to zero marks the background; intermediate stops while
                // switching activities leave the flag unchanged.
                if (startedActivityCount == 0) {
                    isInBackground = true;
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void initLogger() {
        // The saved preference wins over the static default of 3; logs go to a "Log" folder under
        // the app storage directory.
        logLevel = SharePrefs.getInstance().getInt("SKLOGLEVEL", logLevel);
        Logger.init(true, logLevel, StorageUtils.getAppDir() + "/Log/", 15);
        Logger.setContext(this);
    }

    /**
     * Example: with serverTimeDelta = 5 and a local clock of 1000000 ms, the result is 1005000 ms.
     */
    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeDelta * 1000;
    }

    /**
     * Starts from the package type's value, maps one package name to a fixed channel name, and
     * then lets the FFK version override both cases, so FFK always yields "quickAndroid".
     */
    public static String getChannelName() {
        String channelName = packageType.getValue();
        if("com.weikan.wk".equals(channelName)) {
            channelName = "seecoolControlAndroid";
        }

        if(getVersionType() == VersionType.FFK){
            channelName = "quickAndroid";
        }
        return channelName;
    }

    /**
     * The integer resource gives the build's default, and a saved "VersionType" preference
     * overrides it; requires appContext, so it cannot be called before onCreate sets it.
     */
    public static VersionType getVersionType(){
        int defaultType = getAppContext().getResources().getInteger(R.integer.default_version_type);
        int type = SharePrefs.getInstance().getInt("VersionType", defaultType);
        return VersionType.getEnum(type);
    }

    /**
     * 设置绑定对象，没有当前设备时清空
     * @param object 绑定对象
     */
    public void setBindObject(Object object) {
        if(DeviceManager.getInstance().getCurrentDevice() == null){
            this.bindObject = null;
            bindTime = 0;
        }else{
            if(!TextUtil.isEmpty(object)){
                bindTime = getServerTime();
            }else{
                bindTime = 0;
            }
            this.bindObject = object;
            eventBus.post(new EventMessage(7006));
        }
    }

    /**
     * Outside the FFK version this always returns null, whatever setBindObject stored.
     */
    public Object getBindObject() {
        return VersionType.FFK.equals(getInstance().getVersionType()) ? bindObject : null;
    }

    /**
     * Instance state written only by setBindObject; bindTime is a server-time millisecond stamp,
     * or 0 when nothing is bound.
     */
    private Object bindObject = null;
    private long bindTime = 0;

    public long getBindTime() {
        return bindTime;
    }

    /**
     * 后台停留超过一段时间判断为超时
     * @param interval 间隔时长
     * @return true：超时。false：未超时
     */
    public static boolean isBackgroundTimeout(long interval){
        if(lastBackgroundTime != 0){
            if(System.currentTimeMillis() - lastBackgroundTime > interval){
                return true;
            }
        }

        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext because this runs before onCreate, so classes in the
        // secondary dex files are loadable by the time onCreate uses them.
        MultiDex.install(this);
    }
}
