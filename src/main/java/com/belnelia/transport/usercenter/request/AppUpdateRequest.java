/*
 * Describes an app-upgrade check as an ApiRequest: the eight-argument constructor or the setters
 * fill the version, device, system and channel fields, validate reports the first required field
 * that is empty, getExtraParams exposes all nine fields as a sorted map, and parseResponse goes
 * through parseAppUpdate to build an AppUpdateJson. The fields are the only state.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.AppUpdateJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * app版本升级请求.
 * version	 		app版本号
 * mac	    		MAC地址
 * application	    应用
 * imei	    		IMEI
 * terminaltype    	手机终端
 * system    		操作系统
 * channelId    	渠道
 * areacode    		地理区域编号
 * activeType    	激活类型
 */


public class AppUpdateRequest extends ApiRequest {


    private String version;

    private String mac;

    private String application;

    private String imei;

    /**
     * An Integer, so an unset terminal type stays null in the map; validate checks it through the
     * same TextUtil.isEmpty call used for the strings.
     */
    private Integer terminaltype;

    private String system;

    private String channelId;

    private String areacode;

    /**
     * The constructor does not take this field; only setActiveType sets it, and otherwise it
     * reaches the map as null.
     */
    private String activeType;

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        AppUpdateJson resultJson = parseAppUpdate(jsonBody);
        return resultJson;
    }

    public AppUpdateRequest(String version, String mac, String application, String imei, Integer terminaltype, String system, String channelId, String areacode) {
        this.version = version;
        this.mac = mac;
        this.application = application;
        this.imei = imei;
        this.terminaltype = terminaltype;
        this.system = system;
        this.channelId = channelId;
        this.areacode = areacode;


    }
    public  String getSystem() {
        return system;
    }

    public  void setSystem(String system) {
        this.system = system;
    }

    public AppUpdateRequest() {
    }

    @Override
    public String getVersion() {
        return version;
    }

    public String getMac() {
        return mac;
    }

    public String getApplication() {
        return application;
    }

    public String getImei() {
        return imei;
    }

    public Integer getTerminaltype() {
        return terminaltype;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTerminaltype(Integer terminaltype) {
        this.terminaltype = terminaltype;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(version)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "version", "version不能为空");
        }
        if (TextUtil.isEmpty(application)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "application", "application不能为空");
        }
        if (TextUtil.isEmpty(terminaltype)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "terminaltype", "terminaltype不能为空");
        }
        if (TextUtil.isEmpty(system)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "system", "system不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap sorts keys by String order, so iteration yields activeType, application,
        // areacode, channelId, imei, mac, system, terminaltype, version whatever the put order;
        // unset fields are kept as keys with null values.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("version", version);
        params.put("mac", mac);
        params.put("application", application);
        params.put("imei", imei);
        params.put("terminaltype", terminaltype);
        params.put("system", system);
        params.put("channelId", channelId);
        params.put("areacode", areacode);
        params.put("activeType", activeType);
        return params;
    }

    public AppUpdateJson parseAppUpdate(String jsonBody) {
        AppUpdateJson info = null;
        try {
            // The anonymous TypeToken subclass captures AppUpdateJson as a Type for the inherited
            // gson instance.
            Type type = new TypeToken<AppUpdateJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }
}
