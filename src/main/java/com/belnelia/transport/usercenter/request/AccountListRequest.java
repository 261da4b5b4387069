/*
 * Builds the account-list call. It carries one ticket, sends that ticket as the only extra
 * parameter, and turns the JSON reply into an AccountListJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.AccountListJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户列表
 */
public class AccountListRequest extends ApiRequest {


	/**
	 * Sent as-is under the key "ticket". validate does not check it, so a null ticket goes into
	 * the parameter map as a null value.
	 */
	private String ticket;

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		return parseAccountList(responseStr);
	}

	public AccountListRequest(String ticket) {
		this.ticket = ticket;
	}

	public AccountListRequest() {}

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
	public CodeInfo validate() {
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// The map holds just this one key, so the request is only as complete as the ticket set by
		// the constructor or setTicket.
		params.put("ticket", this.ticket);
		return params;
	}

	public AccountListJson parseAccountList(String responseStr) {
		AccountListJson ret;
		// Any exception while parsing is logged and becomes a null result, so callers of
		// parseResponse must handle null.
		try {
			Type listType = new TypeToken<AccountListJson>() {
			}.getType();
			ret = gson.fromJson(responseStr, listType);
		} catch (Exception e) {
			Logger.e(e);
			ret = null;
		}
		return ret;
	}
}
