/*
 * Request for one page of entries under the recommendBitId. getExtraParams sends that id together
 * with pageSize and curPage, and parseResponse turns the reply into a RecommendBitJson through
 * parseRecommendBit. validate returns null, so a missing recommendBitId is not caught here and is
 * sent as a null value.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.depg.response.RecommendBitJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * @apiNote 推荐位列表请求
 */

public class RecommendBitListRequest extends ApiRequest {
    /**
     * pageSize:一页返回几条数据
     * curPage:当前第几页
     * recommendBitId:推荐位ID
     */

    private Integer pageSize;
    /**
     * Both paging fields are Integer, so unset values reach the parameter map as null rather than
     * 0.
     */
    private Integer curPage;
    private String recommendBitId;

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseRecommendBit(jsonData);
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

    public String getRecommendBitId() {
        return recommendBitId;
    }

    public void setRecommendBitId(String recommendBitId) {
        this.recommendBitId = recommendBitId;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap order puts the keys as curPage, pageSize, recommendBitId.
        Map<String, Object> params = new TreeMap<>();
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("recommendBitId", recommendBitId);
        return params;
    }

    public RecommendBitJson parseRecommendBit(String jsonData) {
        RecommendBitJson recommendBitJson = null;
        // Cache mode skips parsing entirely; otherwise a gson failure is logged and null is
        // returned.
        if (isCacheEnabled()) {
            recommendBitJson = new RecommendBitJson().getTestData();
        } else {
            try {
                recommendBitJson = gson.fromJson(jsonData, new TypeToken<RecommendBitJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e("RecommendBitJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return recommendBitJson;
    }
}
