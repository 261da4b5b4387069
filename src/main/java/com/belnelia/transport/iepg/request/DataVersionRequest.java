/*
 * Asks for the data version of an optional numeric type and decodes the reply into a
 * DataVersionJson. The only field, type, goes into the parameter map as-is.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.DataVersionJson;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DataVersionRequest extends ApiRequest {

    private Integer type;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseDataVersionJson(response);
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public CodeInfo validate() {
        // No field is required, so the request is always accepted even with type left null. A null
        // type is sent as a null map entry.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        return params;
    }

    /**
     * 联网解析获取数据版本
     *
     * @param body
     * @return DataVersionJson
     */
    public DataVersionJson parseDataVersionJson(String body) {
        DataVersionJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<DataVersionJson>() {
            }.getType());
        } catch (Exception e) {
            // On a decoding failure it logs the exception text and its full stack trace, also
            // prints the trace to standard error, and then returns null.
            Logger.e("TopChannelInfoListJson " + e + " " + Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }

        return result;
    }
}
