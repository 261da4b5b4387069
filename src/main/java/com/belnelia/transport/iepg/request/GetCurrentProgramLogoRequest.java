/*
 * Builds the request for a channel's current logo and parses the reply into a
 * GetCurrentProgramLogoJson. validate rejects an empty logoChannelId. getExtraParams sends
 * logoChannelId together with programTime, and a parse failure yields null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.GetCurrentProgramLogoJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fetches the logo currently on air for a channel. logoChannelId is the only required field.
 */
public class GetCurrentProgramLogoRequest extends ApiRequest{

	//频道id,根据频道id查看当前播出台标
	private String logoChannelId;
	
	/**
	 * Optional; sent as "programTime" even when null, and never checked by validate.
	 */
	private String programTime;

	@Override
	public BaseJsonBean parseResponse(String result) {
		return parseGetCurrentProgramLogoJson(result);
	}

	public String getLogoChannelId() {
		return logoChannelId;
	}

	/**
	 * Sets logoChannelId, which is sent under the key "channelId".
	 */
	public void setLogoChannelId(String channelId) {
		this.logoChannelId = channelId;
	}

	public String getProgramTime() {
		return programTime;
	}

	public void setProgramTime(String programTime) {
		this.programTime = programTime;
	}

	@Override
	public CodeInfo validate() {
		// The CodeInfo uses the name "channelId" instead of the field name, which matches the key
		// that getExtraParams sends.
		if (TextUtil.isEmpty(logoChannelId)) {
			return new CodeInfo(CodeInfo.codeParamMissing,
					"channelId", "channelId不能为空");
		} else {
			return null;
		}
	}

	@Override
	public Map<String, Object> getExtraParams() {
		
		// A TreeMap orders the keys, so "channelId" comes before "programTime" whatever the put
		// order.
		final Map<String, Object> map = new TreeMap<String, Object>();
		map.put("channelId",logoChannelId);
	    map.put("programTime", programTime);
		return map;
	}

	public GetCurrentProgramLogoJson parseGetCurrentProgramLogoJson(String result) {
		GetCurrentProgramLogoJson getCurrentProgramLogoJson = null;
		// A Gson failure is logged under the GetCurrentProgramJson tag with its stack trace, the
		// trace is also printed, and null is returned.
		try {
			Type type = new TypeToken<GetCurrentProgramLogoJson>() {}.getType();
			getCurrentProgramLogoJson = gson.fromJson(result, type);
		} catch (Exception e) {
			Logger.e("GetCurrentProgramJson " + e + " " + Arrays.toString(e.getStackTrace()));
			e.printStackTrace();
		}
		return getCurrentProgramLogoJson;
	}
}
