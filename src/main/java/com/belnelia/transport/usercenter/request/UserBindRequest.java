/*
 * Checks a ticket. The ticket, from the constructor or setTicket, is required by validate and sent
 * as the only parameter. parseResponse hands the reply to parseUserBind, which returns a
 * UserBindJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UserBindJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 验证ticket
 * 
 */
public class UserBindRequest extends ApiRequest {


    private String ticket;


    @Override
    public BaseJsonBean parseResponse(String responseStr) {
        // Delegating lets code that holds a UserBindRequest call parseUserBind directly and get
        // the typed UserBindJson.
        return parseUserBind(responseStr);
    }

    /**
     * Leaves ticket null, so validate reports codeParamMissing until setTicket is called.
     */
    public UserBindRequest() {
    }

    public UserBindRequest(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("ticket", this.ticket);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // An empty or null ticket yields a CodeInfo naming the "ticket" key.
        if (TextUtil.isEmpty(this.ticket)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "ticket","ticket不能为空");
        }
        return null;
    }

    public UserBindJson parseUserBind(String responseStr) {
        UserBindJson ret;
        // Any exception is logged and null is returned; there is no cached branch, so responseStr
        // is always parsed.
        try {
            Type listType = new TypeToken<UserBindJson>() {
            }.getType();
            ret = gson.fromJson(responseStr, listType);
        } catch (Exception e) {
            Logger.e(e);
            ret = null;
        }
        return ret;
    }
}
