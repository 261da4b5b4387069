/*
 * Builds a request for one detail item and turns the server's JSON reply into an
 * InfomationDetailJson. validate returns null, and buildParams and getExtraParams both return new
 * empty sorted maps. parseResponse hands the reply text to parseDetail. When the inherited cache
 * flag is on, parseDetail ignores the reply and returns built-in sample data.
 */
package com.belnelia.transport.news.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.news.response.InfomationDetailJson;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class InformationDetailRequest extends ApiRequest{
    private String detailId;

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseDetail(jsonResp);
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> buildParams() {
        return new TreeMap<String, Object>();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return new TreeMap<String, Object>();
    }

    /**
     * When Gson throws, the exception is logged with its stack trace and also printed to standard
     * error. The method then returns the still-null local, so callers must handle a null result.
     */
    public InfomationDetailJson parseDetail(String jsonResp){
        InfomationDetailJson infomationDetailJson = null;
        if(isCacheEnabled()){
            return new InfomationDetailJson().getTestData();
        }else{
            try {
                infomationDetailJson = gson.fromJson(jsonResp, new TypeToken<InfomationDetailJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e("InfomationDetailJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return infomationDetailJson;
    }

}
