/*
 * Describes one live-channel play-address request on top of ApiRequest, holding the channel
 * resourceCode, the smart card number and the ticket. validate rejects a missing resourceCode,
 * getExtraParams hands all three fields over, and parseResponse turns a response body into
 * GetLivePlayUrlJson. The city code is passed to the inherited setCityCode rather than kept here.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取直播播放地址Request
 */
public class GetLivePlayUrlRequest extends ApiRequest {
    /**
     * 频道名称,频道ID
     */
    private String resourceCode;
    /**
     * 智能卡号,通过getSmartcards接口获得,如果ticket不传的情况下必传
     */
    private String smartCartId;
    /**
     * 电视票,如果不传则做为游客来播放
     */
    private String ticket;

    public GetLivePlayUrlRequest() {
    }

    /**
     * 
     * @param resourceCode 频道名称
     * @param cityCode 当地城市
     * @param smartCartId 智能卡,如果ticket不传的情况下必传
     * @param ticket 电视票,如果不传则做为游客来播放
     */
    public GetLivePlayUrlRequest(String resourceCode, String cityCode, String smartCartId, String ticket) {
        this.resourceCode = resourceCode;
        // This class has no cityCode field, so the value does not appear in getExtraParams below.
        setCityCode(cityCode);
        this.smartCartId = smartCartId;
        this.ticket = ticket;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getSmartCartId() {
        return smartCartId;
    }

    public void setSmartCartId(String smartCartId) {
        this.smartCartId = smartCartId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public CodeInfo validate() {
        // Only resourceCode is checked; smartCartId and ticket may both be empty and still pass.
        // Returning null signals no error.
        CodeInfo info = null;
        if (TextUtil.isEmpty(resourceCode)) {
            info = new CodeInfo(CodeInfo.codeParamMissing, "resourceCode", "resourceCode不能为空");
        }
        return info;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap keeps the keys in alphabetical order and accepts null values, so an unset
        // smartCartId or ticket goes in as a null entry.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("resourceCode", resourceCode);
        params.put("smartCartId", smartCartId);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public BaseJsonBean parseResponse(String body) {
        return parseGetLivePlayUrlJson(body);
    }

    public GetLivePlayUrlJson parseGetLivePlayUrlJson(String body) {
        // A body that fails to parse is logged and turned into a null result, so callers of
        // parseResponse must handle null.
        try {
            return gson.fromJson(body, new TypeToken<GetLivePlayUrlJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
