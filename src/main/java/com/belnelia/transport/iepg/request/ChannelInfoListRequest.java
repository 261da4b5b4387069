/*
 * Builds the paged channel-list request and parses its response into a ChannelInfoListJson.
 * getExtraParams combines the paging and user fields set on the instance with several extra
 * values. These are a customType flag for the WKL version, four area ids read from SharePrefs at
 * call time, and an objectID taken from the application's downloadProgressMap under "1|" plus
 * videoType. validate requires only channelVersion. When caching is enabled, the parser skips the
 * body and returns an empty ChannelInfoListJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ChannelInfoListRequest extends ApiRequest {
    /**
     * The only field validate requires; it is sent as "channelVersion".
     */
    private Integer channelVersion;
    private Integer pageSize;
    private Integer curPage;
    /**
     * Sent as "videoType", and also used to build the downloadProgressMap key for objectID.
     */
    private Integer videoType;
    private String networkType;
    private String userCode;
    private String cityId;
    private String areaCode;
    private String regionCode;
    private String countyCode;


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

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setUserCode(String usercode) {
        this.userCode = usercode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountyCode() {
        return countyCode;
    }

    @Override
    public CodeInfo validate() {
        // Returns a codeParamMissing CodeInfo naming channelVersion when it is empty per TextUtil,
        // and null otherwise. pageSize, curPage and the other fields may be null and are still
        // sent.
        if (TextUtil.isEmpty(channelVersion)) {
            return new CodeInfo(CodeInfo.codeParamMissing,
                    "channelVersion", "channelVersion不能为空");
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getExtraParams() {

        // A TreeMap orders the keys alphabetically, regardless of the order in which they are put.
        final Map<String, Object> map = new TreeMap<String, Object>();
        map.put("channelVersion", channelVersion);
        map.put("pageSize", pageSize);
        map.put("curPage", curPage);
        map.put("videoType", videoType);
        map.put("networkType", networkType);
        map.put("userCode", userCode);

        // customType is added only when getVersionType() is VersionType.WKL, and it carries that
        // constant's getValue(). For any other version the key is absent, not null.
        if(getVersionType()== VersionType.WKL)map.put("customType",VersionType.WKL.getValue());


        //三级地址
        String areaCode = SharePrefs.getInstance().getString("third_area_id", "");
        String regionCode = SharePrefs.getInstance().getString("third_region_id", "");
        String cityId = SharePrefs.getInstance().getString("third_city_id", "");
        String countyCode = SharePrefs.getInstance().getString("third_county_id", "");
        // The four area ids sent are read from SharePrefs on every call and default to "". The
        // local names shadow the fields, so values passed to setAreaCode, setRegionCode,
        // setCityId and setCountyCode are not what is sent. third_city_id goes out as "cityId".
        map.put("areaId", areaCode);
        map.put("regionId", regionCode);
        map.put("cityId", cityId);
        map.put("countyId", countyCode);

        Map<String, Integer> objectMap = BaseApplication.getInstance().downloadProgressMap;
        // For videoType 5 the key is "1|5", and a null videoType gives "1|null". A key missing
        // from the map puts null under objectID.
        if (!TextUtil.isEmpty(objectMap)) {
            map.put("objectID", objectMap.get("1|"+ videoType));
        }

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
        // Without caching, a Gson failure is logged and null is returned. Callers of parseResponse
        // must therefore handle null as well as an empty object.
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
