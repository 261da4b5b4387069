/*
 * Carries login credentials (phone, SMS code, password) and an optional number of login days. It
 * validates the three strings and exposes all four values as sorted parameters. The reply is
 * parsed as UsertJson inline in parseResponse rather than through a helper.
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

public class LoginRequest extends ApiRequest {

    private String phone;
    private String smsActCode;
    private String password;
    /**
     * loginDays is a boxed Integer so it can stay unset. It is never validated and, when null, is
     * still sent as a null-valued key.
     */
    private Integer loginDays;

    public LoginRequest(String phone, String smsActCode, String password, Integer loginDays) {
        this.phone = phone;
        this.smsActCode = smsActCode;
        this.password = password;
        this.loginDays = loginDays;
    }

    public LoginRequest() {
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsActCode() {
        return smsActCode;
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

    public Integer getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(Integer loginDays) {
        this.loginDays = loginDays;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // A TreeMap orders keys alphabetically, so the four entries iterate as loginDays,
        // password, phone, smsActCode regardless of put order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        params.put("password", password);
        params.put("loginDays", loginDays);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // Checks run phone, then smsActCode, then password, and stop at the first empty one. A
        // request missing both smsActCode and password therefore reports smsActCode. All three
        // must be non-empty for validation to pass.
        if (TextUtil.isEmpty(phone)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "phone", "phone不能为空");
        }
        if (TextUtil.isEmpty(smsActCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "smsActCode", "smsActCode不能为空");
        }
        if (TextUtil.isEmpty(password)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "password", "password不能为空");
        }

        return null;
    }


    @Override
    public BaseJsonBean parseResponse(String response) {
        // The local is typed UsertJson but returned as BaseJsonBean, so callers needing user
        // fields must cast. A parse exception is logged and null is returned.
        UsertJson bean = null;
        try {
            bean = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return bean;
    }

}
