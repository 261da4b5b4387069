/*
 * Lists resources one page at a time, optionally scoped by resourceId, and returns them as a list
 * response. validate accepts any field values, getExtraParams copies page, pageSize and resourceId
 * into a sorted map, and parseResponse either builds ten sample resources or parses the server
 * text with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.response.ResourceListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 影视列表
 * 
 */
public class ResourceListRequest extends ApiRequest {
	
	private Integer page;//当前页
	private Integer pageSize;//单页显示条数
	private String resourceId;//影视资源ID
	
	/**
	 * Getter: 获取当前页
	 * @return 
	 */
	public Integer getPage() {
		return page;
	}
	
	/**
	 * Setter: 设置当前页
	 * @param page
	 */
	public void setPage(Integer page) {
		this.page = page;
	}
	
	/**
	 * Getter: 获取单页显示条数
	 * @return 
	 */
	public Integer getPageSize() {
		return pageSize;
	}
	
	/**
	 * Setter: 设置单页显示条数
	 * @param pageSize
	 */
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	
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
	
    /**
     * Nothing is required: without resourceId the video requests are listed. Null fields are put
     * into params as null values.
     */
    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Keys come out sorted as page, pageSize, resourceId.
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("page",page );
		params.put("pageSize",pageSize );
		params.put("resourceId",resourceId );
        return params;
    }
    
	@Override
	public ResourceListJson parseResponse(String j) {
		ResourceListJson result = null;
		// With the cache flag on, j is never read and the sample list built below is returned.
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new ResourceListJson();
			result.setRet(0);
			result.setRetInfo("成功");

			List<Resource> mesList = new ArrayList<Resource>();
			// i runs from 1 to 10, so there are ten resources with ids "1" to "10".
			for (int i = 1; i < 11; i++) {
				Resource data = new Resource();
				data.setId(i+"");
				data.setContent(i+"资源内容介绍");
				data.setResourceUrl("http://baidu.com");
				data.setUserName(i+"发资源用户名");
				data.setUserPicUrl("http://baidu.com");
				// Each time is the current Date rendered by Date.toString, not a value from the
				// server.
				data.setTime(new Date().toString());
				// likeUsers is i+20, giving 21 for the first entry and 30 for the last.
				data.setLikeUsers(i+20);
				// isLike is 1 for odd ids and 0 for even ones.
				data.setIsLike(i%2);
				
				mesList.add(data);
			}

			result.setResult(mesList);
		} else {
			try {
				result = (ResourceListJson) gson.fromJson(j, new TypeToken<ResourceListJson>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and the method returns null.
				Logger.e(e);
			}
		}
		return result;
	}

}
