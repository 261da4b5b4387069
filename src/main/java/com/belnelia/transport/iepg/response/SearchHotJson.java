/*
 * Wraps the hot search words as SearchHot entries; the list is null if the response carries none.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.SearchHot;

import java.util.List;

/**
 * 热门搜索词
 */
public class SearchHotJson extends BaseJsonBean {

    private List<SearchHot> words;

    public List<SearchHot> getWords() {
        return words;
    }
}
