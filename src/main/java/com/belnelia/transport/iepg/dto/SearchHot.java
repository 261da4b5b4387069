/*
 * Read-only Serializable group of hot search words, with the code of the field the group belongs
 * to.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 一组热门搜索词
 */
public class SearchHot implements Serializable {

    private String fieldCode; // app 或 video
    private List<String> hotList;

    public String getFieldCode() {
        return fieldCode;
    }

    public List<String> getHotList() {
        return hotList;
    }
}
