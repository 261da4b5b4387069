/*
 * Carries a bookmark type, object id and ticket as an ApiRequest: the setters fill the fields,
 * getExtraParams hands them over as a sorted map, and parseResponse reads the reply into a
 * BookMarkJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.BookMarkJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/** 书签请求
 * type		 	bookmarks类型
 * objId 		bookmarks对象Id
 * ticket       票据
 */
public class BookMarkRequest  extends ApiRequest{

    private String type;

    private String objId;

    private String ticket;

    public  String getType() {
        return type;
    }

    public  void setType(String type) {
        this.type = type;
    }

    public  String getObjId() {
        return objId;
    }

    public  void setObjId(String objId) {
        this.objId = objId;
    }

    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }
    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        BookMarkJson info = null;
        try {
            Type type = new TypeToken<BookMarkJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }


    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders the keys objId, ticket, type; fields never set stay in the map with null
        // values.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("objId", objId);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }
}
