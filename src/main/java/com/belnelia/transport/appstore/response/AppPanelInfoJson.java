/*
 * Response body that carries a list of AppPanelInfo panels in resultObject on top of what
 * BaseJsonBean supplies. resultObject stays null until it is set. AppPanelInfo defines no
 * toString, so each element prints with the default Object text.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppPanelInfo;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * @apiNote 热门应用面板信息
 */
public class AppPanelInfoJson extends BaseJsonBean {
    private List<AppPanelInfo> resultObject;

    public List<AppPanelInfo> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<AppPanelInfo> resultObject) {
        this.resultObject = resultObject;
    }

    @Override
    public String toString() {
        return "AppPanelInfoJson{" +
                "resultObject=" + resultObject +
                '}';
    }
}
