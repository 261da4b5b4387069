/*
 * Holds one filter condition as a pair, primary naming the search field and secondary its value;
 * both are plain mutable strings.
 */
package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 筛选条件：primary 为搜索字段，secondary 为取值
 */
public class FiltrateConditionBean implements Serializable {
    private String primary;
    private String secondary;

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
