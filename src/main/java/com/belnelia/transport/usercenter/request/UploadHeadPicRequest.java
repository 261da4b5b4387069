/*
 * Uploads a head picture for the user identified by a ticket. validate requires both, and
 * getExtraParams nests the picture under a "MultipartEntity" entry. buildParams is overridden to
 * return an empty map, and the reply is parsed into UsertJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UploadHeadPicRequest extends ApiRequest {

    private String ticket;

    private String headPic;
    private Integer intFieldOne;
    private Integer intFieldTwo;
    private Integer intFieldThree;


    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseUsertJson(response);
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Integer getIntFieldOne() {
        return intFieldOne;
    }

    public void setIntFieldOne(Integer intFieldOne) {
        this.intFieldOne = intFieldOne;
    }

    public Integer getIntFieldTwo() {
        return intFieldTwo;
    }

    public void setIntFieldTwo(Integer intFieldTwo) {
        this.intFieldTwo = intFieldTwo;
    }

    public Integer getIntFieldThree() {
        return intFieldThree;
    }

    public void setIntFieldThree(Integer intFieldThree) {
        this.intFieldThree = intFieldThree;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Returns a new empty TreeMap on each call in place of whatever the superclass would
        // build.
        return new TreeMap<String, Object>();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // The picture value sits in an inner HashMap under "headPic", stored as the value of
        // "MultipartEntity", so the outer map mixes String and Map values and readers must check
        // types. The inner map has no defined order, unlike the sorted outer one.
        Map<String, String> multipartEntity = new HashMap<String, String>();
        multipartEntity.put("headPic", headPic);
        params.put("MultipartEntity", multipartEntity);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // Ticket is checked before headPic; with both empty the error names ticket.
        if (TextUtil.isEmpty(ticket)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空");
        }
        if (TextUtil.isEmpty(headPic)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "headPic", "headPic不能为空");
        }
        return null;
    }

    public UsertJson parseUsertJson(String response) {
        UsertJson json = null;
        try {
            // Parse exceptions are logged and produce null instead of propagating.
            json = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }
}
