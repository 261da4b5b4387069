/*
 * Requests a paged list of favorites: the caller sets type, ticket, page and pageSize, validate
 * demands type and ticket, getExtraParams exposes all four as a sorted map, and parseResponse goes
 * through parseFavoriteList to build a FavoriteListJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 查询收藏列表.
 * type		 收藏类型
 * ticket 票据
 * page 页码
 * pageSize 页大小
 */
public class FavoriteListRequest extends ApiRequest {


    private String type;

    private String ticket;

    /**
     * page and pageSize are primitive ints and validate does not check them, so an unset pair
     * reaches the map as 0 and 0.
     */
    private int page;

    private int pageSize;

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        FavoriteListJson resultJson = parseFavoriteList(jsonBody);
        return resultJson;
    }
    public  String getTicket() {
        return ticket;
    }

    public  void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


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


    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(type)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "type", "type不能为空");
        }
        if (TextUtil.isEmpty(ticket)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys iterate as page, pageSize, ticket, type because TreeMap sorts them.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("ticket", ticket);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    public FavoriteListJson parseFavoriteList(String jsonBody) {
        FavoriteListJson info = null;
        try {
            Type type = new TypeToken<FavoriteListJson>() {
            }.getType();
            info = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return info;
    }
}
