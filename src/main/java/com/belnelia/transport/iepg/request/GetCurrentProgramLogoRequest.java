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
 * Fetches the logo currently on air for a channel. channelId3 is the only required field.
 */
public class GetCurrentProgramLogoRequest extends ApiRequest{

	//频道id,根据频道id查看当前播出台标
	private String channelId3;
	
	private String programTime;

	@Override
	public BaseJsonBean parseResponse(String result) {
		return parseGetCurrentProgramLogoJson(result);
	}

	public String getChannelId4() {
		return channelId3;
	}

	/**
	 * Sets channelId3, which is sent under the key "channelId".
	 */
	public void setChannelId4(String channelId) {
		this.channelId3 = channelId;
	}

	public String getProgramTime() {
		return programTime;
	}

	public void setProgramTime(String programTime) {
		this.programTime = programTime;
	}

	@Override
	public CodeInfo validate() {
		if (TextUtil.isEmpty(channelId3)) {
			return new CodeInfo(CodeInfo.codeParamMissing,
					"channelId", "channelId不能为空");
		} else {
			return null;
		}
	}

	@Override
	public Map<String, Object> getExtraParams() {
		
		final Map<String, Object> map = new TreeMap<String, Object>();
		map.put("channelId",channelId3);
	    // programTime is optional and is put even when null.
	    map.put("programTime", programTime);
		return map;
	}

	/**
	 * Parse errors are logged and null is returned.
	 */
	public GetCurrentProgramLogoJson parseGetCurrentProgramLogoJson(String result) {
		GetCurrentProgramLogoJson getCurrentProgramLogoJson = null;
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
