/*
 * Requests an app panel filtered by typeId, orderBy, osVersion and detail, with no paging fields.
 * The four values go into a sorted parameter map and the reply is parsed into AppPanelInfoJson.
 * Parse errors are logged and give null.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppPanelInfoJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppPanelRequest extends ApiRequest {
	private String typeId;
	/**
	 * The three int fields default to 0 and are always sent, so an unset filter goes out as 0
	 * rather than being omitted.
	 */
	private int orderBy;
	private int osVersion;
	private int detail;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public int getDetail() {
		return detail;
	}

	public void setDetail(int detail) {
		this.detail = detail;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		// If typeId was never set it is stored as a null value; TreeMap allows null values but not
		// null keys.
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

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppPanelInfoJson data = null;
		TypeToken<AppPanelInfoJson> typeToken = new TypeToken<AppPanelInfoJson>() {
		};
		Type dataType = typeToken.getType();
		try {
			// Exceptions from gson are caught here, so a null return is the only sign that the
			// reply was malformed.
			data = (AppPanelInfoJson) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}
}
