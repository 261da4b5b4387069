/*
 * Sends a single ticket parameter and parses the reply as a plain BaseJsonBean. validate always
 * returns null, so a null ticket is simply put into the map as a null value.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class TicketRequest extends ApiRequest{
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String,Object> params = new TreeMap<String,Object>();
        params.put("ticket",ticket);
        return params;
    }

    /**
     * Parses into the base type only, so any reply-specific fields are dropped. On a Gson
     * exception, the error is logged and null is returned.
     */
    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        try {
            return gson.fromJson(jsonResp,new TypeToken<BaseJsonBean>(){}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
