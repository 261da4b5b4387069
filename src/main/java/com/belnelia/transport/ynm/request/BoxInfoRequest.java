/*
 * Reports the box's identity and versions to the server through ApiRequest's hooks: validate
 * checks the required fields, getExtraParams supplies the parameter map, and parseResponse turns
 * the reply into a BoxInfoJson. Both validate and getExtraParams read the fields at call time, so
 * the setters must run first. The parameter map also takes the last connected device code and
 * appkey from SharePrefs, and the user's name and nickname from UserSession when someone is logged
 * in.
 */
package com.belnelia.transport.ynm.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.ynm.response.BoxInfoJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class BoxInfoRequest extends ApiRequest {

	private String serialNumber;
	private String terminalType;
	private String hardwareVersion;
	private String brand;
	private String model;
	private String systemVersion;
	private String appVersion;
	private String isp;
	private String cityId;
	private String regionId;
	private String ipAddress;
	private String macAddress;
	private String firmwareVersion;
	private String serviceName;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getBoxTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public BaseJsonBean parseResponse(String json) {
		// Delegates to parseJson, so a malformed reply yields null rather than an exception.
		return parseJson(json);
	}

	@Override
	public Map<String, Object> getExtraParams() {
		// A TreeMap keeps the keys in alphabetical order, whatever the order of the puts.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("serialNumber", serialNumber);
		map.put("brand", brand);
		map.put("model", model);
		map.put("systemVersion", systemVersion);
		map.put("appVersion", appVersion);
		map.put("isp", isp);
		map.put("cityId", cityId);
		map.put("regionId", regionId);
		// Both stored values fall back to "" when nothing has been saved under those keys.
		map.put("lastConnectDeviceCode", SharePrefs.getInstance().getString("boxSerialNumber", ""));
		map.put("lastConnectAppkey", SharePrefs.getInstance().getString("boxAppkey", ""));

		// The name and nickname keys are added only for a logged-in user; otherwise they are
		// absent from the map.
		if (UserSession.getInstance().isLoggedIn()) {
			map.put("weikanID", UserSession.getInstance().getUser().getName());
			map.put("nickname", UserSession.getInstance().getUser().getNickname());
		}

		return map;
	}

	@Override
	public CodeInfo validate() {
		// The checks run in order, so when both fields are empty only the serialNumber error is
		// returned. A null result means the request is valid.
		if (TextUtil.isEmpty(serialNumber)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "serialNumber",
					"serialNumber不能为空");
		} else if (TextUtil.isEmpty(appVersion)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "appVersion",
					"appVersion不能为空");
		}

		return null;
	}

	public BoxInfoJson parseJson(String json) {

		BoxInfoJson boxInfoJson = null;

		try {
			// The anonymous TypeToken subclass gives Gson BoxInfoJson as the target type. Any
			// parse error is logged, and null is returned.
			boxInfoJson = gson.fromJson(json, new TypeToken<BoxInfoJson>() {
			}.getType());

		} catch (Exception e) {
			Logger.e(e);
		}

		return boxInfoJson;
	}
}
