/*
 * Request with no fields of its own: getExtraParams returns an empty TreeMap, validate returns
 * null, and parseResponse passes jsonData to parseRecommendBit to get a RecommendBitJson.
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
 * @apiNote 推荐位请求
 */

public class RecommendBitRequest extends ApiRequest {

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseRecommendBit(jsonData);
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<>();
        return params;
    }

    public RecommendBitJson parseRecommendBit(String jsonData) {
        RecommendBitJson recommendBitJson = null;
        // While isCacheEnabled() is true, the method returns getTestData() from a new
        // RecommendBitJson and never reads jsonData.
        if (isCacheEnabled()) {
            recommendBitJson = new RecommendBitJson().getTestData();
        } else {
            try {
                recommendBitJson = gson.fromJson(jsonData, new TypeToken<RecommendBitJson>() {
                }.getType());
            } catch (Exception e) {
                // Malformed or mismatched JSON is logged with its stack trace and yields null.
                Logger.e("RecommendBitJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return recommendBitJson;
    }
}
