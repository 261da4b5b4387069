package com.belnelia.ffk.constants;

import com.belnelia.ffk.utils.StorageUtils;

/**
 * App常量定义
 */
public class AppConstants {

	public static final String SERVER_URL_TEST = "http://10.10.64.148";

	public static final String CACHE_DIR_NAME = "cache";

	/**
	 * These are Intent extra keys. The writer and the reader must use the same string, so use
	 * these constants on both sides rather than literals.
	 */
	public static final String EXTRA_RESOURCE_CODE = "com.belnelia.ffk.live.resourceCode";
	public static final String EXTRA_NAME = "com.belnelia.ffk.live.name";
	public static final String EXTRA_LOGO_URL = "com.belnelia.ffk.live.logo_url";
	public static final String EXTRA_MSG_ID = "com.belnelia.ffk.live.msgId";
	public static final String EXTRA_BEGIN_TIME = "com.belnelia.ffk.live.begin_time";
	public static final String EXTRA_END_TIME = "com.belnelia.ffk.live.end_time";
	public static final String EXTRA_SERVICE_ID = "com.belnelia.ffk.live.service_id";
	public static final String EXTRA_NETWORK_ID = "com.belnelia.ffk.live.network_id";
	public static final String EXTRA_TS_ID = "com.belnelia.ffk.live.ts_id";
	public static final String EXTRA_PROGRAM_ID = "com.belnelia.ffk.live.program_id";
	public static final String EXTRA_SHOW_TIME = "com.belnelia.ffk.live.show_time";
	public static final String EXTRA_CURRENT_PROGRAM = "com.belnelia.ffk.live.current_program";
	/**
	 * SplashActivity forwards push extras only when this extra equals FROM_MSG_VALUE exactly. Any
	 * other value, or none, takes the normal start path.
	 */
	public static final String EXTRA_WHERE_FROM = "com.belnelia.ffk.live.where_from";
	public static final String FROM_MSG_VALUE = "from_msg";
	public static final String EXTRA_LOGIC_NUMBER = "com.belnelia.ffk.live.logic_number";
	public static final String EXTRA_CUSTOMER_TYPES = "com.belnelia.ffk.live.customer_types";

	public static final String EXTRA_CHANNEL_CODE = "channel_code";

	public static final String EXTRA_PAGE_TYPE = "page_type";

	public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";

	public static final String EXTRA_NOTIFICATION_SYSTEM = "notification_system";

	public static final String EXTRA_NOTIFICATION_APPOINTMENT = "notification_appointment";

	/**
	 * SplashActivity passes EXTRA_PROGRAM_INFO for live-channel pushes and EXTRA_PROGRAM_SUB for
	 * program pushes.
	 */
	public static final String EXTRA_PROGRAM_INFO = "program_info";

	public static final String EXTRA_PROGRAM_SUB = "program_sub";

	public static final String EXTRA_PROGRAM_FROM_TYPE = "program_from_type";

	/** 分辨率宽度，单位像素 */
	public static final int SCREEN_WIDTH = 1280;

	/** 分辨率高度，单位像素 */
	public static final int SCREEN_HEIGHT = 720;

	/**
	 * The stored key text differs from the constant name. Saved preferences are found by the text,
	 * so editing it loses values already saved.
	 */
	public static final String CHOSEN_LIVE_APP = "CHOICED_LIVE_APP";

	public static final String CHOSEN_ASSET_APP = "CHOICED_ASSET_APP";

	public static final String CHOSEN_ASSET_PHONE = "CHOICED_ASSET_PHONE";

	public static final String EXTRA_COLUMN_ID = "column_id";

	public static final String EXTRA_TEMPLATE_ID = "templateId";

	public static final String FILTRATE_TILE = "filtrate_title";

	public static final String EXTRA_SUB_CATALOG = "sub_catalog";
	public static final String EXTRA_SUB_CATALOG_TYPE = "sub_catalog_type";
	public static final String EXTRA_FILTER_CONDITION = "filt_condition";
	public static final String EXTRA_KEY_LIST = "key_list";

