/*
 * Builds the search prompt call for the keyword typed so far: validate requires keyWord,
 * getExtraParams turns the fields into request parameters, and parseResponse maps the body to
 * SearchPromptJson. Unlike the category search, every field is put into the parameters whether it
 * is set or not.
 */
package com.belnelia.transport.searchengine.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.searchengine.response.SearchPromptJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索提示请求.
 * keyWord  已输入的关键字
 * count    提示词个数
 * name     栏目，多个以;分隔
 * type     搜索方式
 * field_*  过滤字段（城市、自定义类型）
 */
public class SearchPromptRequest extends ApiRequest {

    private String keyWord;

    private int count;

    private String name;

    private String type;

    private String fieldCityCode;

    private String fieldCustomTypes;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFieldCityCode(String fieldCityCode) {
        this.fieldCityCode = fieldCityCode;
    }

    public void setFieldCustomTypes(String fieldCustomTypes) {
        this.fieldCustomTypes = fieldCustomTypes;
    }

    /**
     * A parse failure is logged and returns null, so callers must check the result.
     */
    @Override
    public BaseJsonBean parseResponse(String jsonBody) {
        SearchPromptJson json = null;
        try {
            Type type = new TypeToken<SearchPromptJson>() {
            }.getType();
            json = gson.fromJson(jsonBody, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }

    /**
     * Returns null when keyWord is non-empty; only keyWord is checked, and count, name, type and
     * the filters may stay unset.
     */
    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(keyWord)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "keyWord", "keyWord不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders the keys alphabetically. No field is skipped: unset strings are put as
        // null values, and an unset count is put as 0.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("keyWord", keyWord);
        params.put("count", count);
        params.put("name", name);
        params.put("type", type);
        params.put("field_cityCode", fieldCityCode);
        params.put("field_customTypes", fieldCustomTypes);
        return params;
    }
}
