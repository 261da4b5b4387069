/*
 * Sends an id with a ticket and reads the reply only as the base BaseJsonBean: validate requires
 * both fields, getExtraParams exposes them as a sorted map, and parseResponse deserializes the
 * body.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 携带 id 与 ticket 的请求.
 * id	 		id
 * ticket 		ticket
 */
public class IdTicketRequest extends ApiRequest {

    private String id;

    private String ticket;

    public  String getId() {
        return id;
    }

    public  void setId(String id) {
        this.id = id;
    }

    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(id)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空");
        }
        if (TextUtil.isEmpty(ticket)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys sort as id, ticket.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        // Parses into the base type, so Gson fills only the fields BaseJsonBean declares and skips
        // the rest of the body; on failure the exception is logged and null returned.
        BaseJsonBean info = null;
        try {
            Type type = new TypeToken<BaseJsonBean>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }
}
