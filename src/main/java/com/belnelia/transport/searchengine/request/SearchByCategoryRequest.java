/*
 * Builds the paged category search call: setters collect the fields, validate rejects a missing
 * column name, getExtraParams turns the fields into request parameters and parseResponse maps the
 * body to SearchByCategoryJson. Filter conditions passed through setExtraParams are merged last,
 * so they can replace any key built before them.
 */
package com.belnelia.transport.searchengine.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 分类搜索请求.
 * name          栏目，多个以;分隔
 * keyWord       关键字
 * type          搜索方式
 * data          数据类型
 * page/pageSize 分页
 * field_*       过滤字段（城市、自定义类型、点播栏目），extraParams 为筛选条件
 */
public class SearchByCategoryRequest extends ApiRequest {

    private String name;

    private String keyWord;

    private String type;

    private String data;

    private int page;

    private int pageSize;

    private String fieldCityCode;

    private String fieldCustomTypes;

    private String fieldCategorys;

    private Map<String, String> extraParams;

    public void setName(String name) {
        this.name = name;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFieldCityCode(String fieldCityCode) {
        this.fieldCityCode = fieldCityCode;
    }

    public void setFieldCustomTypes(String fieldCustomTypes) {
        this.fieldCustomTypes = fieldCustomTypes;
    }

    public void setFieldCategorys(String fieldCategorys) {
        this.fieldCategorys = fieldCategorys;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Returns null instead of throwing when the body cannot be parsed, so callers must check for
     * null.
     */
    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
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

    /**
     * Returns null when the request is valid, or a CodeInfo naming the missing parameter when name
     * is null or empty; every other field is optional.
     */
    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(name)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "name", "name不能为空");
        }
        return null;
    }

    /**
     * Unset strings are left out; the filter conditions are added last and may override a key.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap keeps the parameters sorted by key, so the same inputs always give the same
        // order.
        Map<String, Object> params = new TreeMap<String, Object>();
        // name, page and pageSize are always sent; page and pageSize are 0 unless set.
        params.put("name", name);
        params.put("page", page);
        params.put("pageSize", pageSize);
        putIfSet(params, "keyWord", keyWord);
        putIfSet(params, "type", type);
        putIfSet(params, "data", data);
        putIfSet(params, "field_cityCode", fieldCityCode);
        putIfSet(params, "field_customTypes", fieldCustomTypes);
        putIfSet(params, "field_categorys", fieldCategorys);
        if (extraParams != null) {
            // Example: if extraParams holds "field_cityCode" mapped to a new code, it replaces the
            // value from setFieldCityCode, because putAll runs after the other puts.
            params.putAll(extraParams);
        }
        return params;
    }

    private void putIfSet(Map<String, Object> params, String key, String value) {
        // Leaves out both null and empty strings, so an empty filter is omitted rather than sent
        // as a blank value.
        if (!TextUtil.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
