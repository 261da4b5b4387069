/*
 * Builds the channel-group list request and turns its response into a ChannelGroupInfoListJson.
 * getExtraParams sends groupType and fetchAll as they were set. It also adds an objectID, looked
 * up in the application's downloadProgressMap under "3|" plus the city code. parseResponse passes
 * the body to parseChannelGroupInfoListJson. When caching is enabled, that parser ignores the body
 * and parses a built-in JSON group list instead. validate accepts every state, so none of the
 * fields is required.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ChannelGroupInfoListRequest extends ApiRequest {

    /**
     * Sent as "fetchAll" exactly as set, and a null value is still put into the map, as is a null
     * groupType.
     */
    private String fetchAll;
    private String groupType;


    @Override
    public BaseJsonBean parseResponse(String result) {
        return parseChannelGroupInfoListJson(result);
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getFetchAll() {
        return fetchAll;
    }

    public void setFetchAll(String fetchAll) {
        this.fetchAll = fetchAll;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // A TreeMap keeps the keys in alphabetical order, so the order of the puts below does not
        // change the order of the parameters.
        final Map<String, Object> map = new TreeMap<String, Object>();
        Map<String, Integer> objectMap = BaseApplication.getInstance().downloadProgressMap;
        // objectID is added only when downloadProgressMap is not empty per TextUtil. A key that is
        // missing from the map still puts a null value under objectID. For a city code "0571" the
        // key looked up is "3|0571".
        if (!TextUtil.isEmpty(objectMap)) {
            map.put("objectID", objectMap.get("3|" + getCityCode()));
        }

        map.put("groupType", groupType);
        map.put("fetchAll", fetchAll);
        return map;
    }


    public ChannelGroupInfoListJson parseChannelGroupInfoListJson(String result) {
        // With caching enabled, a built-in group list is parsed instead of the response
        if (isCacheEnabled()) {
            // The built-in list has ret "0", groupVersion "2413" and two top-level groups. Each
            // group carries the same nine child entries with rank 1 to 9, and every areaCode is
            // "0".
            result = "{\n" +
                    "\t\"ret\": \"0\",\n" +
                    "\t\"videoTypeList\": [{\n" +
                    "\t\t\"areaCode\": \"0\",\n" +
                    "\t\t\"rank\": 1,\n" +
                    "\t\t\"videoTypeId\": \"111100\",\n" +
                    "\t\t\"videoTypeName\": \"热播频道\",\n" +
                    "\t\t\"childs\":[{\"areaCode\":\"0\",\"rank\":1,\"videoTypeId\":\"110000\",\"videoTypeName\":\"央视频道\"},{\"areaCode\":\"0\",\"areaType\":\"region\",\"rank\":2,\"videoTypeId\":\"110001\",\"videoTypeName\":\"省级卫视\"},{\"areaCode\":\"0\",\"areaType\":\"city\",\"rank\":3,\"videoTypeId\":\"110002\",\"videoTypeName\":\"地方频道\"},{\"areaCode\":\"0\",\"rank\":4,\"videoTypeId\":\"110006\",\"videoTypeName\":\"体育竞技\"},{\"areaCode\":\"0\",\"rank\":5,\"videoTypeId\":\"110005\",\"videoTypeName\":\"少儿频道\"},{\"areaCode\":\"0\",\"rank\":6,\"videoTypeId\":\"110004\",\"videoTypeName\":\"综艺娱乐\"},{\"areaCode\":\"0\",\"rank\":7,\"videoTypeId\":\"110003\",\"videoTypeName\":\"影视频道\"},{\"areaCode\":\"0\",\"rank\":8,\"videoTypeId\":\"10024\",\"videoTypeName\":\"热门电视\"},{\"areaCode\":\"0\",\"rank\":9,\"videoTypeId\":\"10025\",\"videoTypeName\":\"多样剧场\"}]\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"areaCode\": \"0\",\n" +
                    "\t\t\"rank\": 2,\n" +
                    "\t\t\"videoTypeId\": \"111105\",\n" +
                    "\t\t\"videoTypeName\": \"地方频道\",\n" +
                    "\t\t\"childs\":[{\"areaCode\":\"0\",\"rank\":1,\"videoTypeId\":\"110000\",\"videoTypeName\":\"央视频道\"},{\"areaCode\":\"0\",\"areaType\":\"region\",\"rank\":2,\"videoTypeId\":\"110001\",\"videoTypeName\":\"省级卫视\"},{\"areaCode\":\"0\",\"areaType\":\"city\",\"rank\":3,\"videoTypeId\":\"110002\",\"videoTypeName\":\"地方频道\"},{\"areaCode\":\"0\",\"rank\":4,\"videoTypeId\":\"110006\",\"videoTypeName\":\"体育竞技\"},{\"areaCode\":\"0\",\"rank\":5,\"videoTypeId\":\"110005\",\"videoTypeName\":\"少儿频道\"},{\"areaCode\":\"0\",\"rank\":6,\"videoTypeId\":\"110004\",\"videoTypeName\":\"综艺娱乐\"},{\"areaCode\":\"0\",\"rank\":7,\"videoTypeId\":\"110003\",\"videoTypeName\":\"影视频道\"},{\"areaCode\":\"0\",\"rank\":8,\"videoTypeId\":\"10024\",\"videoTypeName\":\"热门电视\"},{\"areaCode\":\"0\",\"rank\":9,\"videoTypeId\":\"10025\",\"videoTypeName\":\"多样剧场\"}]\n" +
                    "\t}],\n" +
                    "\t\"groupVersion\": \"2413\",\n" +
                    "\t\"retInfo\": \"成功\"\n" +
                    "}";
        }
        // Stays null if Gson throws, so callers of parseResponse get null on malformed input
        // instead of an exception.
        ChannelGroupInfoListJson channelGroupInfoListJson = null;
        try {
            // The anonymous TypeToken subclass yields the Type that Gson needs to build a
            // ChannelGroupInfoListJson.
            Type type = new TypeToken<ChannelGroupInfoListJson>() {
            }.getType();
            channelGroupInfoListJson = gson.fromJson(result, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return channelGroupInfoListJson;
    }

}
