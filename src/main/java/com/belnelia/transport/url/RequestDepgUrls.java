/*
 * Lists the deep-EPG endpoints as enum constants. Each constant is a fixed /depg path plus a
 * description; getValue yields the path and getDesc the label.
 */
package com.belnelia.transport.url;

/**
 * 深度EPG接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestDepgUrls {

    GET_LIVE_PROGRAMS("/depg/getLivePrograms", "获取直播节目"),
    GET_CHANNEL_RELATE("/depg/getChannelRelate", "获取频道关联信息"),
    /**
     * Constant names do not always mirror the path. This one points at getCurrentProgramLogo, and
     * GETPROGRAMS below points at getProgramsByType, so match on the constant rather than on the
     * path text.
     */
    GET_CURRENT_PROGRAM("/depg/getCurrentProgramLogo", "获取当前播放节目"),
    GET_PROGRAM_TYPE("/depg/getProgramTypes", "获取节目分类"),
    GETBANNERPROGRAMS("/depg/getBannerPrograms", "获取banner图"),
    GETRECOMMENDBIT("/depg/getRecommendBits", "获取推荐位"),
    GETRECOMMENDBITPROGRAMS("/depg/getRecommendBitPrograms", "获取推荐位节目列表"),
    GETHOTLIST("/depg/getHotLists", "获取排行榜分类列表"),
    GETHOTLISTPROGRAMS("/depg/getHotListPrograms", "获取排行榜分类节目列表"),
    GETPROGRAMS("/depg/getProgramsByType", "获取节目列表"),
    GETPROGRAMINFO("/depg/getProgramInfo", "获取节目信息"),
    GETPROGRAMITEMS("/depg/getProgramItems", "获取节目子项"),
    GETHOTBROADCAST("/depg/getHotBroadcast", "获取直播热播的节目列表"),
    GETROLLINGINFOS("/depg/getRollingInfos", "获取滚动资讯节目"),
    GETTIMEAXIS("/depg/getTimeAxis", "获取节目时间轴");

    private final String value;

    private final String desc;

    RequestDepgUrls(String value, String desc) {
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