	/**
	 * SplashActivity compares the push program type with this value. Its program case uses the
	 * literal "program" instead.
	 */
	public static final String CHANNEL_TYPE = "channel";

	public static final String VOD_TYPE = "vod";

	public static final String APP_TYPE = "app";

	public static final String ALL_VIDEO_TYPE = "allVideo";

	public static final String EXTRA_SEARCH_TAB_RESULT = "search_tab_result";

	public static final String EXTRA_SEARCH_ALL_RESULT = "search_all_result";

	public static final String EXTRA_NOTIFICATION_MSG = "notification_msg";

	public static final int REQUEST_CODE_2101 = 2101;

	public static final String TV_INSTALL_TYPE = "tv_install";

	public static final int RESULT_CODE_4608 = 4608;

	public static final String EXTRA_THIRD_IP = "third_ip";
	public static final String EXTRA_THIRD_ISP = "third_isp";
	public static final String EXTRA_THIRD_COUNTRY_ID = "third_country_id";
	public static final String EXTRA_THIRD_COUNTRY_NAME = "third_country_name";
	public static final String EXTRA_THIRD_AREA_ID = "third_area_id";
	public static final String EXTRA_THIRD_AREA_NAME = "third_area_name";
	public static final String EXTRA_THIRD_REGION_ID = "third_region_id";
	public static final String EXTRA_THIRD_REGION_NAME = "third_region_name";

	public static final String EXTRA_MSG_TYPE_PROGRAM = "msg_type_program";

	public static final String EXTRA_MSG_TYPE_PULL = "msg_type_pull";

	public static final String EXTRA_PROGRAM_FROM_ID = "program_from_id";

	public static final String EXTRA_PROGRAM_NAME = "program_name";

	public static final String EXTRA_CHANNEL_NAME = "channel_name";

	public static final String EXTRA_TIME_SHIFT = "timeShift";

	public static final String EXTRA_NOT_WAIT_GOLD = "not_Wait_Gold";

	public static final String EXTRA_SHARE_GOLD = "share_Gold";

	public static final String EXTRA_WITHDRAW_MIN = "with_draw_Min";

	public static final String EXTRA_WITHDRAW_MAX = "with_draw_Max";

	public static final String REQUEST_MOVIE_LABEL = "求片";

	public static final String ANSWER_LABEL = "回答";

	public static final String FAVORITE_LABEL = "收藏";

	public static final String ACTION_APPOINT_BROADCAST = "com.belnelia.ffk.broadcast.appoint_action";

	/**
	 * The class is named by a string, so moving or renaming it is not caught at compile time.
	 */
	public static final String SEARCH_ACTIVITY_CLASS = "com.belnelia.ffk.search.activity.SearchActivity";

	public static final String EXTRA_APK_FILE_URL = "com.belnelia.ffk.app.apk_file_url";

	public static final int REQUEST_CODE_2013 = 2013;

	public static final String EXTRA_CHANNEL_ACTIVITY_X = "CHANNEL_ACTIVITY_X";

	public static final String EXTRA_CHANNEL_ACTIVITY_Y = "CHANNEL_ACTIVITY_Y";

	public static final String EXTRA_SHOW_CAST_COVER = "SHOW_CAST_COVER";

	public static final String EXTRA_CAST_COVER_LOGIC_NUMBER = "CHANNEL_CAST_COVER_LOGIC_NUMBER";

	public static final String EXTRA_CAST_COVER_RESOURCE_CODE = "CHANNEL_CAST_COVER_RESOURCE_CODE";

	public static final String EXTRA_CAST_COVER_CHANNEL_NAME = "CHANNEL_CAST_COVER_CHANNEL_NAME";

	public static final int REQUEST_CODE_10000 = 10000;

	public static final int SIZE_MODE_3 = 3;

	public static final int SIZE_MODE_4 = 4;

	public static final String PAIR_CODE_INFOS_KEY = "PaircodeInfos";

	public static final String AP_MODE_VALUE = "AP";

