/*
 * Holds the display data for one tile in an asset list (name, counts, quality code, image, link,
 * corner badge, texts and orientation) as a mutable Serializable bean. Its getters and setters
 * store and return values unchanged, with no checks or defaults.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 影片列表
 */
public class AssetSimple implements Serializable {
    /**
     * The only identifier the tile carries; unlike the fuller asset beans, it has no assetID or
     * providerID.
     */
    private String resourceCode;
    // 名称
    private String assetName;
    // 总集数
    private int totalChapters;
    // 播放次数/已播放至多少集/最新章数
    private int updateInfo;

    // 清晰等格分类（TV生成：0标清 1普清 2超清 3高清 4蓝光， Mobile生成：0标清 1普清 2超清 3高清 4蓝光）
    private int videoType;
    // 图片路径
    private String bigImg;
    /**
     * Stored as given; the bean does not build it from resourceCode.
     */
    private String linkURL;

    /**
     * cornerName and cornerColour are independent strings; nothing here checks the colour format
     * or requires both to be set together.
     */
    private String cornerName;
    private String cornerColour;
    private String remark;
    // 描述
    private String title;
    // 时长
    private String scoresInfo;
    // 横版 竖版 1：横版2：竖版
    private String resourceType;
    private String tag; // 标签字段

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

    public int getTotalChapters() {
        return totalChapters;
    }

    public void setTotalChapters(int totalChapters) {
        this.totalChapters = totalChapters;
    }

    /**
     * A single int covers the several meanings listed on the field, and nothing here records which
     * one applies.
     */
    public int getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(int updateInfo) {
        this.updateInfo = updateInfo;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScoresInfo() {
        return scoresInfo;
    }

    public void setScoresInfo(String scoresInfo) {
        this.scoresInfo = scoresInfo;
    }

    public String getCornerName() {
        return cornerName;
    }

    public void setCornerName(String cornerName) {
        this.cornerName = cornerName;
    }

    public String getCornerColour() {
        return cornerColour;
    }

    public void setCornerColour(String cornerColour) {
        this.cornerColour = cornerColour;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The orientation code is a String, so callers must compare it with "1" or "2" as text, not as
     * ints.
     */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
