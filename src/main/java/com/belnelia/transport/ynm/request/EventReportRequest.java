/*
 * Reports an event code for a service and a device serial through ApiRequest's validate,
 * getExtraParams and parseResponse hooks. As side effects, getExtraParams sets the base request's
 * appkey, and its user name when someone is logged in. It also stores a JSON copy of the
 * parameters under StringEntity. Replies parse to a plain BaseJsonBean.
 */
package com.belnelia.transport.ynm.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class EventReportRequest extends ApiRequest {

	private String serviceType;
	private String serialNumber;
	private String eventCode;	
	
	public String getEventServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	@Override
	public BaseJsonBean parseResponse(String json) {
		// Null is returned if Gson fails on the reply, after the error is logged.
		BaseJsonBean baseJsonBean = null;

		try {
			baseJsonBean = gson.fromJson(json,
					new TypeToken<BaseJsonBean>() {
					}.getType());
		} catch (Exception e) {
			Logger.e(e);
		}

		return baseJsonBean;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("serviceType", serviceType);
		map.put("serialNumber", serialNumber);
		map.put("eventCode", eventCode);
	
		
		if (UserSession.getInstance().isLoggedIn()) {
			map.put("weikanID", UserSession.getInstance().getUser().getName());
			// A side effect on the base request: the user name is recorded there as well as in the
			// map.
			setUserName(UserSession.getInstance().getUser().getName());

			map.put("nickname", UserSession.getInstance().getUser().getNickname());
		}
		
		// The appkey is the application's channel name; it is set on the base request and put in
		// the map.
		String appkey = BaseApplication.getChannelName();
		setAppkey(appkey);	
		map.put("appkey", appkey);
		// This is serialized after every other key is in, so the JSON holds serviceType,
		// serialNumber, eventCode, appkey and, for a logged-in user, weikanID and nickname, all in
		// key order. It does not include StringEntity itself.
		map.put("StringEntity", new Gson().toJson(map, Map.class));
		return map;
	}


	@Override
	public CodeInfo validate() {
		// The first missing field is reported, checked in the order serialNumber, serviceType,
		// eventCode.
		if (TextUtil.isEmpty(serialNumber)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "serialNumber",
					"serialNumber不能为空");
		}
		else if (TextUtil.isEmpty(serviceType)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "serviceType",
					"serviceType不能为空");
		}
		else if (TextUtil.isEmpty(eventCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "eventCode",
					"eventCode不能为空");
		}


		return null;
	}
}
