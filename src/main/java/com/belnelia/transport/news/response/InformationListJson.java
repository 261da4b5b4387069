/*
 * Holds one page of news rows together with the total page count. getTestData builds a standalone
 * sample page from InfomationList.getTestData without changing the receiver.
 */
package com.belnelia.transport.news.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.news.dto.InfomationList;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表（分页）
 */
public class InformationListJson extends BaseJsonBean {
    private int pageCount;
    private List<InfomationList> content;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<InfomationList> getContent() {
        return content;
    }

    public void setContent(List<InfomationList> content) {
        this.content = content;
    }

    /**
     * Builds a new one-page wrapper with four sample items numbered 1 to 4.
     */
    public InformationListJson getTestData() {
        InformationListJson json = new InformationListJson();
        // A page count of 1 marks the sample as the only page, so a pager that compares against it
        // fetches nothing more.
        json.setPageCount(1);
        List<InfomationList> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The +1 shifts the loop index, so the ids run 1 through 4 rather than 0 through 3.
            list.add(new InfomationList().getTestData(i + 1));
        }
        json.setContent(list);
        return json;
    }
}
