/*
 * Requests a named parameter value and decodes the reply into a GetPramJson. validate() requires
 * pramName. getExtraParams() sends that name under the key PramName together with an appkey read
 * from the application channel name.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.GetPramJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class GetPramRequest extends ApiRequest {

    private String pramName;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseGetPramJson(response);
    }

    public String getPramName() {
        return pramName;
    }

    public void setPramName(String pramName) {
        this.pramName = pramName;
    }

    @Override
    public CodeInfo validate() {
        // The field is pramName, but both the reported field and the sent key are spelled
        // PramName, so the two stay consistent with each other.
        return TextUtil.isEmpty(pramName) ? new CodeInfo(CodeInfo.codeParamMissing, "PramName", "PramName不能为空") : null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("PramName", pramName);

        // Each call to getExtraParams reads the channel name again and stores it with setAppkey,
        // so building the map also changes the request's own state. In the TreeMap, PramName sorts
        // before appkey because uppercase letters compare lower than lowercase.
        String appkey = BaseApplication.getChannelName();
        setAppkey(appkey);
        params.put("appkey", appkey);


        return params;
    }

    /**
     * 联网解析获取参数
     *
     * @param body
     * @return GetPramJson
     */
    public GetPramJson parseGetPramJson(String body) {
        // A Gson failure is logged and yields null.
        GetPramJson result = null;
        try {
            result = gson.fromJson(body, new TypeToken<GetPramJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }
}
