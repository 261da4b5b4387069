/*
 * Sends an id together with a ticket and parses the reply into a BaseJsonBean. validate accepts
 * any state, so either value may go out as null.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class TicketIdRequest extends ApiRequest {
	private String ticket;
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
    public BaseJsonBean parseResponse(String responseStr) {
		BaseJsonBean ret;
		try{
			Type listType = new TypeToken<BaseJsonBean>(){}.getType();
			ret = gson.fromJson(responseStr, listType);
		}catch (Exception e) {
			// Logs the exception text with a fixed suffix instead of the exception object itself,
			// then falls through to return null.
			Logger.e(e.toString()+"转换BaseJsonBean时出错");
			ret = null;
		}
		return ret;
	}

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders the keys as id, then ticket.
        Map<String,Object> params = new TreeMap<String,Object>();
        params.put("id", this.id);
        params.put("ticket", this.ticket);
        return params;
    }

    @Override
	public CodeInfo validate() {
		// No checks, so an unset id or ticket is not caught before sending.
		return null;
	}
	
}