	public static final String EXTRA_IS_DLNA = "isDlna";

	public static final String PREF_VIDEO_ALLOW_PLAY_MOBILE = "video_allow_play_mobile";

	/** 状态为关闭 */
	public static final int STATE_OFF = 0;

	/** 状态为开启 */
	public static final int STATE_ON = 1;

	public static final int VIEW_MODE_0 = 0;

	public static final int VIEW_MODE_1 = 1;

	/** SSDP组播地址与端口 */
	public static final String SSDP_ADDRESS = "239.255.255.250";
	/**
	 * Standard SSDP multicast port. SSDP_HOST repeats the group and port as text, so change them
	 * together.
	 */
	public static final int SSDP_PORT = 1900;
	public static final String SSDP_HOST = "HOST: 239.255.255.250:1900";
	/**
	 * The quotes around ssdp:discover are part of the header value and must be kept.
	 */
	public static final String SSDP_MAN = "MAN: \"ssdp:discover\"";
	/**
	 * SSDP header lines end with CRLF, and a message ends with one empty line, so the last header
	 * is followed by two CRLFs.
	 */
	public static final String SSDP_NEWLINE = "\r\n";
	public static final String SSDP_NOTIFY = "NOTIFY * HTTP/1.1";
	public static final String SSDP_MSEARCH = "M-SEARCH * HTTP/1.1";
	public static final String SSDP_OK = "HTTP/1.1 200 OK";
	public static final String SSDP_ST_ALL = "ST: ssdp:all";
	public static final String SSDP_ST_ROOT_DEVICE = "ST: upnp:rootdevice";
	public static final String SSDP_ST_CONTENT_DIRECTORY = "ST: urn:schemas-upnp-org:service:ContentDirectory:1";
	public static final String SSDP_ST_AV_TRANSPORT = "ST: urn:schemas-upnp-org:service:AVTransport:1";
	public static final String SSDP_ST_MEDIA_RENDERER = "ST: urn:schemas-upnp-org:device:MediaRenderer:1";
	public static final String SSDP_ST_GATEWAY_DEVICE = "ST: urn:schemas-upnp-org:device:InternetGatewayDevice:1";
	public static final String SSDP_ST_OPENHOME_PRODUCT = "ST: urn:av-openhome-org:service:Product:1";
	public static final String SSDP_NTS_ALIVE = "NTS:ssdp:alive";
	public static final String SSDP_NTS_BYEBYE = "NTS:ssdp:byebye";
	public static final String SSDP_NTS_UPDATE = "NTS:ssdp:update";

	public static final String EXTRA_THIRD_CITY_ID = "third_city_id";

	public static final String EXTRA_THIRD_CITY_NAME = "third_city_name";

	public static final String EXTRA_THIRD_COUNTY_ID = "third_county_id";

	public static final String EXTRA_THIRD_COUNTY_NAME = "third_county_name";

	public static final String EXTRA_CITY_CODE = "city_code";

	public static final String EXTRA_INPUT_TYPE = "input_type";

	public static final String INPUT_TYPE_SEARCH = "input_type_search";

	public static final String ERROR_CODE_60002 = "60002";

	public static final String ERROR_CODE_70002 = "70002";

	public static final int MSG_CODE_513 = 513;

	public static final int MSG_CODE_256 = 256;

	public static final int MSG_CODE_257 = 257;

	public static final int MSG_CODE_258 = 258;

	public static final int MSG_CODE_259 = 259;

	public static final int MSG_CODE_260 = 260;

	public static final int MSG_CODE_261 = 261;

	public static final int MSG_CODE_262 = 262;

	public static final int OPTION_1 = 1;

	public static final int OPTION_2 = 2;

	public static final int OPTION_3 = 3;

	public static final int OPTION_4 = 4;

	public static final int OPTION_5 = 5;

	public static final int CODE_565 = 565;

	public static final int CODE_291 = 291;

	public static final int CODE_1929 = 1929;

	public static final String PREF_INPUT_SETTING = "mmk_input_setting";

