/*
 * Sends a phone number with an SMS code. validate requires both, getExtraParams maps them under
 * their own names, and parseResponse hands the reply to parseUsertJson.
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

public class SendSmsRequest extends ApiRequest {

    private String phone;
    private String smsActCode;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseUsertJson(response);
    }

    public SendSmsRequest(String phone, String smsActCode) {
        this.phone = phone;
        this.smsActCode = smsActCode;
    }


    public SendSmsRequest() {

    }

    public String getPhone() {
        return phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getSmsActCode() {
        return smsActCode;
    }


    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }


    @Override
    public CodeInfo validate() {
        // Phone is checked first. The smsActCode error keeps "smsActCode" as the parameter name
        // but carries its own message text instead of repeating the field name.
        if (TextUtil.isEmpty(phone)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "phone",
                    "phone不能为空");
        }
        if (TextUtil.isEmpty(smsActCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "smsActCode",
                    "验证码不能为空");
        }
        return null;
    }


    @Override
    public Map<String, Object> getExtraParams() {
        // Sorted keys put phone before smsActCode; a null value would still be stored under its
        // key.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        return params;
    }

    public UsertJson parseUsertJson(String response) {
        UsertJson json = null;
        try {
            // A malformed reply is logged and gives null rather than an exception, so callers must
            // test the result.
            json = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }

}
