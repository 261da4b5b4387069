/*
 * Defines a request that adds no parameters of its own. validate always passes, getExtraParams
 * returns an empty map, and parseResponse turns the body into NetworkVideoListJson, logging any
 * parse failure and returning null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.NetworkVideoListJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 获得视频网站推荐列表
 */
public class NetworkVideoListRequest extends ApiRequest {

    @Override
    public BaseJsonBean parseResponse(String body) {
        return parseNetworkVideoListJson(body);
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // An empty TreeMap rather than null, so this request contributes no extra parameters.
        Map<String, Object> params = new TreeMap<String, Object>();
        return params;
    }
    
    public NetworkVideoListJson parseNetworkVideoListJson(String body) {
        try {
            return gson.fromJson(body, new TypeToken<NetworkVideoListJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

}
