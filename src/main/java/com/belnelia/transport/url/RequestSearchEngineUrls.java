/*
 * Holds the three search-engine paths, for searching all content, searching by category and
 * fetching prompts, each with a description.
 */
package com.belnelia.transport.url;

/**
 * 搜索引擎接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestSearchEngineUrls {

    /**
     * The path is /search/all despite the plain constant name.
     */
    SEARCH("/search/all", "搜索"),
    SEARCH_BY_CATEGORY("/search/queryByCategory", "分类搜索"),
    SEARCH_PROMPT("/search/prompt", "搜索提示");

    private final String value;

    private final String desc;

    RequestSearchEngineUrls(String value, String desc) {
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
