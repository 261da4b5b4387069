/*
 * Catalogs the analytics events the app reports to UMeng, each constant holding a lookup key, the
 * event ID sent to UMeng and a description. Callers turn a key into an event with getByKey, or
 * straight into its ID with getEventIdByValue. Both scan values() in declaration order and fall
 * back to UNKNOWN, so a lookup never returns null. The key and the event ID usually match but not
 * always, so reporting code should send getEventId rather than the key.
 */
package com.belnelia.enums;

/**
 *
 * @ClassName: UMengEvent
 * @Description: UMeng统计引用类型注册
 *
 */
public enum UMengEvent {

    /**
     * Its key is the empty string, so getByKey("") finds this constant as an exact match, and
     * every unmatched key also ends here as the fallback; its event ID is "UNKNOWN".
     */
    UNKNOWN("", "UNKNOWN", "没有匹配的情况"),

    /** 影视频道页面 */
    VodActivity("VodActivity", "VodActivity", "影视频道页面打开次数"),
    /** 影视列表页的筛选按钮点击次数 */
    FILTRATE_BUTTON_ONCLICK("FiltrateButtonOnClick", "FiltrateButtonOnClick", "影视列表页筛选按钮点击次数"),

    /** 影视推荐Fragment点击次数 */
    RECOMMEND_PAGE_FRAGMENT("RecommendPageFragment", "RecommendPageFragment", "影视推荐Fragment点击次数"),
    /** 影视各个栏目Fragment点击次数 */
    CATALOG_FRAGMENT("CatalogFragment", "CatalogFragment", "影视各个栏目Fragment点击次数"),
    /** 影视详情页点击次数 */
    VOD_DETAIL_ACTIVITY("VodDetailActivity", "VodDetailActivity", "影视详情页点击次数"),
    /** 内容列表页，点击在电视上打开按钮次数（影片名称、点击时间点） */
    CATALOG_FRAGMENT_PUSH_ONTV("CatalogFragmentPushOnTV", "CatalogFragmentPushOnTV", "影视列表页,点击在电视上打开按钮次数(影片名称、点击时间点)"),
    /** 影视详情页，点击在电视上打开按钮次数（影片名称、点击时间点） */
    VOD_DETAIL_ACTIVITY_PUSH_ONTV("VodDetailActivityPushOnTV", "VodDetailActivityPushOnTV",
            "影视详情页,点击在电视上打开按钮次数(影片名称、点击时间点)"),
    /** 直播频道页面 */
    LIVE_ACTIVITY("LiveActivity", "LiveActivity", "直播频道页面打开次数"),
    /** 我的频道Fragment(直播版、快点看版) */
    CHANNEL_FRAGMENT("ChannelFragment", "ChannelFragment", "我的频道Fragment(直播版、快点看版)点击次数"),
    /** 我的频道(遥控版) */
    FAVORITE_FRAGMENT("FavoriteFragment", "FavoriteFragment", "我的频道(遥控版)点击次数"),
    /** 高清直播Fragment */
    ALL_CHANNEL_FRAGMENT("AllChannelFragment", "AllChannelFragment", "高清直播Fragment点击次数"),
    /** 节目导视Fragment */
    PROGRAM_FRAGMENT("ProgramFragment", "ProgramFragment", "节目导视Fragment点击次数"),
    /** 直播详情页面打开次数 */
    TV_DETAILS_ACTIVITY("TVDetailsActivity", "TVDetailsActivity", "直播详情页面打开次数"),
    /** 直播详情页点击收藏次数（频道，节目，时间点记录） */
    TV_DETAILS_ACTIVITY_COLLECT("TVDetailsActivityCollect", "TVDetailsActivityCollect",
            "直播详情页点击收藏次数（频道，节目，时间点记录）"),
    /** 直播详情页点击在电视上打开按钮次数（频道，节目，时间点记录） */
    TV_DETAILS_ACTIVITY_PUSH_ONTV("TVDetailsActivityPushOnTV", "TVDetailsActivityPushOnTV",
            "直播详情页点击在电视上打开按钮次数（频道，节目，时间点记录）"),
    /** 直播列表页在电视上打开按钮点击次数（频道，节目，时间点记录） */
    LIVE_ACTIVITY_PUSH_ONTV("LiveActivityPushOnTV", "LiveActivityPushOnTV", "直播列表页在电视上打开按钮点击次数（频道，节目，时间点记录）"),
    /** 应用页面打开次数 */
    APP_MAIN_ACTIVITY("AppMainActivity", "AppMainActivity", "应用页面打开次数"),
    /** 我的应用Fragment(快点看版) */
    KDK_MY_APP_FRAGMENT("KDKMyAppFragment", "KDKMyAppFragment", "我的应用(快点看版)Fragment点击次数"),
    /** 我的应用Fragment */
    MY_APP_FRAGMENT("MyAppFragment", "MyAppFragment", "我的应用Fragment点击次数"),
    /** 通过我的应用将电视上的应用打开的点击次数（应用名称，点击时间点） */
    MYAPP_FRAGMENT_ONITEMCLICK("MyAppFragmentOnItemClick", "MyAppFragmentOnItemClick", "通过我的应用将电视上的应用打开的点击次数（应用名称，点击时间点）"),
    /** 发现应用Fragmeng点击次数 */
    ALL_APP_FRAGMENT("AllAppFragment", "AllAppFragment", "发现应用Fragmeng点击次数"),
    /** 应用列表页下载到电视点击次数（应用名称，点击时间点） */
    GAME_FRAGMENT_DOWNLOAD_APP("GameFragmentDownloadApp", "GameFragmentDownloadApp", "应用列表页下载到电视点击次数（应用名称，点击时间点）"),
    /** 应用下载到电视并安装成功的次数，应用名称 */
    GAME_FRAGMENT_INSTALL_APP("GameFragmentInstallApp", "GameFragmentInstallApp", "应用下载到电视并安装成功的次数，应用名称"),
    /** 应用下载事件（应用名称、点击时间点） */
    APP_DOWNLOAD("AppDownload", "AppDownload", "应用下载事件（应用名称、点击时间点）"),
    /** 应用详情页下载到电视的点击次数（应用名称、点击时间点） */
    APP_DETAIL_ACTIVITY_DOWNLOAD_APP("AppDetailActivityDownloadApp", "AppDetailActivityDownloadApp", "应用详情页下载到电视的点击次数（应用名称、点击时间点）"),
    /** 发现页面打开次数 */
    DISCOVERY_ACTIVITY("DiscoveryActivity", "DiscoveryActivity", "发现页面打开次数"),
    /** 全网视频页面打开次数 */
    NETWORKVIDEOACTIVITY("NetworkVideoActivity", "NetworkVideoActivity", "全网视频页面打开次数"),
    /** 大家都在看页面显示次数 */
    TOP_CHANNEL_ACTIVITY("TopChannelActivity", "TopChannelActivity", "大家都在看页面显示次数"),
    /** 我的页面打开次数 */
    SELF_ACTIVITY("SelfActivity", "SelfActivity", "我的页面打开次数"),
    /** 遥控器按钮点击次数 */
    TV_REMOTER_ACTIVITY("TvRemoterActivity", "FirRightImageViewOnClick", "遥控器按钮点击次数"),
    /** 当前应用VersionCode */
    APP_VERSION_CODE("AppVersionCode", "AppVersionCode", "当前应用VersionCode"),
    /** 设置页面，startUpdateBut 点击次数 */
    SystemSettingActivity_startUpdateBut("SystemSettingActivity2131625199", "SystemSettingActivity_startUpdateBut", "设置页面 + R.id.startUpdateBut"),
    /** 设置页面，sendKeyCode 点击次数 */
    SystemSettingActivity_sendKeyCode("SystemSettingActivity2131625178", "SystemSettingActivity_sendKeyCode", "设置页面 + R.id.sendKeyCode"),
    /** 设置页面，sendKeyCode1 点击次数，事件ID为 UserActivity_sendKeyCode1 */
    SystemSettingActivity_sendKeyCode1("SystemSettingActivity2131625181", "UserActivity_sendKeyCode1", "设置页面 + R.id.sendKeyCode1"),
    /** 用户页面点击次数 */
    UserActivity_sendKeyCode1("UserActivity2131625181", "UserActivity_sendKeyCode1", "用户页面 + R.id.sendKeyCode1"),
    /** sendKeyCode2 点击次数 */
    sendKeyCode2("2131625184", "2131625184", "功能： + R.id.sendKeyCode2"),
    /** 推荐页的影视点击 */
    VOD_BANNER_CLICK("VodBannerClick", "VodBannerClick", "推荐页的影视点击事件（影视名称、点击时间）");

