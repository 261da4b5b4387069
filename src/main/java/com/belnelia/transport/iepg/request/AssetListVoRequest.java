/*
 * Builds a paged list request keyed by resourceCode and decodes its reply into an AssetListVoJson.
 * The fields are filled through setters, and validate() requires resourceCode, pageSize and
 * curPage in that order. getExtraParams() then copies all five fields into a sorted map, and
 * parseResponse() delegates to parseAssetListVoJson, which yields null when decoding fails.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class AssetListVoRequest extends ApiRequest {

    private Integer pageSize;
    private Integer curPage;
    private String resourceCode;
    /**
     * type and networkType are sent as given, with null when unset, since validate() never checks
     * them.
     */
    private Integer type;
    private String networkType;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseAssetListVoJson(response);
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }


    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }


    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public CodeInfo validate() {
        // The checks run in a fixed order and report only the first empty field. With resourceCode
        // set and both page fields null, the result names pageSize, not curPage. null means every
        // required field passed.
        return TextUtil.isEmpty(resourceCode) ? new CodeInfo(CodeInfo.codeParamMissing, "resourceCode", "resourceCode不能为空") :
                TextUtil.isEmpty(pageSize) ? new CodeInfo(CodeInfo.codeParamMissing, "pageSize", "pageSize不能为空") :
                        TextUtil.isEmpty(curPage) ? new CodeInfo(CodeInfo.codeParamMissing, "curPage", "curPage不能为空") : null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys iterate in string order as curPage, networkType, pageSize, resourceCode, type. Null
        // fields still become entries.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("resourceCode", resourceCode);
        params.put("type", type);
        params.put("networkType", networkType);
        return params;
    }

    /**
     * @param body
     * @return AssetListVoJson
     */
    public AssetListVoJson parseAssetListVoJson(String body) {
        // Stays null if Gson throws. The exception is logged and not rethrown.
        AssetListVoJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<AssetListVoJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }


}