	public static final int DEFAULT_FLAG = 1;

	public static final String PREF_MSG_ON = "msg_on";

	public static final String PREF_WIFI_ON = "wifi_on";

	public static final String LOGIN_TYPE_CODE = "CODE";

	public static final String LOGIN_TYPE_QQ = "QQ";

	public static final String LOGIN_TYPE_WX = "WX";

	public static final String LOGIN_TYPE_SINA_WEIBO = "SW";

	public static final String LOGIN_TYPE_DOUBAN = "DOUBAN";

	public static final String OAUTH_OPENID_KEY = "openid";
	public static final String OAUTH_UID_KEY = "uid";
	public static final String OAUTH_ACCESS_SECRET_KEY = "access_secret";
	public static final String OAUTH_ACCESS_TOKEN_CAMEL_KEY = "accessToken";
	public static final String OAUTH_ACCESS_TOKEN_KEY = "access_token";

	/**
	 * Matches the whole string as 11 digits: 1, then 3, 5, 7 or 8, then nine more digits. Numbers
	 * starting 14, 16 or 19 fail.
	 */
	public static final String PHONE_NUMBER_REGEX = "^[1][3578][0-9]{9}$";
	/**
	 * Not anchored. With String.matches, a name is one letter plus 4 to 23 word or listed
	 * punctuation characters, 5 to 24 in all; with find, such a run anywhere is enough. Spaces
	 * never count toward the run.
	 */
	public static final String ACCOUNT_NAME_REGEX = "[a-zA-Z][\\w\\[\\]`~\\!@#\\$%\\^&\\*\\(\\)\\-=_\\+,\\./;'\\\\<>\\?:\"\\{\\}\\\\\\|]{4,23}";

	public static final String PREF_FFK_NUM = "ffk_num";
	public static final String PREF_USER_TYPE = "user_type";
	public static final String PREF_IS_ARROW_DOWN = "is_arrow_down";

	public static final String PREF_LOCAL_PHOTO_TOAST_STYLE = "local_photo_toast_style";
	public static final String PREF_LOCAL_PHOTO_POSITION = "local_photo_position";
	public static final String PREF_LOCAL_PHOTO_PHOTOS = "local_photo_photos";

	public static final String PREF_LOCAL_SELECTED_VIDEO = "local_selected_video";

	public static final String PREF_NETWORK_SELECTED_VIDEO = "networkvideo_selected_video";

	public static final String EXTRA_THIRD_USER_INFO = "third_user_info";

	public static final int CODE_1200 = 1200;
	/**
	 * SplashActivity's handler treats this code as the auto-login result, and its obj must be a
	 * UsertJson.
	 */
	public static final int CODE_1201 = 1201;
	public static final int CODE_1202 = 1202;
	public static final int CODE_1203 = 1203;
	public static final int CODE_1207 = 1207;

	public static final int CODE_1001 = 1001;
	public static final int CODE_1002 = 1002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1005 = 1005;
	public static final int CODE_1006 = 1006;
	public static final int CODE_1007 = 1007;
	public static final int CODE_1008 = 1008;

	public static final int VIEW_MODE_2 = 2;

	public static final int VIEW_MODE_3 = 3;

	public static final int VIEW_MODE_4 = 4;

	public static final int NETWORK_WIFI = 0;

	public static final int NETWORK_MOBILE = 1;

	public static final int NETWORK_BOX = 2;

	public static final String PREF_NET_CODE = "net_code";

	public static final String CODE_STRING_3 = "3";

	/**
	 * Evaluates to "3_".
	 */
	public static final String CODE_PREFIX_3 = CODE_STRING_3 + "_";

	public static final String CODE_STRING_010 = "010";

	public static final String CODE_STRING_1 = "1";

	public static final String CODE_STRING_0 = "0";

	public static final String EMPTY_STRING_A = "";

	public static final String EMPTY_STRING_B = "";

	public static final int SERVER_PORT_8000 = 8000;

	public static final String DEVICE_BOOSLINK = "booslink";

	public static final String DEVICE_TYPE_DLNA = "dlna";

