/*
 * Sends a ticket, a money amount and a verifyCode, and reads the reply only as a plain
 * BaseJsonBean. validate requires verifyCode, and getExtraParams puts all three fields into a
 * sorted map. parseResponse parses the reply itself instead of calling a helper.
 */
package com.belnelia.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class RewardRequest extends ApiRequest {
    private String ticket;
    /**
     * This is a primitive, so it is 0 when setMoney is never called, and getExtraParams then puts
     * 0.
     */
    private int money;
    private String verifyCode;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Only verifyCode is required. An empty value yields codeParamMissing naming the field. ticket and
     * money are not checked.
     */
    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(this.verifyCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "verifyCode", "verifyCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("ticket", ticket);
        params.put("money", money);
        params.put("verifyCode", verifyCode);
        return params;
    }

    /**
     * Only fields declared on BaseJsonBean are filled, since Gson ignores JSON keys that have no
     * matching field. A parse exception is logged and null is returned.
     */
    @Override
    public BaseJsonBean parseResponse(String jsonResp) {
        try {
            return gson.fromJson(jsonResp, new TypeToken<BaseJsonBean>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
