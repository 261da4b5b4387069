/*
 * Paged response wrapper: result holds one page of Favorite records and pager holds the PageBean
 * paging data for that page. Both fields are read through getters and have no setters here.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.PageBean;
import java.util.List;

/**
 * 收藏列表返回，带分页
 */
public class FavoriteListJson extends BaseJsonBean {
    private List<Favorite> result;
    private PageBean pager;

    public List<Favorite> getResult() {
        return result;
    }

    public PageBean getPager() {
        return pager;
    }
}
