/*
 * Describes one request for a paged asset list. Callers fill six optional-looking fields through
 * setters. validate() rejects the request only when catalogId is empty. getExtraParams() copies
 * every field into a sorted parameter map. parseResponse() turns a reply body into an
 * AssetListJson through parseAssetListJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class AssetListRequest extends ApiRequest {

    /**
     * All six fields are boxed and start as null. Only catalogId is checked before sending; the
     * others reach the parameter map even when never set.
     */
    private Integer pageSize;
    private Integer curPage;
    private String userCode;
    private String catalogId;
    private String networkType;
    private String resourceType;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseAssetListJson(response);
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public CodeInfo validate() {
        // Returns null when the request is usable. Otherwise it returns a CodeInfo carrying the
        // missing-parameter code, the field name catalogId and its message.
        return TextUtil.isEmpty(catalogId) ? new CodeInfo(CodeInfo.codeParamMissing, "catalogId", "catalogId不能为空") : null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders keys by string comparison, so iteration runs catalogId, curPage,
        // networkType, pageSize, resourceType, userCode whatever the insertion order. TreeMap
        // accepts null values, so unset fields appear as entries holding null.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("userCode", userCode);
        params.put("catalogId", catalogId);
        params.put("networkType", networkType);
        params.put("resourceType", resourceType);
        return params;
    }

    /**
     * 联网解析获取视频列表
     *
     * @param body
     * @return AssetListJson
     */
    public AssetListJson parseAssetListJson(String body) {
        // Any exception thrown by Gson, for example on malformed JSON, is logged and swallowed, so
        // this method and parseResponse return null on failure and callers must handle that.
        AssetListJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<AssetListJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }
}
