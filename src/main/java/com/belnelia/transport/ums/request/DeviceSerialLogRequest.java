/*
 * Builds a log upload tied to a device serial number. validate() requires log and serialNumber,
 * and parseResponse() reads the reply as a plain BaseJsonBean with Gson. getExtraParams() builds
 * the parameters and also sets the request's appkey, so calling it changes the request's state as
 * well as returning a map.
 */
package com.belnelia.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DeviceSerialLogRequest extends ApiRequest {

	/**
	 * 日志内容
	 */
	private String log;
	/**
	 * 设备序列号
	 */
	private String serialNumber;
	/**
	 * 代码
	 */
	private String code;
	/**
	 * 类型
	 */
	private String type;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public CodeInfo validate() {
		if (TextUtil.isEmpty(log)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "log", "log不能为空");
		}
		if (TextUtil.isEmpty(serialNumber)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "serialNumber", "serialNumber不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> buildParams() {
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {

		Map<String, Object> params = new TreeMap<String, Object>();
		// The log text is wrapped in its own HashMap under MultipartEntity, while serialNumber,
		// type and code are plain entries. type and code are not validated and may be null.
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("log", log);
		params.put("serialNumber", serialNumber);
		params.put("type", type);
		params.put("code", code);
		// The channel name is read once and used for both setAppkey() and the appkey entry, so the
		// two values always match.
		String KEY = BaseApplication.getChannelName();
		setAppkey(KEY);
		params.put("appkey", KEY);
		params.put("MultipartEntity", mp);

		return params;
	}

	@Override
	public BaseJsonBean parseResponse(String responseData) {
		BaseJsonBean responseJson = null; 
		try {
			 responseJson = gson.fromJson(responseData,new TypeToken<BaseJsonBean>() {}.getType());
		} catch (Exception e) {
			Logger.e(e);
		}
		return responseJson;
	}
}
