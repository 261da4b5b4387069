/*
 * Queries program types for a service identified by transport stream, network and service numbers
 * plus type filters, and decodes the reply into a GetProgramTypeJson. No field is required. When
 * isCacheEnabled() is true, parsing ignores the body and returns the test data built by
 * GetProgramTypeJson. Otherwise Gson decodes the body, and any failure is logged and yields null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class ProgramTypeRequest extends ApiRequest {

    /**
     * The three numeric ids are boxed and start null. They are sent under keys spelled differently
     * from these field names.
     */
    private Integer tsId;
    private Integer networkId;
    private Integer serviceId;
    private String type;
    private String typeId;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseGetProgramTypeJson(response);
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public Integer getTsId() {
        return tsId;
    }

    public void setTsId(Integer tsId) {
        this.tsId = tsId;
    }


    public Integer getNetworkId() {
        return networkId;
    }

    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public CodeInfo validate() {
        // Always accepts the request, so every field may be null when sent.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // The keys tsID, networkID and serviceID use capital ID, while typeId and type keep the
        // field spelling. In string order the map iterates as networkID, serviceID, tsID, type,
        // typeId, because s sorts before y and a prefix sorts before its longer form.
        params.put("tsID", tsId);
        params.put("networkID", networkId);
        params.put("serviceID", serviceId);
        params.put("typeId", typeId);
        params.put("type", type);
        return params;
    }

    /**
     * 联网解析获取节目类型
     *
     * @param body
     * @return GetProgramTypeJson
     */
    public GetProgramTypeJson parseGetProgramTypeJson(String body) {
        GetProgramTypeJson result = null;
        // This branch is chosen before any parsing, so with the flag set the body is never read,
        // even if it holds valid JSON.
        if (isCacheEnabled()) {
            result = new GetProgramTypeJson().getTestData();
        } else {
            try {
                result = gson.fromJson(body, new TypeToken<GetProgramTypeJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        return result;
    }
}
