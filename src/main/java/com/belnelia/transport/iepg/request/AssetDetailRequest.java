/*
 * Builds the request for one asset's details and reads its reply. Callers fill resourceCode, and
 * optionally userCode, ticket and networkType, through the setters. validate rejects an empty
 * resourceCode, and getExtraParams copies all four fields into a parameter map. parseResponse
 * hands the reply text to parseAssetDetail, which maps it onto AssetDetailJson with the inherited
 * gson instance.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.AssetDetailJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 资产详情
 * 
 */
@SuppressWarnings("serial")
public class AssetDetailRequest extends ApiRequest {
	
	// 资产唯一标识
	private String resourceCode;
	// 登录用户code
	private String userCode;
	// 登录用户IEPG的鉴权信息ticket
	private String ticket;
	// 网络类型
	private String networkType;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseAssetDetail(response);
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getAssetTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	@Override
	public CodeInfo validate() {
		// Only resourceCode is checked, so an empty userCode, ticket or networkType still passes
		// and is sent as it stands.
		if (TextUtil.isEmpty(resourceCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "resourceCode", "resourceCode不能为空");
		}
		// A null result means nothing required is missing.
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// TreeMap keeps keys in alphabetical order, so iteration runs networkType, resourceCode,
		// ticket, userCode whatever the put order. Unset fields go in as null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("resourceCode", resourceCode);
		params.put("userCode", userCode);
		params.put("ticket", ticket);
		params.put("networkType", networkType);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseAssetDetail
	 * <br/><b>方法说明：</b>解析资产详情 json 数据
	 *
	 * @param json json
	 * @return AssetDetailJson 资产详情 json 对象
	 */
	@SuppressWarnings("unchecked")
	public AssetDetailJson parseAssetDetail(String json){
		AssetDetailJson returnObj = null;
		// Any exception while parsing, such as malformed JSON, is logged and swallowed, so the
		// method returns null instead of throwing and callers must be ready for a null.
		try {
			Type type = new TypeToken<AssetDetailJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
