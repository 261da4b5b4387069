/*
 * Queries the programme currently playing on one channel, identified by channelResourceCode, and
 * parses the reply into ChannelCurrentProgramInfoListJson. In cache mode the reply is not parsed
 * and an empty result object is returned.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取频道当前节目信息
 * 
 */
@SuppressWarnings("serial")
public class ChannelCurrentProgramRequest extends ApiRequest {
	
	// 频道编号(资产编号)
	private String channelResourceCode;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseChannelCurrentProgramInfoList(response);
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	@Override
	public CodeInfo validate() {
		// The request cannot be built without a channel resource code.
		if (TextUtil.isEmpty(channelResourceCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "channelResourceCode", "channelResourceCode不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// Exactly one parameter is sent.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("channelResourceCode", channelResourceCode);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseChannelCurrentProgramInfoList
	 * <br/><b>方法说明：</b>解析频道当前节目信息 json 数据
	 *
	 * @param json json
	 * @return ChannelCurrentProgramInfoListJson 频道当前节目信息 json 对象
	 */
	@SuppressWarnings("unchecked")
	public ChannelCurrentProgramInfoListJson parseChannelCurrentProgramInfoList(String json){
		ChannelCurrentProgramInfoListJson returnObj = null;
		// If isCacheEnabled() returns true, the reply string is ignored and an empty
		// ChannelCurrentProgramInfoListJson is returned instead of null.
		if (isCacheEnabled()) {
			returnObj = new ChannelCurrentProgramInfoListJson();
			return returnObj;
		}
		// A parse error is logged, and the method then returns null.
		try {
			Type type = new TypeToken<ChannelCurrentProgramInfoListJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