	public static final String CMD_ACCEPT_CONNECTION = "acceptConnection";

	public static final String CMD_START_UPDATE = "startUpdate";

	public static final String CMD_START_INSTALL = "startInstall";

	public static final String CMD_AUTO_INSTALL = "autoInstall";

	public static final String CMD_REGISTER_ALI = "registerAli";

	public static final String CMD_START_APP = "startApp";

	public static final String CMD_UNINSTALL_APP = "unInstallApp";

	public static final String CMD_INSTALL_APP = "installApp";

	public static final String CMD_GET_INSTALL_STATUS = "getInstallStatus";

	public static final String CMD_CONNECT_DEVICE = "connectDevice";

	public static final String CMD_PLAY_LIVE = "playLive";

	public static final String CMD_PLAY_VOD = "playVod";

	public static final String CMD_DO_CONTROL = "doControl";

	public static final String BRAND_XIAOMI = "Xiaomi";

	public static final String YUNOS_HOST = "www.yunos.com";

	public static final String MODEL_SKYWORTH_H4401 = "skyworth_H4401";

	public static final String MODEL_SKYWORTH_TV = "skyworth_TV";

	public static final String MODEL_HUAWEI_M3 = "Huawei_M3";

	public static final String MODEL_WHALEY = "Whaley";

	public static final String MODEL_TCL_TV = "TCL_TV";

	public static final String DEVTYPE_ADB = "adb devtype";

	public static final String DEVTYPE_VST = "vst devtype";

	public static final String DEVTYPE_BELNELIA = "belnelia devtype";

	public static final String DEVTYPE_QIPO = "qipo devtype";

	public static final String DEVTYPE_SAFA = "safa devtype";

	public static final String DEVTYPE_DANGBEI = "dangbei devtype";

	public static final String DEVTYPE_WUKONG = "wukong devtype";

	public static final String DEVTYPE_BOOSLINK = "booslink devtype";

	public static final String PREF_USER_NEW_MESSAGE = "user_new_message";

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;

	public static final int CODE_500 = 500;
	public static final int CODE_501 = 501;
	public static final int CODE_502 = 502;
	public static final int CODE_503 = 503;
	public static final int CODE_504 = 504;

	public static final int KIND_1 = 1;

	public static final int OPTION_TYPE_2 = 2;

	public static final int OPTION_TYPE_3 = 3;

	public static final String EMAIL_REGEX = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";

	/**
	 * Accepts two forms. One is an 11-digit mobile number starting with 1. The other is a
	 * landline: an optional area code (0 plus 2 or 3 digits, then an optional '-', or wrapped in
	 * parentheses), a 5 to 8 digit number not starting with 0, and an optional '-' extension of 1
	 * to 8 digits. For example, "(010)1234567-89" matches.
	 */
	public static final String TELEPHONE_REGEX = "^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$";

	/**
	 * Needs at least 5 digits with no leading zero, so "10000" is the smallest match.
	 */
	public static final String QQ_NUMBER_REGEX = "[1-9][0-9]{4,}";

	public static final String PKG_WECHAT = "com.tencent.mm";

	public static final String PKG_QQ = "com.tencent.mobileqq";

	public static final String PKG_SINA_WEIBO = "com.sina.weibo";

	public static final int TAB_MODE_1 = 1;

	public static final int TAB_MODE_2 = 2;

	public static final String APP_DIR_NAME = "belnelia";

	/**
	 * Has slashes at both ends, so it can sit between a root path and a file name with no extra
	 * separators.
	 */
	public static final String APP_DIR_PATH = "/belnelia/";

	public static final String PREF_BOX_SERIAL_NUMBER = "boxSerialNumber";

	public static final String PREF_BOX_APP_KEY = "boxAppkey";

	public static final String PREF_BOX_MAC = "boxMac";

	public static final String PREF_BOX_IP = "boxIp";

	public static final String PREF_BOX_ROM_VERSION = "boxRomVersion";

	public static final String PREF_BOX_APP_VERSION = "boxAppVersion";

