/*
 * Flat set of optional attributes that forms the content of one statistics event, serialized by
 * Gson with each field name as the JSON key. It has only setters, so values come out only through
 * serialization. Any string left unset stays null and Gson omits it. durationTime is a primitive
 * long, so it is always written, as 0 if it was never set. Because the field names are the JSON
 * keys, renaming a field, including the snake_case ones, changes the key that is reported.
 */
package com.belnelia.transport.datareport.dto;

import java.io.Serializable;

/**
 * 统计事件内容，由 Gson 序列化后上报
 */
public class Content implements Serializable {
    private String access;
    private String appID;
    /**
     * app_ver and appkey use the same key names as StatisticalInfo.Header, so an event can repeat
     * the header's app version and key inside its content.
     */
    private String app_ver;
    private String appkey;
    /**
     * Location is held as name/id pairs for area, city, country and region. Each half has its own
     * setter, so either half can be reported without the other.
     */
    private String area;
    private String area_id;
    private String assetId;
    private String carrier;
    private String categoryID;
    private String channel;
    /**
     * channel, channelCode, channelID and channelName are four independent keys, and nothing in
     * this class keeps them consistent with each other.
     */
    private String channelCode;
    private String channelID;
    private String channelName;
    private String city;
    private String city_id;
    private String connectMode;
    private String contentID;
    private String country;
    private String country_id;
    private String dev_brand;
    /**
     * dev_id and dev_model match Header's key names, while dev_brand and dev_name exist only here.
     */
    private String dev_id;
    private String dev_model;
    private String dev_name;
    /**
     * No unit is fixed here. As a primitive it is never omitted, so an event with no duration
     * still reports 0 under this key.
     */
    private long durationTime;
    /**
     * The first and second category IDs are set separately from categoryID, and each is reported
     * only when set.
     */
    private String firstCategoryID;
    /**
     * fromID and fromType have the same names as SubProgram's getters, so an episode's origin can
     * be passed straight through.
     */
    private String fromID;
    private String fromPageName;
    private String fromType;
    private String id;
    private String imageTextID;
    private String ip;
    private String keyWord;
    private String name;
    private String packageName;
    private String page;
    private String pageName;
    /**
     * panelID and panelType are strings like the matching AppDetail fields, so values taken from
     * an app detail fit these setters as they are.
     */
    private String panelID;
    private String panelType;
    private String playMode;
    private String programID;
    private String programName;
    private String region;
    private String region_id;
    private String resolution;
    private String secondCategoryID;
    private String serId;
    private String shareChannel;
    private String subjectID;
    private String type;
    private String userTag;

    public void setAccess(String access) {
        this.access = access;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setConnectMode(String connectMode) {
        this.connectMode = connectMode;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setDev_brand(String dev_brand) {
        this.dev_brand = dev_brand;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_model(String dev_model) {
        this.dev_model = dev_model;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setFirstCategoryID(String firstCategoryID) {
        this.firstCategoryID = firstCategoryID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageTextID(String imageTextID) {
        this.imageTextID = imageTextID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPanelID(String panelID) {
        this.panelID = panelID;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSecondCategoryID(String secondCategoryID) {
        this.secondCategoryID = secondCategoryID;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }
}
