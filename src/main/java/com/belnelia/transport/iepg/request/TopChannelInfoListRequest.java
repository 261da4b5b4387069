/*
 * Asks for the pinned channel list using a smartCartId and a ticket, and decodes the reply into a
 * TopChannelInfoListJson. Both fields are optional to validate(), and both are sent as given. When
 * isCacheEnabled() is true, parsing skips the body and returns a freshly constructed
 * TopChannelInfoListJson. Otherwise Gson decodes the body, and any failure yields null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.TopChannelInfoListJson;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class TopChannelInfoListRequest extends ApiRequest {

    private String smartCartId;
    private String ticket;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseTopChannelInfoListJson(response);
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
        // Neither smartCartId nor ticket is checked, so nulls are accepted and sent as null
        // entries.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // In string order smartCartId comes before ticket.
        params.put("smartCartId", smartCartId);
        params.put("ticket", ticket);
        return params;
    }

    /**
     * 联网解析获取置顶频道列表
     *
     * @param body
     * @return TopChannelInfoListJson
     */
    public TopChannelInfoListJson parseTopChannelInfoListJson(String body) {
        TopChannelInfoListJson result = null;
        // The flag is tested first; when it is set the reply body is ignored entirely.
        if (isCacheEnabled()) {
            result = new TopChannelInfoListJson();
        } else {
            try {
                result = gson.fromJson(body, new TypeToken<TopChannelInfoListJson>() {
                }.getType());
            } catch (Exception e) {
                // Logs the exception with its full stack trace, also prints the trace to standard
                // error, and leaves the result null.
                Logger.e("TopChannelInfoListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }

        return result;
    }
}
