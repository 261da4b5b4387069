/*
 * Serializable model of one panel: its id, its name, an int section type and the list of
 * AppPanelItem entries it shows. getItemList returns the same list reference that was set, so
 * changes made through that list show up in this panel. An unset panel returns null rather than an
 * empty list, and panelType is 0 until it is set.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;
import java.util.List;

/**
 * @apiNote 应用面板信息
 */
public class AppPanelInfo implements Serializable {

    // 面板项列表
    private List<AppPanelItem> itemList;

    // 面板名称
    private String panelName;

    // 面板ID
    private String panelId;

    // 面板的小节类型
    private int panelType;

    public List<AppPanelItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<AppPanelItem> itemList) {
        this.itemList = itemList;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }
}
