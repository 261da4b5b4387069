/*
 * Carries profile edits (current and new password, nickname, sign, sex, birthday) plus a ticket.
 * No field is required, every field is sent as a parameter, and the reply is parsed into UsertJson
 * via parseUsertJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class UpdateProfileRequest extends ApiRequest {

    private String password;
    private String newPassword;
    private String nickname;
    private String sign;
    private String sex;
    private String birthday;
    private String ticket;

    @Override
    public BaseJsonBean parseResponse(String response) {
        return parseUsertJson(response);
    }

    /**
     * Seven String arguments in a row mean the compiler cannot catch a swapped pair such as
     * password and newPassword; argument order must match the parameter list.
     */
    public UpdateProfileRequest(String password, String newPassword, String nickname, String sign, String sex, String birthday, String ticket) {
        this.password = password;
        this.newPassword = newPassword;
        this.nickname = nickname;
        this.sign = sign;
        this.sex = sex;
        this.birthday = birthday;
        this.ticket = ticket;
    }

    public UpdateProfileRequest() {

    }

    public String getTicket() {
        return ticket;
    }

    public String getPassword() {
        return password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public CodeInfo validate() {
        // Validation always passes, so any combination of null fields reaches getExtraParams.
        return null;

    }

    @Override
    public Map<String, Object> getExtraParams() {
        // All seven keys are present every time, with null fields as null values, so the map
        // cannot tell an omitted field from a cleared one. Sorted iteration order is birthday,
        // newPassword, nickname, password, sex, sign, ticket.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("password", password);
        params.put("newPassword", newPassword);
        params.put("nickname", nickname);
        params.put("sign", sign);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("ticket", ticket);
        return params;
    }

    public UsertJson parseUsertJson(String response) {
        UsertJson json = null;
        try {
            // Errors while parsing are logged and produce a null return.
            json = (UsertJson) gson.fromJson(response, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        return json;
    }
}
