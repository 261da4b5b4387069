/*
 * Builds a request on an id and an optional key whose reply is read as a device list. validate()
 * requires only id, getExtraParams() sends id and key, and parseResponse() delegates to
 * parseDeviceList(). With isCacheEnabled() true, the reply is ignored and three canned devices are
 * built. Otherwise Gson parses the reply into UmsDeviceListJson, and the result is null if parsing
 * throws.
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

public class DeviceListRequest extends ApiRequest {
	/**
	 * ID
	 */
	private String id;
	/**
	 * 秘钥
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
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {

		// Keys come out sorted as id then key; an unset key is still put in with a null value.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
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
			// The loop runs for i = 1, 2, 3. Device 1 gets the base id, and devices 2 and 3 get
			// the base id with 2 or 3 appended. Each nickname ends in its i, and only device 2 is
			// offline, giving statuses online, offline, online.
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
			try {
				deviceList = gson.fromJson(responseData,new TypeToken<UmsDeviceListJson>() {}.getType());
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return deviceList;
	}

}
