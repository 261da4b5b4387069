/*
 * Requests the system time with no parameters and decodes the reply into a SystemTimeJson.
 * validate() always accepts the request, and getExtraParams() contributes nothing of its own.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.SystemTimeJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class SystemTimeRequest extends ApiRequest {

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseSystemTimeJson(response);
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Returns a fresh, empty map on each call. Only whatever ApiRequest adds elsewhere is
        // sent.
        Map<String, Object> params = new TreeMap<String, Object>();
        return params;
    }

    /**
     * 联网解析获取系统时间
     *
     * @param body
     * @return SystemTimeJson
     */
    public SystemTimeJson parseSystemTimeJson(String body) {
        // Stays null when Gson throws. The exception is logged.
        SystemTimeJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<SystemTimeJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }


        return result;
    }
}
