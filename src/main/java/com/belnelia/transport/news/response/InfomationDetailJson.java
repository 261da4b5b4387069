/*
 * Wraps one InfomationDetail as the content field of a BaseJsonBean reply, which is the shape Gson
 * fills from a detail response.
 */
package com.belnelia.transport.news.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.news.dto.InfomationDetail;

public class InfomationDetailJson extends BaseJsonBean {
    private InfomationDetail content;

    public InfomationDetail getContent() {
        return content;
    }

    public void setContent(InfomationDetail content) {
        this.content = content;
    }

    /**
     * Builds and returns a new object on each call instead of filling this one.
     * InformationDetailRequest returns it when caching is enabled.
     */
    public InfomationDetailJson getTestData(){
        InfomationDetailJson jsonTest = new InfomationDetailJson();

        InfomationDetail contentTest = new InfomationDetail().getTestData();
        jsonTest.setContent(contentTest);

        return  jsonTest;
    }

}
