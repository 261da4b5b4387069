/*
 * Builds a request for data related to a channel over a time span and parses the reply into a
 * GetChannelRelateJson. validate accepts any state. getExtraParams sends serviceId, beginTime and
 * endTime as they were set, keeping null values.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.GetChannelRelateJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetChannelRelateRequest extends ApiRequest {

    private String beginTime;
    private String endTime;
    /**
     * Sent under the key "serviceID", with a capital ID, not "serviceId".
     */
    private String serviceId;

    @Override
    public BaseJsonBean parseResponse(String result) {
        return parseGetChannelRelateJson(result);
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public CodeInfo validate() {
        // Returns null whatever the fields hold, so an empty serviceId or time span is still sent.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // A TreeMap orders the three keys alphabetically, independent of the put order.
        final Map<String, Object> map = new TreeMap<String, Object>();
        map.put("serviceID", serviceId);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        return map;
    }

    public GetChannelRelateJson parseGetChannelRelateJson(String result) {
        GetChannelRelateJson getChannelRelateJson = null;
        // A Gson failure is logged and null is returned.
        try {
            Type type = new TypeToken<GetChannelRelateJson>() {
            }.getType();
            getChannelRelateJson = gson.fromJson(result, type);

        } catch (Exception e) {
            Logger.e(e);
        }
        return getChannelRelateJson;
    }

}