    /** 友盟统计事件ID */
    private String eventId;
    /** 事件描述 */
    private String desc;
    /** 枚举的Key */
    private String value;

    /**
     * The first argument is stored as value, the lookup key, and the second as eventId. They
     * differ for some constants: TV_REMOTER_ACTIVITY is found by "TvRemoterActivity" but reports
     * as "FirRightImageViewOnClick".
     */
    private UMengEvent(String key, String eventId, String desc) {
        this.eventId = eventId;
        this.desc = desc;
        this.value = key;
    }

    /**
     * Returns the lookup key, the constructor's first argument, which is what both static lookups
     * compare against.
     */
    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The ID to send to UMeng; several constants can share one ID.
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * Returns the first constant in declaration order whose key equals the argument exactly and
     * case-sensitively; a null or unmatched key, such as "vodactivity", gives UNKNOWN.
     */
    public static UMengEvent getByKey(String key) {
        for (UMengEvent e : UMengEvent.values()) {
            // Calling equals on the stored key rather than on the argument keeps a null argument
            // from throwing; null simply matches nothing.
            if (e.getValue().equals(key))
                return e;
        }
        return UMengEvent.UNKNOWN;
    }

    /**
     * Maps a key straight to its event ID, with the same scan and fallback as getByKey.
     * Several keys can share one event ID. "SystemSettingActivity2131625181" and
     * "UserActivity2131625181" both give "UserActivity_sendKeyCode1", so their counts land on one
     * event.
     */
    public static String getEventIdByValue(String key) {
        for (UMengEvent e : UMengEvent.values()) {
            if (e.getValue().equals(key)) {
                // Returns on the first match, so if two constants ever shared a key, the one
                // declared earlier would win.
                return e.getEventId();
            }
        }

        // An unmatched or null key gives the string "UNKNOWN", not null, so callers always have an
        // ID to report.
        return UMengEvent.UNKNOWN.getEventId();
    }
}
