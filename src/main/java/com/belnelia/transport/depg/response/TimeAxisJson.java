/*
 * Response wrapper for a list of TimeAxis entries. getTestData builds a new wrapper holding five
 * samples indexed 1 to 5.
 */
package com.belnelia.transport.depg.response;

import com.belnelia.transport.depg.dto.TimeAxis;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴
 */
public class TimeAxisJson extends BaseJsonBean {
    private List<TimeAxis> result;

    public List<TimeAxis> getResult() {
        return result;
    }

    public void setResult(List<TimeAxis> result) {
        this.result = result;
    }

    public TimeAxisJson getTestData() {
        TimeAxisJson json = new TimeAxisJson();
        // retInfo is set while ret stays 0 and respseStatus stays null, so
        // BaseJsonBean.checkResult treats the sample as a success.
        json.setRetInfo("");
        List<TimeAxis> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new TimeAxis().getTestData(i+1));
        }
        json.setResult(list);
        return json;
    }
}
