/*
 * Builds a request carrying id, deviceId, key and nickName. validate() requires id, deviceId and
 * nickName in that order, and getExtraParams() sends all four. parseResponse() reads the reply as
 * a plain BaseJsonBean with Gson and returns null if parsing throws.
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

public class DeviceUpdateRequest extends ApiRequest {
	/**
	 * ID
	 */
	private String id;
	/**
	 * 设备ID
	 */
	private String deviceId;
	/**
	 * 秘钥
	 */
	private String key;
	/**
	 * 设备昵称
	 */
	private String nickName;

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public CodeInfo validate() {
		if (TextUtil.isEmpty(id)) {
			
			return new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空");
		}
		if (TextUtil.isEmpty(deviceId)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "deviceId", "deviceId不能为空");
		}
		
		if (TextUtil.isEmpty(nickName)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "nickName", "nickName不能为空");
		}

		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {

		// TreeMap orders the keys deviceId, id, key, nickName; key may be null since it is not
		// validated.
		Map<String, Object> params = new TreeMap<String, Object>();

		params.put("id", id);
		params.put("deviceId", deviceId);
		params.put("key", key);
		params.put("nickName", nickName);

		return params;
	}

	@Override
	public BaseJsonBean parseResponse(String responseData) {
		BaseJsonBean responseJson = null; 
		// Exceptions from Gson are logged, not rethrown, so a malformed reply reaches the caller
		// as a null result.
		try {
			 responseJson = gson.fromJson(responseData,new TypeToken<BaseJsonBean>() {}.getType());
		} catch (Exception e) {
			Logger.e(e);
		}
		return responseJson;
	}
}
