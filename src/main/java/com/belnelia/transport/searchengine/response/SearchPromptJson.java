/*
 * Response body for search suggestions, exposing the suggestion entries as a list that stays null
 * until filled.
 */
package com.belnelia.transport.searchengine.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.searchengine.dto.SearchPromptBean;
import java.util.List;

/**
 * 搜索提示返回
 */
public class SearchPromptJson extends BaseJsonBean {
    private List<SearchPromptBean> result;

    public List<SearchPromptBean> getResult() {
        return result;
    }
}
