/*
 * Requests one page of a filtered list and parses the reply into an InformationListJson.
 * getExtraParams carries the paging values set through the setters, while buildParams returns an
 * empty map. parseResponse defers to parseList. When the inherited cache flag is on, the reply
 * text is ignored and InformationListJson's sample data is returned instead.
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

public class InformationListFilterRequest extends ApiRequest{
    private Integer curPage;
    private Integer pageSize;
    private String keyword;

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
     * Both values are Integer, so unset ones go in as null values, which a TreeMap accepts. The
     * TreeMap keeps its keys in sorted order, curPage before pageSize.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String,Object> event = new TreeMap<String,Object>();
        event.put("curPage",curPage);
        event.put("pageSize",pageSize);
        return event;
    }

    /**
     * A Gson failure is logged with its stack trace and printed, and it leaves the result null, so
     * callers must expect a null return on bad input.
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
