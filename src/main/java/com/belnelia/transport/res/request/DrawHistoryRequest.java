/*
 * Requests a page of draw history for a ticket and a type, and parses the reply into
 * XiuDrawHistoryJson. Values set through the setters are copied into parameters by getExtraParams,
 * and the reply goes through parseHistory.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuDrawHistoryJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class DrawHistoryRequest extends ApiRequest{
    private String  ticket;
    /**
     * type, page and pageSize are primitives, so any left unset default to 0 and are still put
     * into the parameters as 0.
     */
    private int type;
    private int page;
    private int pageSize;

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseHistory(jsonResp);
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    /**
     * The ints are boxed into the map, and ticket may be a null value. For type 1, page 2 and
     * pageSize 10, the sorted map is {page=2, pageSize=10, ticket=<ticket>, type=1}.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String,Object> params = new TreeMap<String,Object>();
        params.put("ticket",ticket);
        params.put("type",type);
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    public XiuDrawHistoryJson parseHistory(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuDrawHistoryJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
