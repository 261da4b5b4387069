/*
 * Builds a log upload that carries device details. validate() checks id, terminal, version and log
 * in that order, getExtraParams() assembles the parameters, and parseResponse() parses the reply
 * into DeviceLogReportJson with Gson, logging and returning null on failure. There is no
 * canned-reply branch here, so responseData is always parsed.
 */
package com.belnelia.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.ums.response.DeviceLogReportJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DeviceLogReportRequest extends ApiRequest {
	/**
	 * id
	 */
	private String id;
	/**
	 * 终端类型
	 */
	private int terminal;
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 厂商
	 */
	private String brand;
	/**
	 * 型号
	 */
	private String model;
	/**
	 * 日志内容
	 */
	private String log;

	/**
	 * 联系方式
	 */
	private String contact;

	@Override
	public BaseJsonBean parseResponse(String responseData) {

		return parseDeviceLogReport(responseData);
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTerminal() {
		return terminal;
	}

	public void setTerminal(int terminal) {
		this.terminal = terminal;
	}

	/**
	 * These accessors override the inherited version accessors, so calls to getVersion() or
	 * setVersion() made through ApiRequest read and write this field.
	 */
	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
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

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	@Override
	public CodeInfo validate() {
		if (TextUtil.isEmpty(id)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空");
		}
		if (TextUtil.isEmpty(Integer.valueOf(terminal))) {
			return new CodeInfo(CodeInfo.codeParamMissing, "terminal", "terminal不能为空");
		}
		if (TextUtil.isEmpty(version)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "version", "version不能为空");
		}
		if (TextUtil.isEmpty(log)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "log", "log不能为空");
		}

		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {

		// The log text goes into a separate HashMap stored under the MultipartEntity key, apart
		// from the plain fields. contact, brand and model may be null since validate() does not
		// check them.
		Map<String, Object> params = new TreeMap<String, Object>();

		Map<String, String> mp = new HashMap<String, String>();
		mp.put("log", log);
		params.put("MultipartEntity", mp);

		params.put("id", id);
		params.put("terminal", terminal);
		params.put("version", version);
		params.put("brand", brand);
		params.put("model", model);
		params.put("contact", contact);
		// appkey is read from BaseApplication.getChannelName() each time the parameters are built,
		// not from a field of this request.
		params.put("appkey", BaseApplication.getChannelName());

		// User fields are added only for a logged-in session, so a report sent without login
		// carries no weikanID or nickname entries.
		if (UserSession.getInstance().isLoggedIn()) {
			params.put("weikanID", UserSession.getInstance().getUser().getName());
			params.put("nickname", UserSession.getInstance().getUser().getNickname());
		}
		return params;
	}

	public DeviceLogReportJson parseDeviceLogReport(final String responseData) {
		DeviceLogReportJson deviceLogReport =null;
		try {
			deviceLogReport  = gson.fromJson(responseData,new TypeToken<DeviceLogReportJson>() {}.getType());
		} catch (Exception e) {
			Logger.e(e);
		}
		return deviceLogReport;
	}
}
