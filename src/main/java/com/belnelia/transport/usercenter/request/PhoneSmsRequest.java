/*
 * Logs in with a phone number and an SMS code: the four-argument constructor or the setters fill
 * phone, smsActCode, loginDays and deviceId, validate requires the first two, getExtraParams
 * exposes all four as a sorted map, and parseResponse delegates to parseUser to build a UsertJson.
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
 * 手机短信登入请求.
 * phone 手机号
 * smsActCode	短信认证码
 * loginDays 登入有效期
 * deviceId 设备id
 */
public class PhoneSmsRequest extends ApiRequest {

    private  String phone;

    private String smsActCode;

    /**
     * An Integer, so an unset login duration stays null instead of 0 and appears in the map as
     * null.
     */
    private Integer loginDays;

    private String deviceId;

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        UsertJson resultJson = parseUser(jsonBody);
        return resultJson;
    }

    /**
     * Stores the arguments as given; nothing is checked until validate runs.
     */
    public PhoneSmsRequest(String phone, String smsActCode, Integer loginDays, String deviceId) {
        this.phone = phone;
        this.smsActCode = smsActCode;
        this.loginDays = loginDays;
        this.deviceId = deviceId;
    }
    public  Integer getLoginDays() {
        return loginDays;
    }

    public  void setLoginDays(Integer loginDays) {
        this.loginDays = loginDays;
    }

    public PhoneSmsRequest() {
    }

    public  String getPhone() {
        return phone;
    }

    public  void setPhone(String phone) {
        this.phone = phone;
    }

    public  String getSmsActCode() {
        return smsActCode;
    }

    public  void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }

    public  String getDeviceId() {
        return deviceId;
    }

    public  void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(phone)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "phone", "phone不能为空");
        }
        if (TextUtil.isEmpty(smsActCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "smsActCode", "smsActCode不能为空");
        }

        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys sort as deviceId, loginDays, phone, smsActCode regardless of insertion order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        params.put("loginDays", loginDays);
        params.put("deviceId", deviceId);
        return params;
    }

    public UsertJson parseUser(String jsonBody) {
        UsertJson info = null;
        try {
            Type type = new TypeToken<UsertJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }
}
