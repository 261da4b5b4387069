/*
 * Fetches one page of a list and maps the JSON reply onto InformationListJson. Callers fill the
 * paging values through the setters. getExtraParams copies curPage and pageSize into a sorted map,
 * and parseResponse passes the raw reply to parseList. With the inherited cache flag set,
 * parseList skips parsing and returns sample data.
 */
package com.belnelia.transport.news.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.news.response.InformationListJson;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class InformationListRequest extends ApiRequest {
    private Integer curPage;
    private Integer pageSize;
    private Integer extra;

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseList(jsonResp);
    }

    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getExtra() {
        return extra;
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> buildParams() {
        return new TreeMap<String,Object>();
    }

    /**
     * Unset Integer fields are stored as null values. For curPage 2 and pageSize 20, the map is
     * {curPage=2, pageSize=20}.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String,Object> event = new TreeMap<String,Object>();
        event.put("curPage",curPage);
        event.put("pageSize",pageSize);
        return event;
    }

    /**
     * Any exception from Gson, for example on malformed JSON, is caught, logged with its stack
     * trace and printed. The method then returns null.
     */
    public InformationListJson parseList(String jsonResp){
        InformationListJson informationListJson=null;
        if(isCacheEnabled()) {
            return new InformationListJson().getTestData();
        }else {
            try {
                informationListJson = gson.fromJson(jsonResp,
                        new TypeToken<InformationListJson>() {
                        }.getType());
            } catch (Exception e) {
                Logger.e("InformationListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return informationListJson;

    }
}
