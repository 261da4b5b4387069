/*
 * Fetches the catalog information beneath a parent catalog and maps the reply to CatalogInfoJson.
 * parentId is required, while iteration and userCode are optional and sent as given. parseResponse
 * passes the text to parseCatalogInfo, which uses the inherited gson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取栏目信息
 * 
 */
@SuppressWarnings("serial")
public class CatalogInfoRequest extends ApiRequest {
	
	// 父栏目资产id
	private String parentId;
	// 过滤标识
	private String iteration;
	// 用户编码
    private String userCode;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseCatalogInfo(response);
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIteration() {
		return iteration;
	}

	public void setIteration(String iteration) {
		this.iteration = iteration;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public CodeInfo validate() {
		// parentId is the single required field; an empty iteration or userCode does not fail
		// validation.
		if (TextUtil.isEmpty(parentId)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "parentId", "parentId不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// The TreeMap yields the keys as iteration, parentId, userCode, with unset ones present as
		// null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("parentId", parentId);
		params.put("iteration", iteration);
		params.put("userCode", userCode);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseCatalogInfo
	 * <br/><b>方法说明：</b>解析栏目信息 json 数据
	 *
	 * @param json json
	 * @return CatalogInfoJson 栏目信息 json 对象
	 */
	@SuppressWarnings("unchecked")
	public CatalogInfoJson parseCatalogInfo(String json){
		CatalogInfoJson returnObj = null;
		// Exceptions from gson are logged and the method returns null.
		try {
			Type type = new TypeToken<CatalogInfoJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
