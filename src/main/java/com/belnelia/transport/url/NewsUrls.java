package com.belnelia.transport.url;

/**
 * 资讯接口路径
 */
public interface NewsUrls {

    /** 资讯视频列表 */
    String NEWS_VIDEO = "/news/getVideoList";

    /** 按关键字筛选资讯，{infoId}换成关键字 */
    String NEWS_FILTER = "/news/filter/{infoId}";

    /** 资讯详情，{infoId}换成资讯编号 */
    String NEWS_DETAIL = "/news/detail/{infoId}";

}
