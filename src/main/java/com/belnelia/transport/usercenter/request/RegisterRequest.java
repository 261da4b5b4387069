/*
 * Carries registration data in eight string fields, all of which getExtraParams sends as
 * parameters. validate requires only phone and smsActCode. parseResponse forwards to
 * parseUsertJson, so callers get a UsertJson or null.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class RegisterRequest extends ApiRequest {

    private String name;
    private String phone;
    private String smsActCode;
    private String password;
    private String login;
    private String phoneCheck;
    private String openUserId;
    private String deviceId;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseUsertJson(response);
    }

    /**
     * Arguments are assigned in declaration order. All eight are Strings, so the compiler cannot
     * catch a swapped pair such as phone and phoneCheck; callers must match positions exactly.
     */
    public RegisterRequest(String name, String phone, String smsActCode, String password,
                           String login, String phoneCheck, String openUserId, String deviceId) {
        this.name = name;
        this.phone = phone;
        this.smsActCode = smsActCode;
        this.password = password;
        this.login = login;
        this.phoneCheck = phoneCheck;
        this.openUserId = openUserId;
        this.deviceId = deviceId;
    }

    public RegisterRequest() {

    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsActCode() {
        return smsActCode;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }

    public String getPhoneCheck() {
        return phoneCheck;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPhoneCheck(String phoneCheck) {
        this.phoneCheck = phoneCheck;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public CodeInfo validate() {
        // Phone is checked before smsActCode, and the first empty one is reported. Name, password,
        // login, phoneCheck, openUserId and deviceId can all be empty and still pass.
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
        // All eight keys are always present, even for null fields, since a TreeMap accepts null
        // values. Iteration is alphabetical: deviceId, login, name, openUserId, password, phone,
        // phoneCheck, smsActCode.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        params.put("password", password);
        params.put("login", login);
        params.put("phoneCheck", phoneCheck);
        params.put("openUserId", openUserId);
        params.put("deviceId", deviceId);
        return params;
    }

    public UsertJson parseUsertJson(String response) {
        UsertJson json = null;
        try {
            // Parse exceptions are logged and swallowed; the caller sees null and must handle it.
            json = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }

}
