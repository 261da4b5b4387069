/*
 * Request for a program list with no parameters: getExtraParams returns an empty TreeMap and
 * validate returns null, so every instance is accepted as it is. The reply goes from parseResponse
 * into parseProgramList and comes back as a ProgramListJson.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * @apiNote 节目列表请求
 */

public class ProgramListRequest extends ApiRequest {

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseProgramList(jsonData);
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

    public ProgramListJson parseProgramList(String jsonData) {
        ProgramListJson programListJson = null;
        // If isCacheEnabled() is true, jsonData is ignored and the result comes from getTestData()
        // on a new ProgramListJson.
        if (isCacheEnabled()) {
            programListJson = new ProgramListJson().getTestData();
        } else {
            try {
                programListJson = gson.fromJson(jsonData, new TypeToken<ProgramListJson>() {
                }.getType());
            } catch (Exception e) {
                // A parse error leaves programListJson null, and that null is what the caller
                // receives.
                Logger.e("ProgramListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return programListJson;
    }
}
