/*
 * Sends a request to follow one title, identified by pursuitId, and reads back only a status.
 * validate requires pursuitId, getExtraParams sends it as the single parameter, and parseResponse
 * returns a fixed success when the cache flag is on or else parses the reply into a BaseJsonBean.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * 追剧
 * 
 */
public class PursuitRequest extends ApiRequest {
	
	private String pursuitId;//剧集ID
	
	/**
	 * Getter: 获取剧集ID
	 * @return 
	 */
	public String getPursuitId() {
		return pursuitId;
	}
	
	/**
	 * Setter: 设置剧集ID
	 * @param pursuitId
	 */
	public void setPursuitId(String pursuitId) {
		this.pursuitId = pursuitId;
	}
	
    @Override
    public CodeInfo validate() {
        // The only required field; an empty id stops the request with codeParamMissing.
        if (TextUtil.isEmpty(pursuitId)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"pursuitId","pursuitId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pursuitId",pursuitId );
        return params;
    }
    
	@Override
	public BaseJsonBean parseResponse(String j) {
		BaseJsonBean result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new BaseJsonBean();
			result.setRet(0);
			result.setRetInfo("成功");
		} else {
			try {
				result = (BaseJsonBean) gson.fromJson(j, new TypeToken<BaseJsonBean>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and null is returned instead of a bean.
				Logger.e(e);
			}
		}
		return result;
	}

}
