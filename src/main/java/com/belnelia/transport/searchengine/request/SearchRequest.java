/*
 * Runs a search across all categories. It sends no extra parameters, skips validation, and decodes
 * the reply into the same per-category shape that category search uses.
 */
package com.belnelia.transport.searchengine.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 全搜请求：不分栏目，返回与分类搜索相同的栏目结果
 */
public class SearchRequest extends ApiRequest {

    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        // Stays null if parsing throws, so a malformed body gives the caller null rather than an
        // exception.
        SearchByCategoryJson json = null;
        try {
            Type type = new TypeToken<SearchByCategoryJson>() {
            }.getType();
            json = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }

    @Override
    public CodeInfo validate() {
        // Always passes; returning null is how these requests report that no parameter is missing.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return new TreeMap<String, Object>();
    }
}
