/*
 * Batch form of the single-app lookup: packageNames and appIds are each carried as one string and
 * put into a sorted parameter map. The reply is parsed into AppDetailsJson. A reply that cannot be
 * parsed is logged and returned as null.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppDetailsByIdsRequest extends ApiRequest {
	/**
	 * Holds all requested names in a single string. No splitting or joining happens here, so the
	 * caller supplies the final format.
	 */
	private String packageNames;
	private String appIds;

	public String getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(String packageNames) {
		this.packageNames = packageNames;
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		maps.put("packageNames", packageNames);
		maps.put("appIds", appIds);
		return maps;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppDetailsJson data = null;
		TypeToken<AppDetailsJson> typeToken = new TypeToken<AppDetailsJson>() {
		};
		Type dataType = typeToken.getType();
		try {
			data = (AppDetailsJson) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public CodeInfo validate() {
		// No field is checked, so this returns null even when both lists are unset.
		return null;
	}

}
