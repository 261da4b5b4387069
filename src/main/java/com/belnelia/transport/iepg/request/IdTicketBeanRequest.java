/*
 * Sends an id and a ticket, both required, and decodes the reply only as a plain BaseJsonBean.
 * validate() checks id first and then ticket. getExtraParams() puts both into a sorted map.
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

public class IdTicketBeanRequest extends ApiRequest {

    private String id;
    private String ticket;

    @Override
    public BaseJsonBean parseResponse(String response) {
        // Decoding targets BaseJsonBean itself, so only the fields it declares are filled; Gson
        // skips any other properties in the reply. On failure the error is logged with a suffix
        // and null is returned.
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
        // Reports id when both are empty, because id is tested first. null means both are present.
        return TextUtil.isEmpty(id) ? new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空") :
                TextUtil.isEmpty(ticket) ? new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空") : null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Iterates as id then ticket in string order. Values are sent unchanged.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);
        params.put("ticket", ticket);
        return params;
    }
}
