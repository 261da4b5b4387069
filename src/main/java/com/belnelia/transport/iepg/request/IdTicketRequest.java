/*
 * Sends a required id and ticket and decodes the reply only as a plain BaseJsonBean. validate()
 * checks id before ticket. getExtraParams() places both into a sorted map.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class IdTicketRequest extends ApiRequest {

    private String id;
    private String ticket;

    @Override
    public BaseJsonBean parseResponse(String response) {
        // Gson fills only what BaseJsonBean declares and ignores other reply properties. Any
        // exception is logged with a suffix and leaves the result null.
        BaseJsonBean jsonBean = null;
        try {
            jsonBean = gson.fromJson(response, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e.toString() + "转换BaseJsonBean时出错");
        }
        return jsonBean;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public CodeInfo validate() {
        // When both fields are empty, only id is reported, since it is tested first. null means
        // the request passed.
        return TextUtil.isEmpty(id) ? new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空") :
                TextUtil.isEmpty(ticket) ? new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空") : null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Both values go in unchanged; in string order id precedes ticket.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);
        params.put("ticket", ticket);
        return params;
    }
}
