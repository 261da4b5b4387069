/*
 * Response wrapper that adds a list of HotList entries as its result to BaseJsonBean's status
 * fields. getTestData returns a new wrapper holding five sample entries.
 */
package com.belnelia.transport.depg.response;

import com.belnelia.transport.depg.dto.HotList;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点资讯
 */
public class HotListJson extends BaseJsonBean {
    private List<HotList> result;

    public List<HotList> getResult() {
        return result;
    }

    public void setResult(List<HotList> result) {
        this.result = result;
    }
    public HotListJson getTestData(){
        HotListJson json = new HotListJson();
        List<HotList> list = new ArrayList<>();
        for (int i=0;i<5;i++){
            // i + 1 makes the sample indexes run from 1 to 5 rather than 0 to 4.
            list.add(new HotList().getTestData(i+1));
        }
        json.setResult(list);
        return json;
    }
}
