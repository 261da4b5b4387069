/*
 * Sends an id and a user ticket without checking either, and parses the reply as a plain
 * BaseJsonBean.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * id类请求
 *
 */
public class IdTicketRequest2 extends ApiRequest {
    private String ticket;// 用户ticket
    private String id;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public BaseJsonBean parseResponse(String response) {
        BaseJsonBean bean = null;
        try {
            bean = (BaseJsonBean) gson.fromJson(response, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            // The exception is joined with an extra message into a string before logging, so
            // Logger.e receives text rather than the exception object. The method then returns
            // null.
            Logger.e(e + "转换BaseJsonBean时出错");
        }
        return bean;
    }


    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // Keys are sorted, so id precedes ticket; null fields still appear as null values.
        params.put("id", id);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // No field is required: validation always passes, whatever id and ticket hold.
        return null;
    }

}
