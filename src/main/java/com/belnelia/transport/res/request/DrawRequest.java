/*
 * Submits a draw for a ticket together with device and location identifiers, and parses the reply
 * into XiuDrawJson. Callers fill the seven string fields through the setters. validate accepts
 * anything, getExtraParams copies every field into a sorted map, and parseResponse hands the reply
 * to parseDraw.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuDrawJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class DrawRequest extends ApiRequest{
    private String      ticket;
    private String mac;
    private String devId;
    private String areaId;
    private String regionId;
    private String cityId;
    private String countyId;

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseDraw(jsonResp);
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    /**
     * No field is checked here, so a request with every field null still returns null from
     * validate.
     */
    @Override
    public CodeInfo validate() {
        return null;
    }

    /**
     * All seven keys are always present, and unset fields become null values. The TreeMap orders
     * the keys as areaId, cityId, countyId, devId, mac, regionId, ticket, whatever the insertion
     * order.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String,Object> params = new TreeMap<String,Object>();
        params.put("ticket",ticket);
        params.put("mac",mac);
        params.put("devId",devId);
        params.put("areaId",areaId);
        params.put("regionId",regionId);
        params.put("cityId",cityId);
        params.put("countyId",countyId);
        return params;
    }

    /**
     * Gson exceptions are caught and logged, and the method then falls through to return null.
     */
    public XiuDrawJson parseDraw(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuDrawJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
