/*
 * Request for the hot list itself. It sends no extra parameters, and parseResponse sends the reply
 * through parseHotList to get a HotListJson. validate returns null, so nothing is checked before
 * sending.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.depg.response.HotListJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * @apiNote 热门列表请求
 */

public class HotListRequest extends ApiRequest {
    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseHotList(jsonData);
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // An empty TreeMap is returned rather than null, so callers can iterate over it without a
        // null check.
        Map<String, Object> params = new TreeMap<>();
        return params;
    }

    public HotListJson parseHotList(String jsonData) {
        HotListJson hotListJson = null;
        // When isCacheEnabled() is true, jsonData is ignored and getTestData() supplies the
        // result.
        if (isCacheEnabled()) {
            hotListJson = new HotListJson().getTestData();
        } else {
            try {
                hotListJson = gson.fromJson(jsonData, new TypeToken<HotListJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e("HotListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return hotListJson;
    }
}
