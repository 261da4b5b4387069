/*
 * Holds the answer of an IP location lookup: a code string, where "0" means success, and a Data
 * block describing where the IP is. The object exposes only getters, so its values come from the
 * parsed response. Check getCode before reading getData, because Data can be null when the
 * response carries none.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

import java.io.Serializable;

/**
 * IP 定位结果
 */
public class CityCodeJson extends BaseJsonBean {

    private String code; // "0" 为成功
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * IP 所在地区
     */
    public static class Data implements Serializable {
        private String ip;
        private String isp;
        private String country;
        private String country_id;
        private String area;
        private String area_id;
        private String region;
        private String region_id;
        private String city;
        private String city_id;
        private String county;
        private String county_id;

        public String getIp() {
            return ip;
        }

        public String getIsp() {
            return isp;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getArea() {
            return area;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getRegion() {
            return region;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getCity() {
            return city;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCounty() {
            return county;
        }

        public String getCounty_id() {
            return county_id;
        }
    }
}
