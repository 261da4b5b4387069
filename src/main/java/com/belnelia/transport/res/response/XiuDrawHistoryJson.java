/*
 * Response wrapper for draw history: a list of records plus a PageBean pager, which callers read
 * to decide whether more pages exist; either may be null.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.PageBean;
import com.belnelia.transport.res.dto.XiuDrawHistoryBean;
import java.util.List;

public class XiuDrawHistoryJson extends BaseJsonBean {
    private List<XiuDrawHistoryBean> result;
    private PageBean pager;

    public List<XiuDrawHistoryBean> getResult() {
        return result;
    }

    public PageBean getPager() {
        return pager;
    }
}
