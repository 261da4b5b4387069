/*
 * Builds the request that fetches a resource's segment addresses and parses the reply.
 * resourceCode is required; ticket and cmdEncrypt are optional and are sent under their own names.
 * parseResponse routes the reply text through parseAssetSource, which uses the inherited gson
 * instance to build an AssetSourceJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取资源分片地址
 *
 */
@SuppressWarnings("serial")
public class AssetSourceRequest extends ApiRequest {
	
	// 媒体code
    private String resourceCode;
    // 资源访问凭证
    private String ticket;
	// 加密串
	private String cmdEncrypt;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseAssetSource(response);
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getSourceTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getCmdEncrypt() {
		return cmdEncrypt;
	}

	public void setCmdEncrypt(String cmdEncrypt) {
		this.cmdEncrypt = cmdEncrypt;
	}

	@Override
	public CodeInfo validate() {
		// Only resourceCode is required; an empty ticket or cmdEncrypt is not reported here.
		if (TextUtil.isEmpty(resourceCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// Being a TreeMap, the keys come out sorted as cmdEncrypt, resourceCode, ticket, and unset
		// fields stay in the map with null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("resourceCode", resourceCode);
		params.put("ticket", ticket);
		params.put("cmdEncrypt", cmdEncrypt);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseAssetSource
	 * <br/><b>方法说明：</b>解析资源分片地址 json 数据
	 *
	 * @param json json
	 * @return AssetSourceJson 资源分片地址 json 对象
	 */
	@SuppressWarnings("unchecked")
	public AssetSourceJson parseAssetSource(String json){
		AssetSourceJson returnObj = null;
		// Parse errors are logged and the method falls through to return null, so a malformed
		// reply never throws out of here.
		try {
			Type type = new TypeToken<AssetSourceJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
