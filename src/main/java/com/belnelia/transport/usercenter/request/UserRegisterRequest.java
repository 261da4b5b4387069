/*
 * Registers a user: the ten-argument constructor or the setters fill the name and password plus
 * the optional type, binding, app, login-duration, verification, main-id and device fields,
 * validate requires name and password, getExtraParams exposes all ten as a sorted map, and
 * parseResponse delegates to parseUser to build a UsertJson. The fields are the only state, and
 * each one, whether set or left null, ends up in the map.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户注册请求.
 * name		 	用户名
 * password 密码
 * userType 用户类别
 * bindOpen 绑定open
 * appId 应用Id
 * loginDays 登入有效期
 * verifyCount 验证次数
 * verifyCode 验证码
 * mainId 主Id
 * deviceId 设备Id
 */
public class UserRegisterRequest extends ApiRequest {

    private String name;

    private String password;

    private String userType;

    /**
     * bindOpen, loginDays and verifyCount are Integers, so any of them left unset reaches the map
     * as null rather than 0.
     */
    private Integer bindOpen;

    private String appId;

    private Integer loginDays;

    private Integer verifyCount;

    private String verifyCode;

    private String mainId;

    private String deviceId;



    /**
     * Arguments are stored as passed, in the same order as the field list; no check runs until
     * validate.
     */
    public UserRegisterRequest(String name, String password, String userType, Integer bindOpen, String appId, Integer loginDays, Integer verifyCount, String verifyCode, String mainId, String deviceId) {
        this.name = name;
        this.password = password;
        this.userType = userType;
        this.bindOpen = bindOpen;
        this.appId = appId;
        this.loginDays = loginDays;
        this.verifyCount = verifyCount;
        this.verifyCode = verifyCode;
        this.mainId = mainId;
        this.deviceId = deviceId;
    }

    public UserRegisterRequest() {
    }

    public  String getName() {
        return name;
    }

    public  void setName(String name) {
        this.name = name;
    }

    public  String getPassword() {
        return password;
    }

    public void setVerifyCount(Integer verifyCount) {
        this.verifyCount = verifyCount;
    }

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        UsertJson resultJson = parseUser(jsonBody);
        return resultJson;
    }

    public  void setPassword(String password) {
        this.password = password;
    }

    public  void setBindOpen(Integer bindOpen) {
        this.bindOpen = bindOpen;
    }

    public  String getUserType() {
        return userType;
    }

    public  void setUserType(String userType) {
        this.userType = userType;
    }

    public  void setAppId(String appId) {
        this.appId = appId;
    }

    public  String getAppId() {
        return appId;
    }

    public  void setLoginDays(Integer loginDays) {
        this.loginDays = loginDays;
    }

    public  Integer getLoginDays() {
        return loginDays;
    }

    public Integer getVerifyCount() {
        return verifyCount;
    }

    public  void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public  String getVerifyCode() {
        return verifyCode;
    }

    public  void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public  String getMainId() {
        return mainId;
    }

    public  void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public  String getDeviceId() {
        return deviceId;
    }

    public  Integer getBindOpen() {
        return bindOpen;
    }



    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(name)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "name", "name不能为空");
        }
        if (TextUtil.isEmpty(password)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "password", "password不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders the keys appId, bindOpen, deviceId, loginDays, mainId, name, password,
        // userType, verifyCode, verifyCount; verifyCode precedes verifyCount because d sorts
        // before u after the shared prefix verifyCo.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("name", name);
        params.put("password",password);
        params.put("userType", userType);
        params.put("bindOpen", bindOpen);
        params.put("appId", appId);
        params.put("loginDays", loginDays);
        params.put("verifyCount", verifyCount);
        params.put("verifyCode", verifyCode);
        params.put("mainId", mainId);
        params.put("deviceId", deviceId);
        return params;
    }

    public UsertJson parseUser(String jsonBody) {
        UsertJson info = null;
        try {
            // The TypeToken subclass hands Gson the UsertJson type; for this non-generic class it
            // is the same as UsertJson.class.
            Type type = new TypeToken<UsertJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }
}
