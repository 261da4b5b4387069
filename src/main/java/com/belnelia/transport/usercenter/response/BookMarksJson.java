/*
 * Response body for the bookmark list, giving the BookMark entries through getResult; the list is
 * null until filled.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.BookMark;
import java.util.List;

/**
 * 书签列表返回
 */
public class BookMarksJson extends BaseJsonBean {
    private List<BookMark> result;

    public List<BookMark> getResult() {
        return result;
    }
}
