/*
 * Carries a new phone number, its SMS code and a ticket. validate requires the first two, and
 * getExtraParams sends all three. parseResponse delegates to parseUsertJson, so the reply is built
 * as UsertJson although the override's signature only promises BaseJsonBean.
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

public class ChangePhoneRequest extends ApiRequest {

    private String newPhone;
    private String newSmsActCode;
    private String ticket;

    public ChangePhoneRequest(String newPhone, String newSmsActCode, String ticket) {
        this.newPhone = newPhone;
        this.newSmsActCode = newSmsActCode;
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    @Override
    public BaseJsonBean parseResponse(String response) {
        // Callers holding a ChangePhoneRequest can call parseUsertJson directly and get the
        // UsertJson type without a cast; both paths parse the same way.
        return parseUsertJson(response);
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public ChangePhoneRequest() {
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setNewSmsActCode(String newSmsActCode) {
        this.newSmsActCode = newSmsActCode;
    }

    public String getNewSmsActCode() {
        return newSmsActCode;
    }

    @Override
    public CodeInfo validate() {
        // Only newPhone and newSmsActCode are checked, newPhone first. The ticket is not checked,
        // so an unset ticket passes validation and goes into the map as a null value.
        if (TextUtil.isEmpty(newPhone)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "newPhone", "newPhone不能为空");
        }
        if (TextUtil.isEmpty(newSmsActCode)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "newSmsActCode", "newSmsActCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Sorted iteration yields newPhone, newSmsActCode, ticket.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("newPhone", newPhone);
        params.put("newSmsActCode", newSmsActCode);
        params.put("ticket", ticket);
        return params;
    }

    public UsertJson parseUsertJson(String response) {
        UsertJson json = null;
        try {
            // A malformed response is logged and yields null instead of throwing.
            json = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }
}
