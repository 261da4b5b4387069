/*
 * Holds a box MAC and a ticket for an ApiRequest subclass. validate checks both values, and
 * getExtraParams exposes them as named parameters. parseResponse turns the reply text into a plain
 * BaseJsonBean.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class BindBoxRequest extends ApiRequest {

    private String boxMac;
    private String ticket;

    public BindBoxRequest() {
    }

    public BindBoxRequest(String boxMac, String ticket) {
        this.boxMac = boxMac;
        this.ticket = ticket;
    }

    public String getBoxMac() {
        return boxMac;
    }

    public void setBoxMac(String boxMac) {
        this.boxMac = boxMac;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // A TreeMap keeps its keys sorted, so boxMac comes before ticket whatever the put order.
        // It also accepts null values, so an unset field still appears as a key.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("boxMac", boxMac);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // Checks run in order and the first empty value wins: with both fields empty the result
        // names boxMac. Null means every check passed.
        if (TextUtil.isEmpty(boxMac)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "boxMac", "boxMac不能为空");
        }
        if (TextUtil.isEmpty(ticket)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空");
        }
        return null;
    }

    @Override
    public BaseJsonBean parseResponse(String response) {
        BaseJsonBean bean = null;
        try {
            // Any parse exception is logged and swallowed, so callers get null instead of an
            // exception and must check for it.
            bean = (BaseJsonBean) gson.fromJson(response, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return bean;
    }
}
