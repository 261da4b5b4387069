/*
 * Likes or unlikes a target and returns the server's response. validate requires targetId and then
 * type, getExtraParams sends both in a sorted map, and parseResponse returns a fixed success with
 * a string result when the cache flag is on, otherwise parsing the reply with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.ResourceLikeJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * 资源点赞/取消赞
 * 
 */
public class ResourceLikeRequest extends ApiRequest {
	
	private String targetId;//点赞目标ID
	/**
	 * Required; sent under the key "type" and read back through getLikeType.
	 */
	private Integer type;//点赞类型
	
	/**
	 * Getter: 获取点赞目标ID
	 * @return 
	 */
	public String getTargetId() {
		return targetId;
	}
	
	/**
	 * Setter: 设置点赞目标ID
	 * @param targetId
	 */
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	/**
	 * Getter: 获取点赞类型
	 * @return 
	 */
	public Integer getLikeType() {
		return type;
	}
	
	/**
	 * Setter: 设置点赞类型
	 * @param type
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	
    @Override
    public CodeInfo validate() {
        // targetId is checked before type, so when both are missing only targetId is reported.
        if (TextUtil.isEmpty(targetId)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"targetId","举报目标ID不能为空");
        }else if (TextUtil.isEmpty(type)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"type","type不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("targetId",targetId );
		params.put("type",type );
        return params;
    }
    
	@Override
	public ResourceLikeJson parseResponse(String j) {
		ResourceLikeJson result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new ResourceLikeJson();
			result.setRet(0);
			result.setRetInfo("成功");

			// The result here is a single string, not a list.
			result.setResult("http://baidu.com");
		} else {
			try {
				result = (ResourceLikeJson) gson.fromJson(j, new TypeToken<ResourceLikeJson>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and null is returned.
				Logger.e(e);
			}
		}
		return result;
	}

}
