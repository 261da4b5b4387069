/*
 * Catalogue of app-store endpoints. Each constant pairs a relative path under /appstore with a
 * short description, and callers take the path through getValue.
 */
package com.belnelia.transport.url;

/**
 * 应用商店接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestAppStoreUrls {

    GET_APP_TYPElIST("/appstore/getAppTypes", "获取应用分类列表"),
    GET_APPS_BY_TYPE_ID("/appstore/getAppsByType", "根据应用分类编号获取应用列表"),
    GET_APP_DETAIL_BY_PACKAGENAME("/appstore/getAppDetailByPackage", "根据应用包名获取应用详情信息"),
    GET_APP_DETAIL_BY_PACKAGENAMES("/appstore/getAppDetailsByPackages", "根据应用包名获取多个应用详情信息"),
    GET_APP_CHECK_VERSION("/appstore/checkAppVersions", "检查应用版本"),
    GET_RECOMMEND_APPS("/appstore/getRecommendApps", "获取推荐应用"),
    GET_APP_MESSAGES("/appstore/getAppMessages", "获取应用消息"),
    SUBMIT_USER_OPERA("/appstore/submitUserOperation", "提交用户操作"),
    GET_APP_TYPE_PANEL_LIST("/appstore/getAppTypePanels", "获取应用分类面板");

    /**
     * Final and set once per constant, so paths cannot change at run time.
     */
    private final String value;

    /**
     * Descriptive label; nothing in this enum reads it except getDesc.
     */
    private final String desc;

    RequestAppStoreUrls(String value, String desc) {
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
