/*
 * Sends a ticket and parses the reply into XiuInfoJson. The ticket can be given to the constructor
 * or set later. getExtraParams reads the field each time it is called, so the map holds the last
 * value set.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuInfoJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class InfoRequest extends ApiRequest {
    private String      ticket;

    /**
     * Leaves ticket null until setTicket is called.
     */
    public InfoRequest(){

    }

    public InfoRequest(String ticket){
        this.ticket=ticket;
    }

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseInfo(jsonResp);
    }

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
     * Returns null after logging whenever Gson throws while parsing the reply.
     */
    public XiuInfoJson parseInfo(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuInfoJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
