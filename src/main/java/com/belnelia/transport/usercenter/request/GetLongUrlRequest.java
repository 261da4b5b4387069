/*
 * Looks up the long form of a short key. The key is checked for emptiness, sent under the
 * parameter name "k", and the reply is parsed into GetLongUrlJson through parseLongUrlJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.GetLongUrlJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class GetLongUrlRequest extends ApiRequest {

    private String shortKey;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseLongUrlJson(response);
    }

    public String getShortKey() {
        return shortKey;
    }

    public void setShortKey(String shortKey) {
        this.shortKey = shortKey;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(shortKey)) {
            // The error names "k" rather than the Java field shortKey, so the reported name
            // matches the key put into the map below.
            return new CodeInfo(CodeInfo.codeParamMissing, "k",
                    "短二维码不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // The field shortKey is renamed to "k" here and in validate; changing one string alone
        // would make the check and the sent key disagree.
        params.put("k", shortKey);
        return params;
    }

    public GetLongUrlJson parseLongUrlJson(String response) {
        GetLongUrlJson json = null;
        try {
            // On any parse failure the exception is logged and null is returned.
            json = (GetLongUrlJson) gson.fromJson(response,
                    new TypeToken<GetLongUrlJson>() {
                    }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }

}
