/*
 * Builds a request for city information identified by a county, city or region id, and parses the
 * reply into a CityInfoJson. validate fails only when all three ids are empty, so any one of them
 * is enough. getExtraParams sends all three ids, null ones included. buildParams is overridden to
 * return an empty map.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.CityInfoJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class CityInfoRequest extends ApiRequest {

    /**
     * One of the three ids; the request passes validation if at least one of them is non-empty.
     */
    private String countyId;
    private String cityId;
    private String regionId;

    @Override
    public BaseJsonBean parseResponse(String result) {
        return parseCityInfoJson(result);
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public  void setRegionId(String regionId)
    {
      this.regionId=regionId;
    }
    public String getRegionId(){return regionId;}

    @Override
    public CodeInfo validate() {
        // countyId and cityId empty with regionId set passes. All three empty returns a single
        // codeParamMissing CodeInfo under the name "cityCode", not one per id.
        if (TextUtil.isEmpty(countyId)&&TextUtil.isEmpty(cityId)&&TextUtil.isEmpty(regionId)) {
            return new CodeInfo(CodeInfo.codeParamMissing,
                    "cityCode", "countyId, cityId, regionId不能同时为空");
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getExtraParams() {
        final Map<String, Object> map = new TreeMap<String, Object>();
        map.put("countyId", countyId);
        map.put("cityId", cityId);
        map.put("regionId",regionId);
        return map;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Returns a new, empty TreeMap on every call, carrying no field values.
        return new TreeMap<String, Object>();
    }


    public CityInfoJson parseCityInfoJson(String result) {
        CityInfoJson cityInfoJson = null;
        // A Gson failure is logged with its stack trace, the trace is also printed, and null is
        // returned.
        try {
            Type type = new TypeToken<CityInfoJson>() {
            }.getType();
            cityInfoJson = gson.fromJson(result, type);
        } catch (Exception e) {
            Logger.e("CityInfoJson " + e + " " + Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        return cityInfoJson;
    }
}
