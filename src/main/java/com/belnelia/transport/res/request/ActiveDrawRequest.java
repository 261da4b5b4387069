/*
 * Sends a drawId and an optional verifyCode and parses the reply into XiuActiveDrawJson. validate
 * rejects an empty drawId. getExtraParams supplies both fields as parameters, and parseResponse
 * defers to parseActiveDraw.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.response.XiuActiveDrawJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class ActiveDrawRequest extends ApiRequest {
    private String drawId;
    private String verifyCode;

    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        return parseActiveDraw(jsonResp);
    }

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Only drawId is required. An empty drawId yields codeParamMissing naming the field, and
     * verifyCode may be empty. Null means the request passed.
     */
    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(this.drawId)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "drawId", "drawId不能为空");
        }
        return null;
    }

    /**
     * verifyCode is put even when it is null, as a null value in the TreeMap. Keys come out
     * sorted, drawId before verifyCode.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("drawId", drawId);
        params.put("verifyCode", verifyCode);
        return params;
    }

    /**
     * Parse errors are caught and logged, and null is returned. Unlike the news requests, there is
     * no cache branch here, so the reply text is always handed to Gson.
     */
    public XiuActiveDrawJson parseActiveDraw(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<XiuActiveDrawJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
