/*
 * Paged program list response made of the BaseJsonBean fields plus the current page, the page
 * count and the ProgramList items of that page. getTestData returns a separate one-page sample of
 * five items and leaves this instance unchanged.
 */
package com.belnelia.transport.depg.response;

import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.framework.BaseJsonBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 节目列表（分页）
 */
public class ProgramListJson extends BaseJsonBean {
    private int curPage;
    private int pageCount;
    private List<ProgramList> result;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ProgramList> getResult() {
        return result;
    }

    public void setResult(List<ProgramList> result) {
        this.result = result;
    }

    /**
     * Builds a new one-page wrapper with five ProgramList samples numbered 1 to 5.
     */
    public ProgramListJson getTestData() {
        // A new wrapper is built, so the sample can be asked of any instance, including a
        // throwaway one.
        ProgramListJson json = new ProgramListJson();
        json.setCurPage(1);
        json.setPageCount(1);
        List<ProgramList> list = new ArrayList<>();
        // i runs from 0 to 4 and passes i + 1, so the items come from ProgramList samples 1 to 5,
        // on page 1 of a page count of 1.
        for (int i = 0; i < 5; i++) {
            list.add(new ProgramList().getTestData(i + 1));
        }
        json.setResult(list);
        return json;
    }
}
