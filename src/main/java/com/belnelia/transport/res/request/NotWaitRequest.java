/*
 * Sends a single ticket parameter and parses the reply into XiuNotWaitJson, with parseResponse
 * deferring to parseNotWait. validate always returns null.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuNotWaitJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class NotWaitRequest extends ApiRequest {
    private String ticket;

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseNotWait(jsonResp);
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

    /**
     * A new map is built on each call, so a change to ticket shows up in the next call. An unset
     * ticket is put as a null value.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String,Object> params = new TreeMap<String,Object>();
        params.put("ticket",ticket);
        return params;
    }

    /**
     * Exceptions from Gson are logged and turned into a null return.
     */
    public XiuNotWaitJson parseNotWait(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuNotWaitJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
