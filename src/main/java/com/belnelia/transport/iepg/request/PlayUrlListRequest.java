/*
 * Carries every input for a play-address list request on top of ApiRequest: resource and asset
 * identifiers, a play type, delay and time-shift offsets, the program time window, city, smart
 * card, product type and ticket. validate requires playType and, for every play type except 1, a
 * resourceCode. getExtraParams copies the fields into a sorted map under their wire names, and
 * parseResponse turns the body into PlayURLListJson unless caching is on. Values can come from the
 * thirteen-argument constructor or from setters, and nothing here checks them against one another.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.PlayURLListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class PlayUrlListRequest extends ApiRequest {
    /**
     * Sent under the key userCode and never validated; it may be null.
     */
    private String userCode;
    /**
     * 影片标识
     */
    private String resourceCode;
    /**
     * 节目ID 内容提供商的ID(改为非必要传参)
     */
    private String providerId;
    /**
     * 资源ID (改为非必要传参)
     */
    private String assetId;
    /**
     * 播放类型0-直播；1-TV回看1/2；2-TV回看全路径；3-央视回看;4-电视剧正片；5-VOD正片；6-时移
     */
    private Integer playType;
    /**
     * 播放延迟；
     */
    private Long delay;
    /**
     * 时移播放的开始时间（单位：秒 now - shifttime）
     */
    private Long shiftTime;
    /**
     * 时移播放的结束时间（单位：秒，实际播放end time为 now - shiftend）
     */
    private Long shiftEnd;
    /**
     * 回看OR时移 的 节目信息，json格式的字符串，例如：{"etime":"2014-01-02 14:55:00","stime":"2014-01-02 14:32:00"}
     */
    private String contentInfo;
    /**
     * 智能卡号,通过getSmartcards接口获得,如果ticket不传的情况下必传
     */
    private String smartCartId;
    /**
     * 播放类型，为”Online”时，接口返回在线播放地址，为”Download”或”Offline”时，接口返回离线下载播放地址
     */
    private String productType;
    /**
     * 电视票,如果不传则做为游客来播放
     */
    private String ticket;

    public PlayUrlListRequest() {
    }

    /**
     * 
     * @param userCode
     * @param resourceCode 影片标识
     * @param providerId 节目ID 内容提供商的ID(改为非必要传参)
     * @param assetId 资源ID (改为非必要传参)
     * @param playType 播放类型0-直播；1-TV回看1/2；2-TV回看全路径；3-央视回看;4-电视剧正片；5-VOD正片；6-时移
     * @param delay 播放延迟；
     * @param shiftTime 时移播放的开始时间（单位：秒 now - shifttime）
     * @param shiftEnd 时移播放的结束时间（单位：秒，实际播放end time为 now - shiftend）
     * @param contentInfo 回看OR时移 的 节目信息，json格式的字符串，例如：{"etime":"2014-01-02 14:55:00","stime":"2014-01-02 14:32:00"}
     * @param cityCode 当地城市
     * @param smartCartId 智能卡,如果ticket不传的情况下必传
     * @param productType 播放类型，为”Online”时，接口返回在线播放地址，为”Download”或”Offline”时，接口返回离线下载播放地址
     * @param ticket 电视票,如果不传则做为游客来播放
     */
    public PlayUrlListRequest(String userCode, String resourceCode, String providerId, String assetId, Integer playType, Long delay,
            Long shiftTime, Long shiftEnd, String contentInfo, String cityCode, String smartCartId, String productType, String ticket) {
        // Arguments are positional, and cityCode sits tenth, between contentInfo and smartCartId.
        // It goes to the inherited setCityCode, not to a field here, so it is absent from
        // getExtraParams.
        this.userCode = userCode;
        this.resourceCode = resourceCode;
        this.providerId = providerId;
        this.assetId = assetId;
        this.playType = playType;
        this.delay = delay;
        this.shiftTime = shiftTime;
        this.shiftEnd = shiftEnd;
        this.contentInfo = contentInfo;
        setCityCode(cityCode);
        this.smartCartId = smartCartId;
        this.productType = productType;
        this.ticket = ticket;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Integer getPlayType() {
        return playType;
    }

    /**
     * The code is stored as given; only validate treats 1 specially, and nothing checks that it
     * falls between 0 and 6.
     */
    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public Long getDelay() {
        return delay;
    }

    public void setDelay(Long delay) {
        this.delay = delay;
    }

    public Long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(Long shiftTime) {
        this.shiftTime = shiftTime;
    }

    public Long getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(Long shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public String getSmartCartId() {
        return smartCartId;
    }

    public void setSmartCartId(String smartCartId) {
        this.smartCartId = smartCartId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public CodeInfo validate() {
        CodeInfo info = null;
        // The checks run in order and only the first failure is reported. A playType that
        // TextUtil.isEmpty rejects gives the playType error, playType 1 with no resourceCode
        // passes, and playType 5 with an empty resourceCode gives the resourceCode error.
        if (TextUtil.isEmpty(playType)) {
            info = new CodeInfo(CodeInfo.codeParamMissing, "playType", "playType不能为空");
        } else if (playType != 1 && TextUtil.isEmpty(resourceCode)) {
            info = new CodeInfo(CodeInfo.codeParamMissing, "resourceCode", "resourceCode不能为空");
        }
        return info;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys are wire names that differ from some fields: providerId goes as providerID, assetId
        // as assetID, shiftTime as shifttime and shiftEnd as shiftend. The TreeMap keeps the keys
        // in alphabetical order and keeps null values for unset fields.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("userCode", userCode);
        params.put("resourceCode", resourceCode);
        params.put("providerID", providerId);
        params.put("assetID", assetId);
        params.put("playType", playType);
        params.put("delay", delay);
        // The offsets are passed through unchanged; nothing here checks shiftEnd against shiftTime
        // or derives either from contentInfo.
        params.put("shifttime", shiftTime);
        params.put("shiftend", shiftEnd);
        params.put("contentInfo", contentInfo);
        params.put("smartCartId", smartCartId);
        params.put("productType", productType);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public BaseJsonBean parseResponse(String body) {
        return parsePlayURLListJson(body);
    }

    public PlayURLListJson parsePlayURLListJson(String body) {
        // With caching enabled the body is ignored and an empty PlayURLListJson is returned, so
        // callers get a non-null object with no parsed data. Otherwise Gson parses the body, and a
        // failure is logged and returns null.
        if (isCacheEnabled()) {
            return new PlayURLListJson();
        } else {
            try {
                return gson.fromJson(body, new TypeToken<PlayURLListJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e(e);
            }
            return null;
        }
    }

}
