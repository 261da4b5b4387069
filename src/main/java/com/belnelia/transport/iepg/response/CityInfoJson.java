/*
 * Wraps a city lookup response whose only content is a region carrying the city code; region stays
 * null unless the response sets it.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

import java.io.Serializable;

/**
 * 城市信息
 */
public class CityInfoJson extends BaseJsonBean {

    private Region region;

    public Region getRegion() {
        return region;
    }

    /**
     * 所在地区
     */
    public static class Region implements Serializable {
        private String cityCode; // 城市编码

        public String getCityCode() {
            return cityCode;
        }
    }
}
