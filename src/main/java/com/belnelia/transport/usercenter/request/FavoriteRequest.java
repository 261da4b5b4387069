/*
 * Targets a single favorite by object id and type, with a ticket: the setters fill the three
 * fields, getExtraParams exposes them as a sorted map, and parseResponse reads the reply into a
 * FavoriteJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/** 收藏请求
 * objId		 	对象Id
 * ticket           票据
 * type         收藏类型
 */
public class FavoriteRequest extends ApiRequest {
    private String objId;

    private String ticket;
    private String type;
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

    public  String getType() {
        return type;
    }

    public  void setType(String type) {
        this.type = type;
    }

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        FavoriteJson info = null;
        try {
            Type type = new TypeToken<FavoriteJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }


    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders the keys objId, ticket, type; unset fields remain as keys with null
        // values.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("objId", objId);
        params.put("ticket", ticket);
        params.put("type", type);
        return params;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }
}
