/*
 * Abstract base for every API call. The constructor seeds version, terminal type, resolution, city
 * code and version type from the TransportConfig singleton, and setters may override them
 * afterwards. buildParams turns these, plus login and channel data, into the common parameter map.
 * HttpRequestTask calls validate first, then buildParams and getExtraParams, and finally
 * parseResponse. The string form of both parameter maps also becomes part of the cache key. The
 * shared gson instance is available to subclasses.
 */
package com.belnelia.transport.framework;

import com.google.gson.Gson;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.DataType;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.util.Map;
import java.util.TreeMap;

/**
 * Function: 网络请求基础类<br>
 */
public abstract class ApiRequest {

    /**
     * Replaced by the logged-in user's name each time buildParams runs while a session is active.
     */
    private String userName;

    /**
     * Copied from BaseApplication.channelId by buildParams, only for SEARCH_URL and APP_URL
     * requests.
     */
    private String channelId;

    /**
     * Set by buildParams only for YNM_URL requests, from the application's channel name.
     */
    private String appkey;

    /**
     * Gson复用
     */
    protected Gson gson = new Gson();

    /**
     * The constructor overwrites the initial values of version, terminalType, resolution,
     * debugMode, versionType and cityCode with TransportConfig's values. serviceType, dataType and
     * cacheEnabled keep these initializers unless a setter changes them.
     */
    private String version = "V001";

    private TerminalType terminalType = TerminalType.PHONE;

    private String resolution = "1280*720";

    private boolean debugMode = false;

    private ServiceType serviceType = ServiceType.FUC_URL;

    private DataType dataType = DataType.JSON;

    private VersionType versionType = VersionType.WK;

    private String cityCode = "0";

    /**
     * When true, HttpRequestTask skips validate, the network and the cache table, and calls
     * parseResponse(null). A subclass that enables it therefore has to handle a null argument.
     */
    private boolean cacheEnabled = false;

    public ApiRequest() {
        TransportConfig config = TransportConfig.getInstance();
        version = config.getProtocolVersion();
        terminalType = config.getTerminalType();
        resolution = config.getScreenResolution();
        debugMode = config.isForceRefresh();
        versionType = config.getVersionType();
        cityCode = config.getCityCode();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TerminalType getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * @return the serviceType
     */
    public ServiceType getServiceType() {
        return serviceType;
    }

    /**
     * 补全协议头 http:// 并保证以 / 结尾
     */
    public String normalizeUrl(String url) {
        if(!TextUtil.isEmpty(url)){
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (!url.endsWith("/")) {
                    url += "/";
                }

                url = "http://" + url;
            }else{
                if (!url.endsWith("/")) {
                    url += "/";
                }
            }
        }
        return url;
    }

    /**
     * @param serviceType the serviceType to set
     */
    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public VersionType getVersionType() {
        return versionType;
    }

    public void setVersionType(VersionType versionType) {
        this.versionType = versionType;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * 构建公共参数<br>
     * <p/>
     * 包括version、terminalType、resolution、cityCode、weikanID等<br>
     */
    public Map<String, Object> buildParams() {
        // A TreeMap keeps the keys sorted, so the same parameters always print in the same order.
        // This matters because HttpRequestTask uses the map's toString in the cache key.
        Map<String, Object> params = new TreeMap<String, Object>();
        // Any data type other than JSON gets an empty map.
        if (getDataType() == DataType.JSON) {
            // 版本信息
            params.put("version", version);
            // 终端类型
            params.put("terminalType", terminalType.getValue());
            // 手机分辨率
            params.put("resolution", resolution);
            // 城市ID
            params.put("cityCode", cityCode);

            // The local appkey shadows the field. setAppkey stores it on this request, and
            // statHeader also receives the same value.
            if (ServiceType.YNM_URL.equals(serviceType)) {
                String appkey = BaseApplication.getChannelName();
                BaseApplication.statHeader.setAppkey(appkey);
                setAppkey(appkey);
                params.put("appkey", appkey);
            }

            // 用户名
            if (UserSession.getInstance().isLoggedIn()) {
                // The ticket is added only for FUC_URL, which is the default serviceType, so other
                // service types send weikanID without it.
                userName = UserSession.getInstance().getUser().getName();
                params.put("weikanID", userName);
                //加密校验参数
                if (serviceType == ServiceType.FUC_URL) {
                    params.put("ticket", UserSession.getInstance().getUser().getTicket());
                }
            }
            // Both service types take the same channel id but send it under different keys:
            // field_channelId for search and channelId for app requests.
            if (serviceType == ServiceType.SEARCH_URL || serviceType == ServiceType.APP_URL) {
                channelId = BaseApplication.channelId;
                if (serviceType == ServiceType.SEARCH_URL) {
                    params.put("field_channelId", channelId);
                } else if (serviceType == ServiceType.APP_URL) {
                    params.put("channelId", channelId);
                }
            }
        }
        if (versionType != VersionType.UNKNOWN) {
        }
        return params;
    }

    /**
     * Receives the raw response text, the cached text, or null when cacheEnabled is true. A result
     * that passes BaseJsonBean.checkResult is what allows the raw text to be cached.
     */
    public abstract BaseJsonBean parseResponse(String jsonStr);

    /**
     * A non-null CodeInfo stops HttpRequestTask before any cache or network access and is passed
     * to onError.
     */
    public abstract CodeInfo validate();

    /**
     * Its toString is appended after buildParams's to form the cache key, so two requests share a
     * cache entry only when both renderings match.
     */
    public abstract Map<String, Object> getExtraParams();
}
