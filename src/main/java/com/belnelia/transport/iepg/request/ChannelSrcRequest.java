/*
 * Builds the request for a channel's play source and parses the reply into a ChannelSrcJson.
 * validate requires resourceCode and then channelCode, and reports the first one that is empty.
 * getExtraParams sends the identifiers and timeShift. When timeShift is more than five behind the
 * server time divided by 1000, it also sends startTime, endTime and a seekTime, which it computes
 * and stores on the instance. Calling getExtraParams can therefore change what getSeekTime returns
 * and overwrite a value given to setSeekTime.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class ChannelSrcRequest extends ApiRequest {
    private String resourceCode;
    private String channelCode;
    private String smartCartId;
    private String ticket;
    private String userId;
    /**
     * Compared with the server time divided by 1000, so it must use that same unit for the
     * five-unit test to hold.
     */
    private long timeShift;
    private long startTime;
    private long endTime;
    private long seekTime;


    @Override
    public BaseJsonBean parseResponse(String result) {
        return parseChannelSrcJson(result);
    }


    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimeShift() {
        return timeShift;
    }

    public void setTimeShift(long timeShift) {
        this.timeShift = timeShift;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    @Override
    public CodeInfo validate() {
        // resourceCode is checked first, so when both codes are empty only resourceCode is
        // reported.
        if (TextUtil.isEmpty(resourceCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing,
                    "resourceCode", "resourceCode不能为空");
        } else if (TextUtil.isEmpty(channelCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing,
                    "channelCode", "channelCode不能为空");
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getExtraParams() {

        final Map<String, Object> map = new TreeMap<String, Object>();
        map.put("resourceCode", resourceCode);
        map.put("channelCode", channelCode);
        map.put("smartCartId", smartCartId);
        map.put("ticket", ticket);
        map.put("userId", userId);
        map.put("timeShift", timeShift);
        // Time-shifted playback: send the program window and the seek offset
        Long t = BaseApplication.getServerTime() / 1000;
        // Example: t = 1000000 and timeShift = 999990 give 10 > 5, so the window is sent; with
        // startTime = 999000, seekTime becomes 990. A timeShift within five of t, or ahead of it,
        // leaves out startTime, endTime and seekTime. A timeShift left at 0 makes the difference
        // all of t, so the branch runs.
        if (t - timeShift > 5) {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            // Writes the field and not only the map, so the computed offset stays readable through
            // getSeekTime after the call.
            seekTime = timeShift - startTime;
            map.put("seekTime", seekTime);
        }
        return map;
    }

    public ChannelSrcJson parseChannelSrcJson(String result) {
        ChannelSrcJson channelSrcJson = null;
        // A Gson failure is logged with its stack trace, the trace is also printed, and null is
        // returned.
        try {
            Type type = new TypeToken<ChannelSrcJson>() {
            }.getType();
            channelSrcJson = gson.fromJson(result, type);
        } catch (Exception e) {
            Logger.e("ChannelSrcJson " + e + " " + Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        return channelSrcJson;
    }

}
