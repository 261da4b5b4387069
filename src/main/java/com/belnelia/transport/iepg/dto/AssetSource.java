/*
 * Describes one source an asset can be played from: provider name, logo, app package and download
 * link, pay state, web page, chapter counts, push data and episode list. It also holds two values
 * kept on the client, whether the app is installed and a rank. It is a mutable Serializable bean
 * whose accessors pass values through unchanged.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 影片来源
 */
public class AssetSource implements Serializable {

    // 中文名称
    private String name;
    private String source; // 片源
    private String logo; // logo
    private String type; // 类别。固定值：series/movie，series表示连续剧，movie表示电影
    private String pkgName; // 安装包名
    private String androidDownloadUrl;
    /**
     * The pay state is a String, so it is compared with "0" through "5" as text.
     */
    private String payInfo;// 付费状态 0 免费观看 1 限时免费 2 会员免费 3 单点付费 4 限时免费 5 sp包月
    private String webPage;

    /**
     * Integer rather than int, so null here means the count was not supplied, unlike the int
     * counts in the other asset beans.
     */
    private Integer totalChapters; // 总集数
    private Integer updateInfo; // 更新信息
    private AssetSourcePushInfo data;
    private List<AssetSourceEpisodesPushInfo> episodes; // 所有集

    /**
     * Starts false and changes only through setInstalled; nothing in this class inspects the
     * device.
     */
    private boolean isInstalled = false;// app是否已安装
    /**
     * Plain int defaulting to 0; nothing here orders sources by it.
     */
    private int rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTotalChapters() {
        return totalChapters;
    }

    public void setTotalChapters(Integer totalChapters) {
        this.totalChapters = totalChapters;
    }

    public Integer getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(Integer updateInfo) {
        this.updateInfo = updateInfo;
    }

    public AssetSourcePushInfo getData() {
        return data;
    }

    public void setData(AssetSourcePushInfo data) {
        this.data = data;
    }

    public List<AssetSourceEpisodesPushInfo> getEpisodes() {
        return episodes;
    }

    /**
     * Stores the caller's list reference as is, null included.
     */
    public void setEpisodes(List<AssetSourceEpisodesPushInfo> episodes) {
        this.episodes = episodes;
    }

    public boolean isInstalled() {

        return isInstalled;
    }

    public void setInstalled(boolean isInstalled) {

        this.isInstalled = isInstalled;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
