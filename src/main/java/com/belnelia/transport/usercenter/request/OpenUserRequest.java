/*
 * Wraps a call keyed by an open user id. The single openUserId is required by validate and sent as
 * the only extra parameter, and the reply is parsed into a BaseJsonBean.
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
 * parseResponse has no cached branch and always parses responseStr.
 */
public class OpenUserRequest extends ApiRequest{
	
	/** 用户ID */
	private String openUserId;

	public OpenUserRequest(String openUserId) {
		this.openUserId = openUserId;
	}

	/**
	 * The no-argument form leaves openUserId null, so setOpenUserId must be called before validate
	 * passes.
	 */
	public OpenUserRequest() {}

	public String getOpenUserId() {
		return openUserId;
	}

	public void setOpenUserId(String openUserId) {
		this.openUserId = openUserId;
	}

	@Override
	public CodeInfo validate() {
		// An empty or null id yields a codeParamMissing CodeInfo naming "openUserId".
		if(TextUtil.isEmpty(this.openUserId)){
            return new CodeInfo(CodeInfo.codeParamMissing, "openUserId","openUserId不能为空");
		}
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String,Object>();
        params.put("openUserId", this.openUserId);
        return params;
    }

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
        BaseJsonBean ret;
		// A parse failure is logged and becomes a null result.
		try{
			Type listType = new TypeToken<BaseJsonBean>(){}.getType();
			ret = gson.fromJson(responseStr, listType);
		}catch (Exception e) {
			Logger.e(e);
			ret = null;
		}
		return ret;
	}

}
