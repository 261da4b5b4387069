/*
 * Builds a paged channel-version request and parses its response into the same ChannelInfoListJson
 * type that ChannelInfoListRequest uses. validate requires channelVersion and then userCode.
 * getExtraParams sends exactly the five fields set on the instance, null values included, and adds
 * no area ids, customType or objectID. When caching is enabled, the parser skips the body and
 * returns an empty ChannelInfoListJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ChannelVersionListRequest extends ApiRequest  {
    private Integer channelVersion;
    private Integer pageSize;
    private Integer curPage;
    private String networkType;
    private String userCode;


    @Override
    public BaseJsonBean parseResponse(String result) {
        return parseChannelInfoListJson(result);
    }


    public Integer getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(Integer channelVersion) {
        this.channelVersion = channelVersion;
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

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String usercode) {
        this.userCode = usercode;
    }

    @Override
    public CodeInfo validate() {
        // channelVersion is checked before userCode, so only the first empty one is reported.
        // pageSize, curPage and networkType are optional.
        if (TextUtil.isEmpty(channelVersion)) {
            return new CodeInfo(CodeInfo.codeParamMissing,
                    "channelVersion", "channelVersion不能为空");
        } else if (TextUtil.isEmpty(userCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing,
                    "userCode", "userCode不能为空");
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getExtraParams() {

        // A TreeMap orders the five keys alphabetically, independent of the put order.
        final Map<String, Object> map = new TreeMap<String, Object>();
        map.put("channelVersion", channelVersion);
        map.put("pageSize", pageSize);
        map.put("curPage", curPage);
        map.put("networkType", networkType);
        map.put("userCode", userCode);
        return map;
    }


    /**
     * Parses the channel list response; returns an empty result when caching is enabled.
     *
     * @param result
     * @return ChannelInfoListJson
     */
    public ChannelInfoListJson parseChannelInfoListJson(String result) {
        ChannelInfoListJson channelInfoListJson = null;
        if (isCacheEnabled())
            return new ChannelInfoListJson();
        // Without caching, a Gson failure is logged and null is returned.
        try {
            Type type = new TypeToken<ChannelInfoListJson>() {
            }.getType();
            channelInfoListJson = gson.fromJson(result, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return channelInfoListJson;
    }

}
