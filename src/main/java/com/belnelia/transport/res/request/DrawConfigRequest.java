/*
 * Asks for the draw configuration with no parameters of its own and parses the reply into
 * XiuDrawConfigJson. validate always returns null, and getExtraParams returns a new empty sorted
 * map.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuDrawConfigJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class DrawConfigRequest extends ApiRequest{
    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseConfig(jsonResp);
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
     * Returns the parsed object. If Gson throws on the reply text, the exception is logged and
     * null is returned instead.
     */
    public XiuDrawConfigJson parseConfig(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuDrawConfigJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
