/*
 * Builds a request carrying id, deviceId and key. validate() requires id and then deviceId, and
 * getExtraParams() sends the three fields in a sorted map. parseResponse() parses the reply as a
 * plain BaseJsonBean with Gson.
 */
package com.belnelia.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class DeviceUnbindRequest extends ApiRequest {
	/**
	 * ID
	 */
	private String id;
	/**
	 * 设备ID
	 */
	private String deviceId;
	/**
	 * key
	 */
	private String key;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public CodeInfo validate() {
		if (TextUtil.isEmpty(id)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空");
		}
		if (TextUtil.isEmpty(deviceId)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "deviceId", "deviceId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {

		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		params.put("deviceId", deviceId);
		params.put("key", key);

		return params;
	}

	@Override
	public BaseJsonBean parseResponse(String responseData) {
		BaseJsonBean responseJson = null;
		// Only the generic BaseJsonBean is read. A parse exception is logged and null is returned,
		// and Gson also gives null on empty input.
		try {
			responseJson = gson.fromJson(responseData,new TypeToken<BaseJsonBean>() {}.getType());
		} catch (Exception e) {
			Logger.e(e);
		}
		return responseJson;
	}
}
