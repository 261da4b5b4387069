/*
 * Wraps the film and TV filter labels as a SearchLabel list; the list is null when absent.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.SearchLabel;

import java.util.List;

/**
 * 影视筛选标签
 */
public class SearchLabelJson extends BaseJsonBean {

    private List<SearchLabel> searchLabel;

    public List<SearchLabel> getSearchLabel() {
        return searchLabel;
    }
}
