/*
 * Pages through an app list. start and limit select the window, while typeId, orderBy, osVersion
 * and detail narrow and shape it, and all six go into a sorted parameter map. The reply is parsed
 * into AppInfoJson; parse errors are logged and turned into null.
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

public class AppListRequest extends ApiRequest {
	/**
	 * The int fields default to 0 and getExtraParams always sends them, so an unset start or limit
	 * goes out as 0 rather than being left off.
	 */
	private int start;
	private int limit;
	private String typeId;
	private int orderBy;
	private int osVersion;
	private int detail;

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

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public int getDetail() {
		return detail;
	}

	public void setDetail(int detail) {
		this.detail = detail;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppInfoJson data = null;
		TypeToken<AppInfoJson> typeToken = new TypeToken<AppInfoJson>() {
		};
		Type dataType = typeToken.getType();
		try {
			// No cast is needed because fromJson(String, Type) is generic and its return type is
			// inferred from the assignment target.
			data = gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		maps.put("start", start);
		maps.put("limit", limit);
		// typeId is the only reference field here; if it was never set it is stored as a null
		// value.
		maps.put("typeId", typeId);
		maps.put("orderBy", orderBy);
		maps.put("osVersion", osVersion);
		maps.put("detail", detail);
		return maps;
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

}
