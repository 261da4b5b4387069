/*
 * Builds a request on an id whose reply is read as XmppStatusJson. validate() requires id,
 * getExtraParams() sends it as the only parameter, and parseResponse() delegates to
 * parseXmppStatus(), which parses the reply with Gson. There is no canned-reply branch, so the
 * reply is always parsed.
 */
package com.belnelia.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.ums.response.XmppStatusJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class XmppStatusRequest extends ApiRequest {

    /**
     * id
     */
    private String id;

    @Override
    public BaseJsonBean parseResponse(String responseData) {

        return parseXmppStatus(responseData);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Map<String, Object> buildParams() {

        return null;
    }

    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(id)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空");
        }

        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {

        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);

        return params;
    }


    public XmppStatusJson parseXmppStatus(final String responseData) {
        XmppStatusJson xmppStatus = null;
        // On any parse exception the error is logged and null is returned, so callers must handle
        // a null result.
        try {
        	 xmppStatus =gson.fromJson(responseData, new TypeToken<XmppStatusJson>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
        }

        return xmppStatus;
    }
}
