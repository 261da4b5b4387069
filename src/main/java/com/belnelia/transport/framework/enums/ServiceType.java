package com.belnelia.transport.framework.enums;

/**
 * 服务类型：getValue() 是 SharePrefs 中保存该服务地址（或分享配置）的键
 */
public enum ServiceType {

	/** 服务配置地址 */
	SERVER_CONFIG("SERVER_CONFIG"),
	/** 用户中心 */
	FUC_URL("FUC_URL"),
	/** 视频平台 */
	EPG_URL("EPG_URL"),
	/** 深度EPG */
	DEPG_URL("DEPG_URL"),
	/** 搜索引擎 */
	SEARCH_URL("SEARCH_URL"),
	/** 应用商店 */
	APP_URL("APP_URL"),
	/** 消息系统 */
	UMS_URL("UMS_URL"),
	/** 电视红包 */
	RES_URL("RES_URL"),
	/** 网管系统 */
	YNM_URL("YNM_URL"),
	/** 资讯 */
	NEWS_URL("NEWS_URL"),
	/** 资讯视频 */
	NEWS_VIDEO_URL("NEWS_VIDEO_URL"),
	/** 终端升级 */
	APP_UPDATE_URL("APP_UPDATE_URL"),
	/** 统计中心页面 */
	DSC_URL("DSC_URL"),
	/** 实时数据采集 */
	IDC_ONTIME_URL("IDC_ONTIME_URL"),
	/** 浏览器首页 */
	BROWER_URL("BROWER_URL"),
	/** IP定位城市编码 */
	CITY_CODE("CITY_CODE"),
	/** 帮助与反馈页面 */
	fd_url("fd_url"),
	/** 分享页地址 */
	belnelia_share_wiesee("belnelia_share_wiesee"),
	/** 分享图标 */
	weixin_share_icon("weixin_share_icon"),
	/** 影视分享地址 */
	weixin_share_url("weixin_share_url"),
	/** 抱团追剧影视分享地址 */
	baotuan_share_url("baotuan_share_url");

	private ServiceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	private String value;
}
