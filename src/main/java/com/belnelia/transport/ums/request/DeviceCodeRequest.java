/*
 * Builds a request carrying only a verification code, whose reply is read as a single device's
 * details. validate() requires verifyCode, getExtraParams() puts it into a one-entry sorted map,
 * and parseResponse() delegates to parseDeviceCode(). parseDeviceCode() returns a fixed
 * DeviceCodeJson with ret 0 when isCacheEnabled() is true, and otherwise parses the reply with
 * Gson.
 */
package com.belnelia.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.ums.response.DeviceCodeJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class DeviceCodeRequest extends ApiRequest {

    /**
     * 验证码
     */
    private String verifyCode;

    @Override
    public BaseJsonBean parseResponse(String responseData) {

        return parseDeviceCode(responseData);
    }


    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }


    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(verifyCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "verifyCode", "verifyCode不能为空");
        }
        return null;
    }
    @Override
    public Map<String, Object> buildParams() {
    	
    	return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {

        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("verifyCode", verifyCode);

        return params;
    }


    public DeviceCodeJson parseDeviceCode(final String responseData) {
        // A Gson exception is caught and logged, so callers get null on a malformed reply. They
        // also get null on an empty reply, since Gson returns null for empty input.
        DeviceCodeJson code = null;
        if (isCacheEnabled()) {
            code = new DeviceCodeJson();
            code.setRet(0);
            code.setRetInfo("成功");
            code.setId("1234567890747464747777777@demo.example/Smack");
            code.setStatus("online");
            code.setSsid("wifi");
            code.setIp("203.0.113.1");
        } else {
            try {
              code  = gson.fromJson(responseData,new TypeToken<DeviceCodeJson>() {}.getType());
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return code;
    }


}
