/*
 * Read-only Serializable filter label. It holds the field to filter on and its selectable values,
 * and each value is a title and value pair in the nested Property class.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 影视筛选标签
 */
public class SearchLabel implements Serializable {

    private String searchField; // 筛选字段
    private List<Property> subLabelList; // 可选值

    public String getSearchField() {
        return searchField;
    }

    public List<Property> getSubLabelList() {
        return subLabelList;
    }

    /**
     * 筛选标签的一个取值
     */
    public static class Property implements Serializable {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
