/*
 * Looks up channel information and parses it into ChannelDetailJson. A channel can be named by
 * channelID or by tsId, networkId and serviceId. validate also requires the inherited terminal
 * type. getExtraParams adds an objectID taken from the application-wide downloadProgressMap, keyed
 * from the channel ID.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 查询频道信息
 * 
 */
@SuppressWarnings("serial")
public class ChannelDetailRequest extends ApiRequest {
	
	// 用户code
	private String userCode;
	
    // 频道id
    private String channelID;
	// 传输流ID
    private Integer tsId;
	// 网络ID
    private Integer networkId;
	// 节目ID
    private Integer serviceId;
    
	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseChannelDetail(response);
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelId) {
		this.channelID = channelId;
	}

	public Integer getTsId() {
		return tsId;
	}

	public void setTsId(Integer tsId) {
		this.tsId = tsId;
	}

	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public CodeInfo validate() {
		
		// The inherited terminal type is checked before any channel field, so its absence is
		// reported first.
		if (TextUtil.isEmpty(getTerminalType())) {
            return new CodeInfo(CodeInfo.codeParamMissing, "terminalType", "terminalType不能为空");
        } else if (TextUtil.isEmpty(channelID) && TextUtil.isEmpty(tsId)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "channelID", "channelID或者频道三要素不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// The map keys differ from the field names (tsID, networkID, serviceID with capital ID).
		// The TreeMap orders them channelID, networkID, objectID, serviceID, tsID, userCode.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userCode", userCode);
		params.put("channelID", channelID);
		params.put("tsID", tsId);
		params.put("networkID", networkId);
		params.put("serviceID", serviceId);

		// The shared map lives on the BaseApplication singleton, so this value depends on whatever
		// it holds when getExtraParams runs.
		Map<String, Integer> downloadProgressMap = BaseApplication.getInstance().downloadProgressMap;
		if (!TextUtil.isEmpty(downloadProgressMap)) {
			// The lookup key is the literal prefix plus the channel ID; for channelID "101" the
			// key is "4|101". A missing entry, or a null channelID giving "4|null", puts objectID
			// in with a null value.
			params.put("objectID", downloadProgressMap.get("4|" + channelID));
		}
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseChannelDetail
	 * <br/><b>方法说明：</b>解析查询频道信息 json 数据
	 *
	 * @param json json
	 * @return ChannelDetailJson 查询频道信息 json 对象
	 */
	@SuppressWarnings("unchecked")
	public ChannelDetailJson parseChannelDetail(String json){
		ChannelDetailJson returnObj = null;
		// Parse exceptions are logged and a null ChannelDetailJson is returned.
		try {
			Type type = new TypeToken<ChannelDetailJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
