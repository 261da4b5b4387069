/*
 * Sends a ticket and device id and reads the reply as a user record: the two-argument constructor
 * or the setters fill the fields, getExtraParams exposes them as a sorted map, and parseResponse
 * delegates to parseUser for a UsertJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户 ticket 请求.
 * ticket 票据
 * deviceId 设备Id
 */
public class UserTicketRequest extends ApiRequest {


    private String ticket;

    private String deviceId;

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        UsertJson resultJson = parseUser(jsonBody);
        return resultJson;
    }

    /**
     * Stores both values as given, without checks.
     */
    public UserTicketRequest(String ticket, String deviceId) {
        this.ticket = ticket;
        this.deviceId = deviceId;
    }

    public UserTicketRequest() {
    }

    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public  String getDeviceId() {
        return deviceId;
    }

    public  void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public CodeInfo validate() {

        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys sort as deviceId, ticket.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("ticket", ticket);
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
