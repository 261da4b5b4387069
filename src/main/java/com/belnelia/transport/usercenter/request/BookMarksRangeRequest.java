/*
 * Asks for a slice of bookmarks of a given type by start and limit instead of page number: the
 * setters fill type, ticket, start and limit, getExtraParams exposes them as a sorted map, and
 * parseResponse reads the reply into a BookMarksJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 查询书签range列表.
 * type		 	bookmarks类型
 * ticket       票据
 * start 起始
 * limit 数量
 */
public class BookMarksRangeRequest extends ApiRequest {

    private String type;

    /**
     * start and limit are primitive ints, so a request that never sets them carries start 0 and
     * limit 0 rather than null.
     */
    private int start;

    private int limit;

    private String ticket;

    public  int getStart() {
        return start;
    }

    public  void setStart(int start) {
        this.start = start;
    }

    public  int getLimit() {
        return limit;
    }

    public  void setLimit(int limit) {
        this.limit = limit;
    }

    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public  String getType() {
        return type;
    }

    public  void setType(String type) {
        this.type = type;
    }


    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        BookMarksJson info = null;
        try {
            Type type = new TypeToken<BookMarksJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }


    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap yields limit, start, ticket, type in that order whatever order the puts use.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("ticket",ticket);
        params.put("start", start);
        params.put("limit", limit);
        return params;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }
}
