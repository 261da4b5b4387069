/*
 * Builds a request carrying id, key, verifyCode and nickName whose reply is read as a device list.
 * The caller fills the fields through the setters. validate() then checks that id and verifyCode
 * are present, and getExtraParams() turns all four fields into request parameters. parseResponse()
 * hands the reply to parseDeviceList(). When isCacheEnabled() is true, the reply text is ignored
 * and a fixed one-device list with ret 0 is returned; otherwise Gson parses the reply and the raw
 * text is stored on the result.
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

public class DeviceBindRequest extends ApiRequest {
	/**
	 * id
	 */
	private String id;
	/**
	 * key
	 */
	private String key;
	 /**
     * 验证码
     */
    private String verifyCode;
    /**
     * 设备昵称
     */
    private String nickName;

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

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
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
		if (TextUtil.isEmpty(verifyCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "verifyCode", "verifyCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {

		// TreeMap keeps the keys sorted, so they iterate as id, key, nickName, verifyCode, and
		// unset fields still go in with null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		params.put("key", key);
		params.put("verifyCode", verifyCode);
		params.put("nickName", nickName);

		return params;
	}

	public UmsDeviceListJson parseDeviceList(final String responseData) {
		UmsDeviceListJson deviceList = null;
		if (isCacheEnabled()) {
			deviceList = new UmsDeviceListJson();
			deviceList.setRet(0);
			deviceList.setRetInfo("成功");
			List<UmsDevice> dataLst = new ArrayList<UmsDevice>();
			UmsDevice ud = new UmsDevice();
			ud.setId("1234567890747464747777777@demo.example/Smack");
			ud.setNickName("1234567890747464747777777");
			ud.setStatus("online");
			ud.setIp("203.0.113.1");
			dataLst.add(ud);
			deviceList.setDevices(dataLst);
		} else {
			try {
				// Any exception here is logged and null is returned. That includes an exception
				// from setJsonData when Gson yields null for empty input.
				deviceList = gson.fromJson(responseData,new TypeToken<UmsDeviceListJson>() {}.getType());
				deviceList.setJsonData(responseData);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return deviceList;
	}

}
