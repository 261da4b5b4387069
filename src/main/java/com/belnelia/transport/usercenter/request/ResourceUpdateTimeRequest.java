/*
 * Asks for the last update times of resources for a given resourceId and returns them as a list
 * response. validate requires resourceId, getExtraParams sends it as the only parameter, and
 * parseResponse either builds ten sample entries or parses the reply with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.UpdateTime;
import com.belnelia.transport.usercenter.response.ResourceGetUpdateTimeJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 资源的最后更新时间
 * 
 */
public class ResourceUpdateTimeRequest extends ApiRequest {
	
	private String resourceId;//影视资源ID
	
	/**
	 * Getter: 获取影视资源ID
	 * @return 
	 */
	public String getResourceId() {
		return resourceId;
	}
	
	/**
	 * Setter: 设置影视资源ID
	 * @param resourceId
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	
    @Override
    public CodeInfo validate() {
        // The single required field; when it is empty the request fails with codeParamMissing for
        // "resourceId".
        if (TextUtil.isEmpty(resourceId)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"resourceId","影视资源ID不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("resourceId",resourceId );
        return params;
    }
    
	@Override
	public ResourceGetUpdateTimeJson parseResponse(String j) {
		ResourceGetUpdateTimeJson result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new ResourceGetUpdateTimeJson();
			result.setRet(0);
			result.setRetInfo("成功");

			List<UpdateTime> mesList = new ArrayList<UpdateTime>();
			for (int i = 1; i < 11; i++) {
				UpdateTime data = new UpdateTime();
				// For i from 1 to 10 this gives numeric ids 10001 to 10010, unlike the string ids
				// used in the other sample data.
				data.setResourceId(10000+i);//影视ID
				// Each update time is one more than the previous entry's, so the sample list is in
				// ascending order.
				data.setUpdateTime(1484101+i);//最后更新时间

				mesList.add(data);
			}

			result.setResult(mesList);
		} else {
			try {
				result = (ResourceGetUpdateTimeJson) gson.fromJson(j, new TypeToken<ResourceGetUpdateTimeJson>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and null is returned.
				Logger.e(e);
			}
		}
		return result;
	}

}
