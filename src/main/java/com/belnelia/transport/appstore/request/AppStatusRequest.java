/*
 * Asks for app status using a flag and an osVersion, sent in a sorted parameter map, and parses
 * the reply into AppJson. The fields can be set through the three-argument constructor, or through
 * the no-argument constructor followed by the setters. Parse errors are logged and give null.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppStatusRequest extends ApiRequest {
	private int flag;
	private int osVersion;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}
	
	
	
	/**
	 * Sets flag and osVersion in one step after running the ApiRequest constructor.
	 */
	public AppStatusRequest(int flag, int osVersion, String desVerison) {
		super();
		this.flag = flag;
		this.osVersion = osVersion;
	}

	public AppStatusRequest() {
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppJson data = null;
		TypeToken<AppJson> typeToken = new TypeToken<AppJson>() {
		};
		Type dataType = typeToken.getType();
		try {
			data = (AppJson) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		// Both values are ints, so they are always present; an unset one is sent as 0.
		maps.put("flag", flag);
		maps.put("osVersion", osVersion);
		return maps;
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

}
