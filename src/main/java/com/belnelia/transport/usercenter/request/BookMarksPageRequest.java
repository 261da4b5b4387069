/*
 * Asks for one page of bookmarks of a given type: the setters fill type, ticket, page and
 * pageSize, getExtraParams exposes them as a sorted map, and parseResponse reads the reply into a
 * BookMarksJson, the same response type BookMarksRangeRequest uses.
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
 * 查询书签分页列表.
 * type		 	bookmarks类型
 * ticket       票据
 * page 页码
 * pageSize 页大小
 */
public class BookMarksPageRequest extends ApiRequest {


    private String type;

    /**
     * page and pageSize are primitive ints, so they default to 0 when never set and reach the map
     * boxed as Integer, never null.
     */
    private int page;

    private int pageSize;

    private String ticket;

    public  int getPage() {
        return page;
    }

    public  void setPage(int page) {
        this.page = page;
    }

    public  int getPageSize() {
        return pageSize;
    }

    public  void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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
        // Keys come out in String order: page, pageSize, ticket, type; page sorts first because it
        // is a prefix of pageSize.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("ticket",ticket);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }
}
