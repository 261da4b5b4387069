/*
 * Sends one phone number and reads the reply as UsertJson. validate rejects an empty phone before
 * getExtraParams places it under the "phone" key, and parseResponse forwards to parseUsertJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class CheckPhoneRequest extends ApiRequest {

    private String phone;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseUsertJson(response);
    }

    public CheckPhoneRequest(String phone) {
        this.phone = phone;
    }

    public CheckPhoneRequest() {

    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    @Override
    public CodeInfo validate() {
        // Null is the success value; any non-null result carries codeParamMissing with "phone" as
        // the parameter name.
        if (TextUtil.isEmpty(phone)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "phone",
                    "phone不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        return params;
    }

    public UsertJson parseUsertJson(String response) {
        UsertJson json = null;
        try {
            // Parsing errors are logged and turn into a null return, which every caller of
            // parseResponse or parseUsertJson must handle.
            json = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }

}