	public static final String PREF_BOX_ACCESS = "boxAccess";

	public static final int STATUS_CODE_0 = 0;

	public static final int CODE_10100 = 10100;

	/**
	 * Replace %length% with the body length in bytes (UTF-8 for this header) before sending. Lines
	 * end with a bare "\n", and the final "\n\n" closes the header block so the body follows at
	 * once.
	 */
	public static final String HTTP_200_HEADER_TEXT = "HTTP/1.1 200 OK\n" +
													"Server: Bolutions/1\n" +
													"Content-Length: %length%\n" +
													"Connection: close\n" +
													"Content-Type: text/html; charset=UTF-8\n\n";

	/**
	 * %fileName% also has to be replaced. A placeholder left unreplaced goes out as literal text.
	 */
	public static final String HTTP_OCTET_STREAM_HEADER_TEXT = "HTTP/1.1 200 OK\n" +
																"Server: Bolutions/1\n" +
																"Content-Length: %length%\n" +
																"Connection: close\n" +
																"Content-Type: application/octet-stream\n" +
																"Content-Disposition: attachment;filename=%fileName%\n\n";

	/**
	 * Each action or callback name has a paired int code. The codes shown are 0, 1 and 10 to 16,
	 * all distinct.
	 */
	public static final String ACTION_TEST = "test.action";

	public static final int ACTION_TEST_CODE = 0;

	public static final String ACTION_DOWNLOAD = "download.action";

	public static final int ACTION_DOWNLOAD_CODE = 1;

	public static final String CALLBACK_INSTALL = "install.callback";

	public static final int CALLBACK_INSTALL_CODE = 10;

	public static final String CALLBACK_START_APP = "startapp.callback";

	public static final int CALLBACK_START_APP_CODE = 11;

	public static final String CALLBACK_UNINSTALL = "uninstall.callback";

	public static final int CALLBACK_UNINSTALL_CODE = 12;

	public static final String CALLBACK_SESSION_ID = "sessionid.callback";

	public static final int CALLBACK_SESSION_ID_CODE = 13;

	public static final String CALLBACK_START_INSTALL = "startInstall.callback";

	public static final int CALLBACK_START_INSTALL_CODE = 14;

	public static final String CALLBACK_START_DOWNLOAD = "startDownload.callback";

	public static final int CALLBACK_START_DOWNLOAD_CODE = 15;

	public static final String CALLBACK_DOWNLOAD_FAILED = "downloadFailed.callback";

	public static final int CALLBACK_DOWNLOAD_FAILED_CODE = 16;

	public static final String PARAM_REQUEST_SESSION_ID = "requestSessionId";

	public static final String STATE_CONNECTED = "connected";

	public static final String KEY_DEVICE_SESSION_ID = "key_device_sessionid";

	public static final int CODE_118 = 118;

	public static final String REMOTE_APP_NAME = "shikeremote";

	public static final String BOOSLINK_PLAYER_PACKAGE = "com.booslink.Wihome_videoplayer3";

	public static final String REMOTE_PLUGIN_PACKAGE = "com.belnelia.remotesystemplugin";

	public static final String TEST_APK_NAME = "test.apk";

	public static final String TEST_PNG_NAME = "test.png";

	public static final String INPUT_PLUGIN_APK_NAME = "input_plugin.apk";

	public static final String PREF_TV_VERSION = "tv_version";

	public static final String PREF_TV_LIVE_REMOTE = "tv_liveremote";

	/** 状态为空闲 */
	public static final int STATE_IDLE = 0;

	/** 状态为忙碌 */
	public static final int STATE_BUSY = 1;

	/** 状态不可知 */
	public static final int STATE_UNKNOWN = -1;

	public static final int LIST_SIZE_5 = 5;

	public static final int LIST_SIZE_20 = 20;

	public static final String PREF_TV_MODEL = "tvModel";

	public static final String PREF_BOX_MODEL = "boxModel";

	public static final String PREF_BOX_BRAND = "boxBrand";

