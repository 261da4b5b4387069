/*
 * Reports an operation on one app, identified by packageName and appId, together with optType and
 * the device's MAC and serial number. The five values form a sorted parameter map. The reply is
 * parsed only as the base BaseJsonBean, so no response type specific to the operation is used.
 * Parse errors are logged and give null.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppOptRequest extends ApiRequest {
	private String packageName;
	private String appId;
	/**
	 * Sent as a string exactly as given; this class does not restrict which values are allowed.
	 */
	private String optType;
	private String deviceMac;
	private String deviceSerialNo;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviceSerialNo() {
		return deviceSerialNo;
	}

	public void setDeviceSerialNo(String deviceSerialNo) {
		this.deviceSerialNo = deviceSerialNo;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		// Keys come out sorted as appId, deviceMac, deviceSerialNo, optType, packageName. Unset
		// fields are stored as null values.
		Map<String, Object> maps = new TreeMap<String, Object>();
		maps.put("packageName", packageName);
		maps.put("appId", appId);
		maps.put("optType", optType);
		maps.put("deviceMac", deviceMac);
		maps.put("deviceSerialNo", deviceSerialNo);
		return maps;
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		BaseJsonBean data = null;
		// Deserializing into BaseJsonBean itself fills only the fields that class declares;
		// anything else in the reply is dropped.
		TypeToken<BaseJsonBean> typeToken = new TypeToken<BaseJsonBean>() {
		};
		Type dataType = typeToken.getType();
		try {
			data = (BaseJsonBean) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}
}
