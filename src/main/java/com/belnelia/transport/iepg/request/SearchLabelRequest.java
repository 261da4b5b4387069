/*
 * Fetches search labels for a template and decodes the reply into a SearchLabelJson. validate()
 * requires templateId, getExtraParams() sends only that field, and parseResponse() delegates to
 * parseSearchLabelJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class SearchLabelRequest extends ApiRequest {

    private String templateId;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseSearchLabelJson(response);
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public CodeInfo validate() {
        // Returns null when templateId passes the emptiness check. Otherwise it returns a
        // missing-parameter CodeInfo that names templateId.
        return TextUtil.isEmpty(templateId) ? new CodeInfo(CodeInfo.codeParamMissing, "templateId", "templateId不能为空") : null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("templateId", templateId);
        return params;
    }

    /**
     * 联网解析获取搜索标签
     *
     * @param body
     * @return SearchLabelJson
     */
    public SearchLabelJson parseSearchLabelJson(String body) {
        // On any Gson exception the error is logged, nothing is rethrown, and null comes back to
        // parseResponse.
        SearchLabelJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<SearchLabelJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }
}
