/*
 * Builds the parameters for a live-program listing query on top of ApiRequest: smart card, channel
 * type, channel ID, paging, search, sort, broadcast identifiers and a program hour, all optional.
 * validate accepts any state, getExtraParams copies every field into a sorted map under its wire
 * name, and parseResponse turns the body into GetLiveProgramsJson. The class has only the default
 * constructor, so each value is set through its setter.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.GetLiveProgramsJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class GetLiveProgramsRequest extends ApiRequest {
    /**
     * 智能卡编号
     */
    private String smartcardId;
    /**
     * 频道类型：注意，大小写敏感，建议用枚举类- vod(录像回看) -vod_season(电视剧) -vod_vip(vip) -anYiApp
     */
    private String typeId;
    /**
     * 需要查询的频道ID
     */
    private String programId;
    /**
     * 每页显示的条数(20)
     */
    private Integer pageSize;
    /**
     * 当前页号(默认1)
     */
    private Integer curPage;
    /**
     * 搜索关键字
     */
    private String search;
    /**
     * 需要排序的字段：如播放次数等等
     */
    private String sort;
    /**
     * Asc升或者Desc降
     */
    private String order;
    /**
     * 具体的电视编号
     */
    private Integer tsId;
    /**
     * 电视频道的标识号
     */
    private Integer networkId;
    /**
     * 服务标识号
     */
    private String serviceId;
    /**
     * 节目日期(yyyy-MM-dd HH)
     * 格式：2014-05-08 07
     */
    private String programTime;

    /**
     * Delegates to parseGetLiveProgramsJson, so code that knows this request can get the typed
     * GetLiveProgramsJson directly.
     */
    @Override
    public BaseJsonBean parseResponse(String body) {
        return parseGetLiveProgramsJson(body);
    }

    public String getSmartcardId() {
        return smartcardId;
    }

    public void setSmartcardId(String smartcardId) {
        this.smartcardId = smartcardId;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * Stored as given; the case-sensitive value is not checked against the listed types.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Nothing here fills in the default of 20 named on the field, so an unset pageSize goes into
     * the map as a null entry.
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public Integer getTsId() {
        return tsId;
    }

    /**
     * tsId and networkId are Integers, so an unset value stays null in the map rather than
     * becoming 0.
     */
    public void setTsId(Integer tsId) {
        this.tsId = tsId;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getProgramTime() {
        return programTime;
    }

    /**
     * The string is passed on unchanged; its format is not checked here.
     */
    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }

    @Override
    public CodeInfo validate() {
        // Every combination passes validation, including all fields null.
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys are wire names that differ from some field names (smartcardID, tsID, networkID,
        // serviceID), so renaming a field does not change its key, and a mistyped key is not
        // caught by the compiler. The TreeMap orders them curPage, networkID, order, pageSize,
        // programId, programTime, search, serviceID, smartcardID, sort, tsID, typeId and keeps
        // null values.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("smartcardID", smartcardId);
        params.put("typeId", typeId);
        params.put("programId", programId);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("search", search);
        params.put("sort", sort);
        params.put("order", order);
        params.put("tsID", tsId);
        params.put("networkID", networkId);
        params.put("serviceID", serviceId);
        params.put("programTime", programTime);
        return params;
    }

    public GetLiveProgramsJson parseGetLiveProgramsJson(String body) {
        try {
            // Parse failures are logged and yield null instead of an exception.
            return gson.fromJson(body, new TypeToken<GetLiveProgramsJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

}
