/*
 * Paged comment list: result holds the comments, and pager holds the PageBean for the returned
 * page. result can also be replaced through setResult.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.PageBean;
import com.belnelia.transport.usercenter.dto.Comment;
import java.util.List;

/**
 * 评论列表返回，带分页
 */
public class CommentListJson extends BaseJsonBean {
    private List<Comment> result;
    private PageBean pager;

    public List<Comment> getResult() {
        return result;
    }

    public void setResult(List<Comment> result) {
        this.result = result;
    }

    public PageBean getPager() {
        return pager;
    }
}
