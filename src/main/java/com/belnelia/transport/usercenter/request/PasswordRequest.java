/*
 * Sends a password with a ticket and reads the reply as a user record: the two-argument
 * constructor or the setters fill the fields, validate requires only the password, getExtraParams
 * exposes both as a sorted map, and parseResponse hands the body to parseUser for a UsertJson.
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
 * 密码请求.
 * password	密码
 * ticket 票据
 */
public class PasswordRequest extends ApiRequest {

    private String password;

    private String ticket;

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        UsertJson resultJson = parseUser(jsonBody);
        return resultJson;
    }

    public PasswordRequest(String password, String ticket) {
        this.password = password;
        this.ticket = ticket;
    }
    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public PasswordRequest() {
    }

    public String getPassword() {
        return password;
    }



    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(password)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "password", "password不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders the keys password, ticket.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("password", password);
        params.put("ticket",ticket);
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
