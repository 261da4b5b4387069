/*
 * Carries paging info for a list response: current page, page size, page count and total. Only
 * page has a setter; the rest come from the response.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageBean implements Serializable {
    private int page;
    private int pageSize;
    private int pageCount;
    private int total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotal() {
        return total;
    }
}
