/*
 * Asks for messages about one package, keyed by packageName and messageTime, and parses the reply
 * into AppMessageJson. parseResponse only forwards to the public parseMessage, so callers can also
 * get the typed result directly without casting the BaseJsonBean.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppMessageJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class AppMessageRequest extends ApiRequest {
	private String packageName;
	/**
	 * Kept as text and sent unchanged; no time format is parsed or checked here.
	 */
	private String messageTime;

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		return parseMessage(responseStr);
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public AppMessageJson parseMessage(String responseStr) {
		AppMessageJson data = null;
		TypeToken<AppMessageJson> typeToken = new TypeToken<AppMessageJson>() {
		};
		Type dataType = typeToken.getType();
		// A failure here is logged and leaves data null, which both parseMessage and parseResponse
		// then return.
		try {
			data = (AppMessageJson) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		maps.put("packageName", packageName);
		maps.put("messageTime", messageTime);
		return maps;
	}
}
