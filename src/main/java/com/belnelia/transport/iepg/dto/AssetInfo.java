/*
 * Carries the full metadata of one media asset (titles, credits, classification codes, provider
 * and resource identifiers, play statistics, trial length and poster list) as a mutable
 * Serializable bean. Every field has a plain getter and setter that store or return the value
 * unchanged, with no validation, defaulting or derived values, so consumers read exactly what the
 * producer set. Several text fields pack more than one value into a single string with the
 * separators noted beside them, and nothing here splits or checks them, so callers must parse
 * them. Unset int fields read as 0 and unset object fields as null.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 影片资产信息
 */
public class AssetInfo implements Serializable {
    // 类型：1-电视剧,2-电影,4-VOD,5-综艺, 6-纪录片, 7-动漫, 9-热点视频
    private int type;
    // 资产ID
    private String assetID;
    // 资产名称
    private String assetName;
    // 资产类型
    private String assetTypes;
    // 中文名称
    private String mLName;
    // 原名
    private String originName;
    // 副标题名称
    private String captionName;
    // 导演
    private String director;
    // 主演
    private String leadingActor;
    // 最新章数
    private int updateInfo;
    // 超清,4G,记录片等
    private int videoType;
    // 庆余年：2019-爱奇艺 （用/分格）
    private String showId;
    // 节目类型总名，多个类型是以`隔开
    private String showType;
    // 发行日期
    private String publishDate;

    /**
     * A primitive int, so a missing value cannot be told apart from an explicit 0.
     */
    private int playTime;
    // 此资产的所属内容提供商ID
    private String providerID;
    /**
     * Kept separately from providerID and stored as given; nothing here relates the two or falls
     * back from one to the other.
     */
    private String originProviderID;
    // 此资源的资源编号、请从此编号生成request的url
    private String resourceCode;

    /**
     * A plain int like updateInfo; nothing here keeps updateInfo at or below this total.
     */
    private int totalChapters;
    // 资产简介
    private String summaryLong;
    // 播放次数
    private int playCount;
    // 认证标识：是否付费，免费，vip认证，等级认证，系统内不用调整 （子节目跟随连续剧）
    private String isAuth;
    // 上映年份
    private String year;
    // VIP标识：试看的分集：每单集时长
    private int tryoutTime;

    // 分类（逗号分隔）
    private String cats;

    /**
     * Held as an opaque string; the bean neither builds nor checks it.
     */
    private String otherUrl;

    // 网络影视（搜狐，优酷，土豆）：多个类型之间是以`隔开
    private String networkType;

    /**
     * The setter keeps the caller's list reference and the getter hands that same reference back,
     * so later changes to the list show through this asset; it stays null until set.
     */
    private List<PosterInfo> posterInfo;

    // 推荐级别
    private int recommendationLevel;

    /**
     * Opaque string stored as given; nothing here relates it to networkType.
     */
    private String priorNetworkType;

    private String customTypes; // 特定类型
    /**
     * The score is a String, not a number, so sorting or comparing assets by it needs parsing by
     * the caller.
     */
    private String dbScore; // 豆瓣评分
    private String summaryShort; // 简短的概述

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getmLName() {
        return mLName;
    }

    public void setmLName(String mLName) {
        this.mLName = mLName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getCaptionName() {
        return captionName;
    }

    public void setCaptionName(String captionName) {
        this.captionName = captionName;
    }

    public String getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(String assetTypes) {
        this.assetTypes = assetTypes;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getLeadingActor() {
        return leadingActor;
    }

    public void setLeadingActor(String leadingActor) {
        this.leadingActor = leadingActor;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getOriginProviderID() {
        return originProviderID;
    }

    public void setOriginProviderID(String originProviderID) {
        this.originProviderID = originProviderID;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getSummaryLong() {
        return summaryLong;
    }

    public void setSummaryLong(String summaryLong) {
        this.summaryLong = summaryLong;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    /**
     * Returns the raw int the producer set; mapping it to a quality label is left to the caller.
     */
    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Returns the stored list itself, which may be null, so callers must check before iterating.
     */
    public List<PosterInfo> getPosterInfo() {
        return posterInfo;
    }

    public void setPosterInfo(List<PosterInfo> posterInfo) {
        this.posterInfo = posterInfo;
    }

    public int getRecommendationLevel() {
        return recommendationLevel;
    }

    public void setRecommendationLevel(int recommendationLevel) {
        this.recommendationLevel = recommendationLevel;
    }

    /**
     * Returns the raw int code; 0 means it was never set, since nothing here assigns a default.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalChapters() {
        return totalChapters;
    }

    public void setTotalChapters(int totalChapters) {
        this.totalChapters = totalChapters;
    }

    public int getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(int updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * isAuth is a String despite its name, so this returns text rather than a boolean, and null
     * when unset.
     */
    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public int getTryoutTime() {
        return tryoutTime;
    }

    public void setTryoutTime(int tryoutTime) {
        this.tryoutTime = tryoutTime;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    /**
     * Returns the comma-separated string whole; splitting it into categories is up to the caller.
     */
    public String getCats() {
        return cats;
    }

    public void setCats(String cats) {
        this.cats = cats;
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getPriorNetworkType() {
        return priorNetworkType;
    }

    public void setPriorNetworkType(String priorNetworkType) {
        this.priorNetworkType = priorNetworkType;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public String getDbScore() {
        return dbScore;
    }

    public void setDbScore(String dbScore) {
        this.dbScore = dbScore;
    }

    public String getSummaryShort() {
        return summaryShort;
    }

    public void setSummaryShort(String summaryShort) {
        this.summaryShort = summaryShort;
    }

}