	public static final int FLAG_0 = 0;

	public static final int STATUS_NONE = 0;

	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;

	public static final String SHAKE_IMAGE_HOST = "shakeimg.app.example";

	public static final int FLAG_3 = 3;
	public static final int FLAG_4 = 4;
	public static final int FLAG_5 = 5;
	public static final int FLAG_6 = 6;
	public static final int FLAG_7 = 7;
	public static final int FLAG_8 = 8;

	public static final String PATH_SEPARATOR = "/";

	public static final int VALUE_100 = 100;
	public static final int VALUE_10 = 10;
	public static final int VALUE_18 = 18;
	public static final int VALUE_20 = 20;
	public static final int VALUE_10_B = 10;
	public static final int VALUE_12 = 12;
	public static final int VALUE_20_B = 20;
	public static final int VALUE_20_C = 20;

	public static final String EXTRA_BROWSER_URL = "BROWER_URL";

	public static final String ACTION_FILTRATE_FINISH = "filtrate_acvitity_finish";

	/**
	 * Built once when the class loads, from StorageUtils.getRootDir(), and not inlined as a
	 * compile-time constant. It ends with '/', so names are appended directly, e.g. IMAGE_DIR_PATH
	 * + "AdvertiseImage/".
	 */
	public static final String IMAGE_DIR_PATH = StorageUtils.getRootDir() + "Image/";

	/**
	 * A boxed Integer, so compare it with equals or unbox it, because == tests object identity.
	 */
	public static final Integer CODE_INTEGER_3 = 3;

	public static final String PLACEHOLDER_NULL = null;

	/**
	 * Mutable and process-wide. Every reader shares one counter, which starts at 0 in each new
	 * process.
	 */
	public static int sRetryCount = 0;

	/**
	 * Not final, so it can be reassigned at run time and is read afresh at each use rather than
	 * inlined.
	 */
	public static String sTvLiveRemotePackage = "com.sktv.tvliveremote";

	/**
	 * Permission groups requested at run time. Each permission must also be declared in the
	 * manifest, or the request is refused.
	 */
	public static final String[] PERMISSIONS_CONTACTS = {
			android.Manifest.permission.WRITE_CONTACTS,
			android.Manifest.permission.GET_ACCOUNTS,
			android.Manifest.permission.READ_CONTACTS };
	public static final String[] PERMISSIONS_PHONE_STATE = {
			android.Manifest.permission.READ_PHONE_STATE };
	public static final String[] PERMISSIONS_CALENDAR = {
			android.Manifest.permission.READ_CALENDAR,
			android.Manifest.permission.WRITE_CALENDAR };
	public static final String[] PERMISSIONS_CAMERA = {
			android.Manifest.permission.CAMERA };
	public static final String[] PERMISSIONS_BODY_SENSORS = {
			android.Manifest.permission.BODY_SENSORS };
	public static final String[] PERMISSIONS_LOCATION = {
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * SplashActivity checks this group before touching the ad image cache.
	 */
	public static final String[] PERMISSIONS_STORAGE = {
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
	public static final String[] PERMISSIONS_AUDIO = {
			android.Manifest.permission.RECORD_AUDIO };
	public static final String[] PERMISSIONS_SMS = {
			android.Manifest.permission.READ_SMS,
			android.Manifest.permission.RECEIVE_WAP_PUSH,
			android.Manifest.permission.RECEIVE_MMS,
			android.Manifest.permission.RECEIVE_SMS,
			android.Manifest.permission.SEND_SMS };
	/**
	 * SYSTEM_ALERT_WINDOW is granted from a system settings screen, not through the runtime
	 * permission dialog.
	 */
	public static final String[] PERMISSIONS_OVERLAY = {
			android.Manifest.permission.SYSTEM_ALERT_WINDOW };

	/**
	 * Keys for passing an image position and a list of image URLs between screens.
	 */
	public static class ImageExtras {
		public static final String IMAGE_INDEX_KEY = "image_index";
		public static final String IMAGE_URLS_KEY = "image_urls";
	}
}
