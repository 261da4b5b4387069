/*
 * Describes one app-detail lookup. The setters fill packageName, userCode and appId,
 * getExtraParams copies them into a key-sorted map, and parseResponse turns the reply text into an
 * AppDetailJson through the inherited gson. A parse failure is logged and gives null instead of
 * throwing.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppDetailRequest extends ApiRequest {
	private String packageName;
	private String userCode;
	private String appId;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		// TreeMap keeps keys in alphabetical order (appId, packageName, userCode). Unset fields go
		// in as null values, which TreeMap accepts.
		Map<String, Object> maps = new TreeMap<String, Object>();
		maps.put("packageName", packageName);
		maps.put("userCode", userCode);
		maps.put("appId", appId);
		return maps;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppDetailJson data = null;
		TypeToken<AppDetailJson> typeToken = new TypeToken<AppDetailJson>() {
		};
		Type dataType = typeToken.getType();
		// Any exception from malformed JSON or a shape mismatch is caught here, so callers must
		// treat a null return as failure.
		try {
			data = (AppDetailJson) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

}
