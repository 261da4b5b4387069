/*
 * Builds a request on an id and a deviceId whose reply is read as a device list. validate()
 * requires both fields, getExtraParams() sends id, deviceId and key, and parseResponse() forwards
 * to parseDeviceList(). parseDeviceList() builds three canned devices when isCacheEnabled() is
 * true, and otherwise parses the reply with Gson into UmsDeviceListJson.
 */
package com.belnelia.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.ums.dto.UmsDevice;
import com.belnelia.transport.ums.response.UmsDeviceListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DeviceOnlineListRequest extends ApiRequest {
	/**
	 * id
	 */
	private String id;
	/**
	 * 设备id
	 */
	private String deviceId;
	/**
	 * key
	 */
	private String key;

	@Override
	public BaseJsonBean parseResponse(String responseData) {

		return parseDeviceList(responseData);
	}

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

		// Keys iterate in sorted order: deviceId, id, key.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		params.put("deviceId", deviceId);
		params.put("key", key);

		return params;
	}

	public UmsDeviceListJson parseDeviceList(final String responseData) {
		UmsDeviceListJson deviceList = null;
		if (isCacheEnabled()) {
			deviceList = new UmsDeviceListJson();
			deviceList.setRet(0);
			deviceList.setRetInfo("成功");
			List<UmsDevice> dataLst = new ArrayList<UmsDevice>();
			// For i = 1..3 the ids are the base string, then the base with 2 and then 3 appended.
			// Nicknames end in 1, 2 and 3, and only i = 2 is marked offline.
			for (int i = 1; i < 4; i++) {
				UmsDevice ud = new UmsDevice();
				if (i == 1) {
					ud.setId("123456789012345674746474888");
					ud.setNickName("测试设备" + i);
				} else {
					ud.setId("123456789012345674746474888" + i);
					ud.setNickName("测试设备" + i);
				}
				if (i == 2) {
					ud.setStatus("offline");
				} else {
					ud.setStatus("online");
				}
				ud.setIp("203.0.113.1");
				dataLst.add(ud);
			}
			deviceList.setDevices(dataLst);
		} else {
			// A parse exception is logged and null is returned; unlike the bind request, the raw
			// text is not kept on the result.
			try {
				 deviceList = gson.fromJson(responseData,new TypeToken<UmsDeviceListJson>() {}.getType());
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return deviceList;
	}
}
