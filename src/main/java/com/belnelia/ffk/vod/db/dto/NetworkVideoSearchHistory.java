/*
 * Holds one search keyword, set at construction and read through getSearch_key.
 */
package com.belnelia.ffk.vod.db.dto;

/**
 * 网络视频的一条搜索记录
 */
public class NetworkVideoSearchHistory {
    private String search_key;

    public NetworkVideoSearchHistory(String search_key) {
        this.search_key = search_key;
    }

    public String getSearch_key() {
        return search_key;
    }
}
