/*
 * Response wrapper for a list of RecommendBit entries. getTestData returns a new wrapper holding
 * five samples indexed 1 to 5.
 */
package com.belnelia.transport.depg.response;

import com.belnelia.transport.depg.dto.RecommendBit;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐节目列表
 */
public class RecommendBitJson extends BaseJsonBean {
    private List<RecommendBit> result;

    public List<RecommendBit> getResult() {
        return result;
    }

    public void setResult(List<RecommendBit> result) {
        this.result = result;
    }

    public RecommendBitJson getTestData() {
        RecommendBitJson json = new RecommendBitJson();
        // Only retInfo is set. ret keeps its default 0 and respseStatus stays null, so the
        // one-argument checkResult reports this sample as successful.
        json.setRetInfo("");
        List<RecommendBit> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new RecommendBit().getTestData(i+1));
        }
        json.setResult(list);
        return json;
    }
}
