/*
 * Serializable pair that joins one panel's display information with one application's details, so
 * a hot entry carries both together; either half stays null until it is set.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * @apiNote 应用热门
 */

public class AppHotBean implements Serializable {

    private AppPanelInfo appPanelInfo;// 面板信息

    private AppDetail appDetail;// 应用详情

    public AppPanelInfo getAppPanelInfo() {
        return appPanelInfo;
    }

    public void setAppPanelInfo(AppPanelInfo appPanelInfo) {
        this.appPanelInfo = appPanelInfo;
    }

    public AppDetail getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;
    }
}
