/*
 * Logs a user in with an open user id plus optional name, password and ticket: the five-argument
 * constructor or the setters fill the fields, validate requires only openUserId, getExtraParams
 * exposes all five as a sorted map, and parseResponse delegates to parseUser for a UsertJson.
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
 * 登入请求.
 * openUserId 唯一标识
 * name		 	用户名
 * password 密码
 * ticket 票据
 * loginDays 登入有效期
 */
public class UserLoginRequest extends ApiRequest {

    private String openUserId;

    private String name;

    private String password;

    private String ticket;

    /**
     * Integer rather than int, so when no login duration is given the map carries null, not 0.
     */
    private Integer loginDays;

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        UsertJson resultJson = parseUser(jsonBody);
        return resultJson;
    }

    /**
     * Assigns all five fields without checking them; validate is the only check.
     */
    public UserLoginRequest(String openUserId, String name, String password, String ticket, Integer loginDays) {
        this.openUserId= openUserId;
        this.name = name;
        this.password = password;
        this.ticket = ticket;
        this.loginDays = loginDays;
    }

    public UserLoginRequest() {
    }

    public  String getOpenUserId() {
        return openUserId;
    }

    public  void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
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

    public  void setPassword(String password) {
        this.password = password;
    }

    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public  Integer getLoginDays() {
        return loginDays;
    }

    public  void setLoginDays(Integer loginDays) {
        this.loginDays = loginDays;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(openUserId)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "openUserId", "openUserId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap iterates loginDays, name, openUserId, password, ticket; fields left unset stay
        // as keys with null values.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("openUserId", openUserId);
        params.put("name",name);
        params.put("password", password);
        params.put("ticket", ticket);
        params.put("loginDays", loginDays);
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
