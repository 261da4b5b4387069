/*
 * Paged response wrapper that holds one page of Resource records in result and the matching
 * PageBean in pager. The pager is read-only here, while result can also be replaced through
 * setResult.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.PageBean;
import com.belnelia.transport.usercenter.dto.Resource;
import java.util.List;

/**
 * 求片资源列表返回，带分页
 */
public class ResourceListJson extends BaseJsonBean {
    private List<Resource> result;
    private PageBean pager;

    public List<Resource> getResult() {
        return result;
    }

    public void setResult(List<Resource> result) {
        this.result = result;
    }

    public PageBean getPager() {
        return pager;
    }
}
