/*
 * Sends a request with no parameters of its own and maps the reply onto XiuGetJsUrlJson. validate
 * never reports an error, and getExtraParams returns a new empty sorted map on each call.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuGetJsUrlJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class GetJsUrlRequest extends ApiRequest{
    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseJsUrl(jsonResp);
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return new TreeMap<String,Object>();
    }

    /**
     * The reply is parsed with the inherited gson. On any exception, the exception is logged and
     * null is returned.
     */
    public XiuGetJsUrlJson parseJsUrl(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuGetJsUrlJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
