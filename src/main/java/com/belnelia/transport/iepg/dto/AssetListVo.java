/*
 * Holds the asset metadata shown for one entry in an asset list as a mutable Serializable bean:
 * identifiers, names, chapter counts, type codes, posters and provider fields. Each field has a
 * getter and setter that pass values through unchanged, with no validation or defaults. Many
 * property names match AssetInfo, but neither class refers to the other, so moving data between
 * them means copying field by field.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 影片节目列表
 */
public class AssetListVo implements Serializable {
    /**
     * assetID and resourceCode are separate fields here, as in AssetInfo; the bean does not derive
     * one from the other.
     */
    private String assetID;
    private String assetName;
    /**
     * AssetInfo has no field of this name to copy it from.
     */
    private String assetENName;
    private int totalChapters;
    /**
     * chapters is a separate int beside totalChapters and updateInfo; nothing here ties the three
     * together, and each reads 0 when unset.
     */
    private int chapters;
    // 超清,4G,记录片等
    private int videoType;
    // 节目类型总名，多个类型是以`隔开
    private String showType;
    private List<PosterInfo> posterInfo;// 节目海报对应的包实体

    /**
     * Plain int like updateInfo in AssetInfo; 0 when unset.
     */
    private int updateInfo;
    private String showId;
    /**
     * 用于爱奇艺请求所用
     */
    private String otherUrl;
    /**
     * 用于爱奇艺请求所用
     */
    private String cats;
    // 类型：1-电视剧,2-电影,4-VOD,5-综艺
    private int type;
    /**
     * 此资源的资源编号、请从此编号生成request的url
     */
    private String resourceCode;
    /**
     * providerID and originProviderID are stored independently, with no fallback between them.
     */
    private String providerID;
    private String originProviderID;

    private String customTypes; // 特定类型
    private String dbScore; // 豆瓣评分
    private String summaryShort; // 简短的概述

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /**
     * Raw int code with no check against the listed values; 0 when never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetENName() {
        return assetENName;
    }

    public void setAssetENName(String assetENName) {
        this.assetENName = assetENName;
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

    public int getChapters() {
        return chapters;
    }

    public void setChapters(int chapters) {
        this.chapters = chapters;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public List<PosterInfo> getPosterInfo() {
        return posterInfo;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in this entry.
     */
    public void setPosterInfo(List<PosterInfo> posterInfo) {
        this.posterInfo = posterInfo;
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

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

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

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    /**
     * Returned as text, so numeric ordering needs parsing by the caller.
     */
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
