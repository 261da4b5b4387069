/*
 * Builds a paged video list query and decodes the reply into a VideoListJson. queryType and
 * orderFlag are required strings. The page fields are primitive ints, so they are always sent as
 * numbers, defaulting to 0. With isCacheEnabled() true, parsing returns a new empty VideoListJson
 * instead of reading the body.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.VideoListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class VideoListRequest extends ApiRequest {

    /**
     * Being primitive, these default to 0 and can never be null. A request built without setters
     * therefore sends pageSize 0 and curPage 0.
     */
    private int pageSize;
    private int curPage;
    /**
     * 查询类型，必填
     */
    private String queryType;
    /**
     * 排序标识，必填
     */
    private String orderFlag;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // The ints are autoboxed into the map. Keys iterate as curPage, orderFlag, pageSize,
        // queryType in string order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("queryType", queryType);
        params.put("orderFlag", orderFlag);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // queryType is tested before orderFlag, so when both are empty only queryType is reported.
        // The page fields are never checked, so a value of 0 or a negative number passes.
        if (TextUtil.isEmpty(queryType)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "queryType", "queryType不能为空");
        } else if (TextUtil.isEmpty(orderFlag)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "orderFlag", "orderFlag不能为空");
        }
        return null;
    }

    @Override
    public BaseJsonBean parseResponse(String response) {

        VideoListJson result = null;
        // The flag decides before any parsing. When it is off, a Gson failure is logged and the
        // method returns null.
        if (isCacheEnabled()) {
            result = new VideoListJson();
        } else {
            try {
                result = gson.fromJson(response, new TypeToken<VideoListJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        return result;
    }

}
