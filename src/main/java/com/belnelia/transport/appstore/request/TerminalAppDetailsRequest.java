/*
 * Builds a batch app-detail request whose body is hand-assembled JSON text rather than separate
 * parameters. getExtraParams writes terminalType, the user id, channelId, packageNames and appIds
 * into one string stored under the key "StringEntity". The user id is held in weikanId and exposed
 * through the overridden getUserName/setUserName. It is replaced by the session user's name
 * whenever a session is logged in at the time getExtraParams runs. validate rejects a request with
 * no packageNames, and the reply is parsed into AppDetailsJson.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class TerminalAppDetailsRequest extends ApiRequest {
	private String packageNames;
	private String appIds;
	private String weikanId;
	/**
	 * Shadows the inherited terminal type through the overridden getter and setter, and defaults
	 * to PHONE.
	 */
	private TerminalType terminalType2 = TerminalType.PHONE;
	/**
	 * Copied from BaseApplication.channelId when the object is constructed, so a later change to
	 * that static value does not reach an existing request.
	 */
	private String channelId = BaseApplication.channelId;

	public String getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(String packageNames) {
		this.packageNames = packageNames;
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	@Override
	public String getUserName() {
		return weikanId;
	}

	@Override
	public void setUserName(String userName) {
		this.weikanId = userName;
	}

	@Override
	public TerminalType getTerminalType() {
		return terminalType2;
	}

	@Override
	public void setTerminalType(TerminalType terminalType) {
		this.terminalType2 = terminalType;
	}

	public String getAppChannelId() {
		return channelId;
	}

	public void setAppChannelId(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> maps = new TreeMap<String, Object>();
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		// Each included field ends with a comma, and string fields close their quote before it.
		if (!TextUtil.isEmpty(terminalType2)) {
			sb.append("\"terminalType\": \"" + terminalType2.getValue());
			sb.append("\",");
		}
		// Side effect: this overwrites any name set through setUserName, so getUserName returns
		// the session name after this call.
		if (UserSession.getInstance().isLoggedIn()) {
			weikanId = UserSession.getInstance().getUser().getName();
		}
		if (!TextUtil.isEmpty(weikanId)) {
			sb.append("\"weikanID\": \"" + weikanId);
			sb.append("\",");
		}
		if (!TextUtil.isEmpty(channelId)) {
			sb.append("\"channelId\" :\"" + channelId);
			sb.append("\",");
		}
		// packageNames and appIds are inserted without quotes, so they must already be valid JSON
		// values such as an array literal. Example: with terminal value T, no user, channelId "c1"
		// and packageNames ["a"], the builder holds { "terminalType": "T","channelId"
		// :"c1","packageNames":["a"], and the trailing comma is then removed.
		if (!TextUtil.isEmpty(packageNames)) {
			sb.append("\"packageNames\":" + packageNames);
			sb.append(",");
		}
		if (!TextUtil.isEmpty(appIds)) {
			sb.append("\"appIds\":" + appIds);
			sb.append(",");
		}
		// drop the trailing comma (or the space after the opening brace)
		sb.deleteCharAt(sb.length() - 1);
		// If no field was added, the character removed is the space after the brace, which gives
		// {}.
		sb.append("}");
		// The value stored is the StringBuilder itself, not a String.
		maps.put("StringEntity", sb);
		return maps;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		AppDetailsJson data = null;
		TypeToken<AppDetailsJson> typeToken = new TypeToken<AppDetailsJson>() {
		};
		Type dataType = typeToken.getType();
		try {
			data = (AppDetailsJson) gson.fromJson(responseStr, dataType);
		} catch (Exception e) {
			Logger.e(e);
		}
		return data;
	}

	@Override
	public CodeInfo validate() {
		CodeInfo codeInfo = null;
		// Only packageNames is required; appIds may be empty. On failure the CodeInfo carries
		// codeParamMissing, the field name and a message saying it must not be empty.
		if (TextUtil.isEmpty(packageNames)) {
			String packageNamess = "packageNames";
			codeInfo = new CodeInfo(CodeInfo.codeParamMissing, packageNamess, packageNamess + "不能为空");
			return codeInfo;
		}
		// Reaching this point means packageNames is non-empty, so null is returned.
		return codeInfo;
	}
}
