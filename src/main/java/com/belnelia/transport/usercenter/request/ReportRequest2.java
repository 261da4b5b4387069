/*
 * Reports a target. targetId and type are required, reportType is optional, and all three are sent
 * as extra parameters. parseResponse returns a BaseJsonBean; when isCacheEnabled() is true it
 * builds a success result without parsing.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 举报
 */
public class ReportRequest2 extends ApiRequest {

    /**
     * 被举报对象id
     */
    private String targetId;
    private Integer type;
    /**
     * Not validated; when null, it is still put into the map as a null value.
     */
    private Integer reportType;
    public String getTargetId() {
        return targetId;
    }
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public Integer getReportType() {
        return reportType;
    }
    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    @Override
    public CodeInfo validate() {
        // targetId is checked before type, and only the first missing one is returned as a
        // codeParamMissing CodeInfo. type is an Integer but goes through the same TextUtil.isEmpty
        // call.
        if(TextUtil.isEmpty(this.targetId)){
            return new CodeInfo(CodeInfo.codeParamMissing, "targetId","举报目标ID不能为空");
        }else if(TextUtil.isEmpty(this.type)){
            return new CodeInfo(CodeInfo.codeParamMissing, "type","type不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap ordering puts the keys as reportType, targetId, type.
        Map<String,Object> params = new TreeMap<String,Object>();
        params.put("targetId", this.targetId);
        params.put("type", this.type);
        params.put("reportType", this.reportType);
        return params;
    }
    @Override
    public BaseJsonBean parseResponse(String responseStr) {
        BaseJsonBean ret;
        // The reply text is ignored here; ret 0 and retInfo "成功" are set directly.
        if(isCacheEnabled()){
            ret = new BaseJsonBean();
            ret.setRet(0);
            ret.setRetInfo("成功");
        }else {
            // Exceptions while parsing are logged and yield null.
            try{
            Type listType = new TypeToken<BaseJsonBean>(){}.getType();
            ret = gson.fromJson(responseStr, listType);
        }catch (Exception e){ 
                Logger.e(e);
                ret = null;
        }
        }
        return ret;
    }
}
