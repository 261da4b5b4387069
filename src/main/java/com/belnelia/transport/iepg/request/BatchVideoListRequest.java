/*
 * Describes a paged, batched video-list query and turns the reply into a BatchVideoListJson.
 * queryType and orderFlag are mandatory strings, while pageSize and curPage are primitive ints
 * that default to 0. When isCacheEnabled() reports true, parseResponse skips the reply text and
 * hands back an empty result object.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.BatchVideoListJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 批量获取视频列表
 * 
 */
@SuppressWarnings("serial")
public class BatchVideoListRequest extends ApiRequest {

    //查询主体类型
    private String queryType;
    //排序标识
    private String orderFlag;
    //每页条数
    private int pageSize;
    //当前页面
    private int curPage;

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
        // pageSize and curPage are autoboxed ints, so if never set they are sent as 0 rather than
        // null, unlike the string keys. TreeMap orders the keys curPage, orderFlag, pageSize,
        // queryType.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("queryType", queryType);
        params.put("orderFlag", orderFlag);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // queryType is checked before orderFlag, so when both are empty only queryType is
        // reported.
        if (TextUtil.isEmpty(queryType)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "queryType", "queryType不能为空");
        } else if (TextUtil.isEmpty(orderFlag)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "orderFlag", "orderFlag不能为空");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseJsonBean parseResponse(String response) {
        BatchVideoListJson returnObj = null;
        // With caching on, the response string is ignored and a freshly constructed
        // BatchVideoListJson comes back, so the caller gets a non-null object whose content does
        // not depend on the reply.
        if (isCacheEnabled()) {
            returnObj = new BatchVideoListJson();
            return returnObj;
        }
        // Outside cache mode, a parse failure is logged and null is returned.
        try {
            Type type = new TypeToken<BatchVideoListJson>() {}.getType();
            returnObj = gson.fromJson(response, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return returnObj;
    }
}
