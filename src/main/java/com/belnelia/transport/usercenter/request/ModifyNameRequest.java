/*
 * Changes a user's name. validate requires the name, getExtraParams sends name and ticket, and
 * parseResponse forwards to parseUsertJson for a UsertJson result.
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

public class ModifyNameRequest extends ApiRequest {
	
	private String name;
	private String ticket;
	
	 public ModifyNameRequest() {
	}
	 
	public ModifyNameRequest(String name, String ticket) {
		super();
		this.name = name;
		this.ticket = ticket;
	}
	
	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseUsertJson(response);
	}
	@Override
	public CodeInfo validate() {
		// Only name is checked; an empty or null ticket passes and is sent as it stands, null
		// included.
		if(TextUtil.isEmpty(name)){
			return new CodeInfo(CodeInfo.codeParamMissing,"name","name不能为空");
		}
		return null;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public Map<String, Object> getExtraParams() {
		// Keys iterate in sorted order, name then ticket.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("name", name);
		params.put("ticket", ticket);
		return params;
	}
	
	public UsertJson parseUsertJson(String response){
		UsertJson json = null;
		try{
			// A parse exception is logged and the method returns null, so callers must test the
			// result before reading fields.
			json = (UsertJson)gson.fromJson(response, new TypeToken<UsertJson>(){}.getType());
		}catch(Exception e){
			Logger.e(e);
		}
		return json;
	}
}
