/*
 * Builds a paged program-list request for one channel and parses the reply into a
 * ProgramInfoListJson. getExtraParams sends the user, paging, channel and time-range fields as
 * they were set. It also adds an objectID, looked up in the application's downloadProgressMap
 * under "2|" plus channelResourceCode. validate accepts any state. When caching is enabled, the
 * parser returns an empty ProgramInfoListJson without reading the body.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ProgramInfoListRequest extends ApiRequest {
    private String userCode;
    /**
     * Sent as "channelResourceCode", and also forms the downloadProgressMap key for objectID.
     */
    private String channelResourceCode;
    private Integer pageSize;
    private Integer curPage;
    /**
     * beginTime and endTime are strings passed through as set; neither their format nor their
     * order is checked here.
     */
    private String beginTime;

    private String endTime;


    @Override
    public BaseJsonBean parseResponse(String result) {
        return parseProgramInfoListJson(result);
    }


    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public CodeInfo validate() {
        // Returns null for any state, so a request with no channelResourceCode or paging values is
        // still built.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {

        // A TreeMap orders the keys alphabetically, independent of the put order.
        Map<String, Object> map = new TreeMap<>();
        map.put("userCode", userCode);
        map.put("pageSize", pageSize);
        map.put("curPage", curPage);
        map.put("channelResourceCode", channelResourceCode);

        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        Map<String, Integer> objectMap = BaseApplication.getInstance().downloadProgressMap;
        // For channelResourceCode "abc" the key is "2|abc", and a null code gives "2|null". A key
        // missing from the map puts null under objectID. Nothing is added when the map is empty
        // per TextUtil.
        if (!TextUtil.isEmpty(objectMap)) {
            map.put("objectID", objectMap.get("2|" + channelResourceCode));
        }
        return map;
    }


    /**
     * Parses the program list response; returns an empty result when caching is enabled.
     *
     * @param result
     * @return ProgramInfoListJson
     */
    public ProgramInfoListJson parseProgramInfoListJson(String result) {
        ProgramInfoListJson programInfoListJson = null;
        if (isCacheEnabled()) {
            return new ProgramInfoListJson();
        }
        // Without caching, a Gson failure is logged and null is returned, so callers may get null,
        // an empty object or a parsed one.
        try {
            Type type = new TypeToken<ProgramInfoListJson>() {
            }.getType();
            programInfoListJson = gson.fromJson(result, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return programInfoListJson;
    }

}
