/*
 * Enumerates the video-platform endpoints for server configuration, IP and city lookup, channels
 * and their programmes, play addresses, homepage content, system time, and film and TV assets.
 * Each constant fixes one /iepg path and a description, which getValue and getDesc return.
 */
package com.belnelia.transport.url;

/**
 * 视频平台接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestIepgUrls {

    GET_PRAM("/iepg/getServerConfig", "获取服务配置参数"),
    GET_IP_INFO("/iepg/getIpCityInfo", "根据IP获取城市信息"),
    USER_GET_BOOK_MARK("/iepg/getBookmarkInfos", "获取书签节目信息"),
    GET_CHANNEL_TYPES("/iepg/getChannelTypes", "获取频道分类"),
    GET_CHANNELS("/iepg/getChannels", "获取频道列表"),
    GET_HOT_CHANNELS("/iepg/getHotChannels", "获取热门频道"),
    GET_CHANNEL_PROGRAM("/iepg/getChannelPrograms", "获取频道节目单"),
    GET_CHANNEL_DETAIL("/iepg/getChannelDetail", "获取频道详情"),
    GET_CHANNEL_CURRNET_PROGRAM("/iepg/getChannelCurrentPrograms", "获取频道当前节目"),
    /**
     * There are two play-address endpoints: this one returns a list of addresses, while
     * GET_LIVE_PLAYURL returns the live address.
     */
    GET_PLAY_URL("/iepg/getPlayUrls", "获取播放地址列表"),
    GET_SYSTEM_TIME("/iepg/getSystemTime", "获取系统时间"),
    GET_HOMEPAGE_CONTENT("/iepg/getHomepageContent", "获取主页内容"),
    GET_LIVE_PLAYURL("/iepg/getLivePlayUrl", "获取直播播放地址"),
    GET_TOP_CHANNELS("/iepg/getTopChannels", "获取第一级频道列表"),
    GET_VERSION("/iepg/getDataVersion", "获取数据版本号"),
    GET_CHANNELSRC("/iepg/getChannelSources", "获取频道源"),
    GET_CITY_INFO("/iepg/getCityInfo", "获取城市信息"),
    GET_CATALOG("/iepg/getCatalogs", "获取影视栏目"),
    GET_RECOMMENDS("/iepg/getRecommends", "获取推荐影视"),
    GET_SEARCHHOTS("/iepg/getSearchHots", "获取热门搜索"),
    /**
     * The asset constants from here on work on film and TV items; GET_ASSET_LIST_BY_PACKAGECODE
     * narrows the listing by package code.
     */
    GET_ASSET_LIST("/iepg/getAssetList", "获取影视列表"),
    GET_ASSET_DETAIL("/iepg/getAssetDetail", "获取影视详情"),
    GET_ASSET_LIST_BY_PACKAGECODE("/iepg/getPackageAssets", "根据包编码获取影视列表"),
    GET_SEARCH_LABEL("/iepg/getSearchLabels", "获取筛选标签"),
    GET_RELATE_ASSET("/iepg/getRelatedAssets", "获取相关影视"),
    GET_ASSET_SRC("/iepg/getAssetSources", "获取影视播放源"),
    GET_NETWORK_VIDEO("/iepg/getNetworkVideos", "获取网络视频"),
    GET_ASSET_WEB_PLAYERS("/iepg/getAssetWebPlayers", "获取影视网页播放源"),
    GET_BATCH_VIDEO_LIST("/iepg/getBatchVideoList", "批量获取视频列表"),
    GET_VIDEO_LIST("/iepg/getVideoList", "获取视频列表");

    /**
     * Both fields are final, so each constant's path and label are fixed when the enum loads.
     */
    private final String value;

    private final String desc;

    RequestIepgUrls(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
