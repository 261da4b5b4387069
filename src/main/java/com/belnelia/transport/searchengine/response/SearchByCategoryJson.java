/*
 * Response body for category search, holding one result group per category in a list read through
 * getResult.
 */
package com.belnelia.transport.searchengine.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import java.util.List;

/**
 * 分类搜索返回：每个栏目一组结果
 */
public class SearchByCategoryJson extends BaseJsonBean {
    private List<SearchByCategoryList> result;

    public List<SearchByCategoryList> getResult() {
        return result;
    }
}
