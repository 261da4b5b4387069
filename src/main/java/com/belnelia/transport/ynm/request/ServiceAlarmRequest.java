/*
 * Reports a service alarm for a device serial, carrying the service type, server IP, level, code,
 * content and time, through ApiRequest's hooks. getExtraParams builds a key-sorted map from the
 * fields, adds the logged-in user and the channel appkey, and finally nests a JSON copy of that
 * map under StringEntity. validate gates the required fields, and parseResponse yields a
 * ReportServiceAlarmJson. getExtraParams also writes the user name and appkey back to the base
 * request, and the nickname to this object.
 */
package com.belnelia.transport.ynm.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.ynm.response.ReportServiceAlarmJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class ServiceAlarmRequest extends ApiRequest {
	
	private String serviceType;
	private String serviceServerIp;
	private String serialNumber;
	private String eventLevel;
	private String eventCode;
	private String eventContent;
	/**
	 * Reached through getEventTime and setEventTime, and sent under the key "evenTime".
	 */
	private String evenTime;
	private String connectDeviceCode;
	private String nickname;
	
	public String getAlarmServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceServerIp() {
		return serviceServerIp;
	}

	public void setServiceServerIp(String serviceServerIp) {
		this.serviceServerIp = serviceServerIp;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getEventLevel() {
		return eventLevel;
	}

	public void setEventLevel(String eventLevel) {
		this.eventLevel = eventLevel;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventContent() {
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}

	public String getEventTime() {
		return evenTime;
	}

	public void setEventTime(String evenTime) {
		this.evenTime = evenTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getConnectDeviceCode() {
		return connectDeviceCode;
	}

	public void setConnectDeviceCode(String connectDeviceCode) {
		this.connectDeviceCode = connectDeviceCode;
	}

	@Override
	public BaseJsonBean parseResponse(String json) {
		// Delegates to parseJson, so a malformed reply gives null.
		return parseJson(json);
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
		map.put("serviceServerIp", serviceServerIp);
		map.put("eventLevel", eventLevel);
		map.put("eventCode", eventCode);
		map.put("eventContent", eventContent);
		map.put("evenTime", evenTime);
		map.put("connectDeviceCode", connectDeviceCode);
		
		// For a logged-in user, the session nickname replaces any value set through setNickname.
		// When no one is logged in, the nickname key is not put in the map at all.
		if (UserSession.getInstance().isLoggedIn()) {
			map.put("weikanID", UserSession.getInstance().getUser().getName());
			setUserName(UserSession.getInstance().getUser().getName());
			
			
			map.put("nickname", UserSession.getInstance().getUser().getNickname());
			setNickname(UserSession.getInstance().getUser().getNickname());
		}
		
		String appkey = BaseApplication.getChannelName();
		setAppkey(appkey);
		
		map.put("appkey", appkey);
		// Built last, so the JSON copy includes appkey and the user keys but not itself. TreeMap
		// iteration makes its keys alphabetical.
		map.put("StringEntity", new Gson().toJson(map, Map.class));
		return map;
	}


	@Override
	public CodeInfo validate() {
		// Checked in the order serialNumber, serviceType, eventLevel, eventCode; the first empty
		// one is reported, and null means all four are present. The server IP, content, time and
		// connect device code are not required.
		if (TextUtil.isEmpty(serialNumber)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "serialNumber",
					"serialNumber不能为空");
		}
		else if (TextUtil.isEmpty(serviceType)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "serviceType",
					"serviceType不能为空");
		}
		else if (TextUtil.isEmpty(eventLevel)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "eventLevel",
					"eventLevele不能为空");
		}
		else if (TextUtil.isEmpty(eventCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "eventCode",
					"eventCode不能为空");
		}
		return null;
	}

	public ReportServiceAlarmJson parseJson(String json) {

		ReportServiceAlarmJson serviceInfoJson = null;

		try {
			// Any Gson error is logged, and null is returned.
			serviceInfoJson = gson.fromJson(json,
					new TypeToken<ReportServiceAlarmJson>() {
					}.getType());

		} catch (Exception e) {
			Logger.e(e);
		}

		return serviceInfoJson;
	}
}
