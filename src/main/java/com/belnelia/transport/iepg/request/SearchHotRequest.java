/*
 * Requests a list of hot search entries limited by an optional maxSize and decodes the reply into
 * a SearchHotJson. Nothing is validated, and the one field is sent as given.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.SearchHotJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class SearchHotRequest extends ApiRequest {

    private Integer maxSize;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseSearchHotJson(response);
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public CodeInfo validate() {
        // No check is made, so a null maxSize is accepted and sent as a null entry.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // maxSize is passed through unchanged; any bound on it is left to the server.
        params.put("maxSize", maxSize);
        return params;
    }

    /**
     * 联网解析获取热门搜索
     *
     * @param body
     * @return SearchHotJson
     */
    public SearchHotJson parseSearchHotJson(String body) {
        // Gson exceptions are logged and the method returns null.
        SearchHotJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<SearchHotJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }
}
