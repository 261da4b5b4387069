/*
 * Carries one search history keyword; SearchHistoryDao both takes it as input and returns it from
 * queries.
 */
package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 搜索历史
 */
public class SearchHistoryItem implements Serializable {
    private String keyword;

    public SearchHistoryItem() {
    }

    public SearchHistoryItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
