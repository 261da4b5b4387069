/*
 * Requests one page of apps by start and limit alone. Both go into a sorted parameter map, and the
 * reply is parsed into AppInfoJson, the same response type the filtered list request uses. Parse
 * errors are logged and give null.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppPageRequest extends ApiRequest {
	/**
	 * Both default to 0 and are always sent. No range check is made, so a negative or zero limit
	 * goes out as is.
	 */
	private int start;
	private int limit;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppInfoJson data = null;
		TypeToken<AppInfoJson> typeToken = new TypeToken<AppInfoJson>() {
		};
		Type dataType = typeToken.getType();
		try {
			data = gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		maps.put("start", start);
		maps.put("limit", limit);
		return maps;
	}

}
