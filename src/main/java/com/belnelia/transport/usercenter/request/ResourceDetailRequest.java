/*
 * Fetches the details of one resource by id. validate requires id, getExtraParams sends it as the
 * only parameter, and parseResponse parses the server text with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.ResourceDetailJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * 资源详情 
 */
public class ResourceDetailRequest extends ApiRequest {
	
	private String id;//资源ID
	
	/**
	 * Getter: 获取id
	 * @return 
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Setter: 设置id
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	
    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(id)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"id","id不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id",id );
        return params;
    }
    
	@Override
	public ResourceDetailJson parseResponse(String j) {
		ResourceDetailJson result = null;
		// There is no cache branch here, so isCacheEnabled has no effect and the real reply is
		// always parsed.
		try {
			result = (ResourceDetailJson) gson.fromJson(j, new TypeToken<ResourceDetailJson>() {}.getType());
		} catch (Exception e) {
			// On a parse failure the exception is logged and null is returned.
			Logger.e(e);
		}
		return result;
	}

}
