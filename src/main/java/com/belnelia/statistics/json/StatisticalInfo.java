/*
 * Holds one statistics report: a common header and a list of events, filled only through setters
 * and turned into JSON by Gson. Header carries app, OS, device and user strings and prints itself
 * as JSON in toString. EventInfo pairs a tag and a time string with content of any type, and
 * getTag is its only getter.
 */
package com.belnelia.statistics.json;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 数据统计上报内容：公共头和事件列表，经 Gson 转为 JSON，字段名即 JSON 的 key
 */
public class StatisticalInfo implements Serializable {

    /**
     * Both fields start null and are written only through setters, and Gson leaves a null header
     * or event list out of the JSON.
     */
    private Header header;
    /**
     * Uses the raw EventInfo type, so events whose content types differ can share this one list.
     */
    private List<EventInfo> event;

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setEvent(List<EventInfo> event) {
        this.event = event;
    }

    /**
     * 公共头：设备、应用与用户信息
     */
    public static class Header implements Serializable {
        private String appkey;
        private String app_ver;
        private String os_ver;
        private String dev_model;
        private String dev_id;
        private String dev_sn;
        private String terminalType;
        private String user_id;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setApp_ver(String app_ver) {
            this.app_ver = app_ver;
        }

        public void setOs_ver(String os_ver) {
            this.os_ver = os_ver;
        }

        public void setDev_model(String dev_model) {
            this.dev_model = dev_model;
        }

        public void setDev_id(String dev_id) {
            this.dev_id = dev_id;
        }

        public void setDev_sn(String dev_sn) {
            this.dev_sn = dev_sn;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            // Builds a new Gson on each call. Fields still null are left out of the output, since
            // Gson skips nulls by default.
            return new Gson().toJson(this);
        }
    }

    /**
     * 一个统计事件：事件 key、发生时间和事件内容
     */
    public static class EventInfo<T> implements Serializable {
        private String tag;
        private String time;
        private T content;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setContent(T content) {
            this.content = content;
        }
    }
}
