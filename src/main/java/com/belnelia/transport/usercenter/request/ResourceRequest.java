/*
 * Sends a resourceId and an Integer type, both required by validate. It returns a BaseJsonBean: a
 * ready-made success bean when isCacheEnabled() is true, otherwise the parsed reply.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unlike the list requests, the result carries only the base ret and retInfo fields, with no typed
 * payload.
 */
public class ResourceRequest extends ApiRequest{


	/**
	 * 资源id
	 */
	private String resourceId;
	
	/**
	 * 类型
	 */
	private Integer type;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		// Keys come out sorted, resourceId before type.
		Map<String,Object> params = new TreeMap<String,Object>();
		 params.put("resourceId",this.resourceId);
		 params.put("type",this.type);
		return params;
	}

	@Override
	public CodeInfo validate() {
		// resourceId is checked first, then type, and only the first empty one is reported.
		if(TextUtil.isEmpty(this.resourceId)){
            return new CodeInfo(CodeInfo.codeParamMissing, "resourceId","resourceId不能为空");
		}else if(TextUtil.isEmpty(this.type)){
            return new CodeInfo(CodeInfo.codeParamMissing, "type","type不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
        BaseJsonBean ret;
		// responseStr is not read in this branch; the bean always reports ret 0 and "成功".
		if(isCacheEnabled()){
            ret = new BaseJsonBean();
            ret.setRet(0);
            ret.setRetInfo("成功");
        }else {
            // A parse failure is logged and returns null.
            try{
            Type listType = new TypeToken<BaseJsonBean>(){}.getType();
            ret = gson.fromJson(responseStr, listType);
        }catch (Exception e){
                Logger.e(e);
                ret = null;
        }
        }
        return ret;
	}
	
}
