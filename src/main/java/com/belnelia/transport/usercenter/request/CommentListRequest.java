package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取影视的评论
 * 
 */
public class CommentListRequest extends ApiRequest {
	
	private Integer page;//当前页
	private Integer pageSize;//单页显示条数
	private String resourceId;//影视资源ID
	private Integer sort;//排序字段
	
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
	 * Getter: 获取排序字段
	 * @return 
	 */
	public Integer getSort() {
		return sort;
	}
	
	/**
	 * Setter: 设置排序字段
	 * @param sort
	 */
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
    /**
     * Nothing is required: without resourceId the user's answers to video requests are listed.
     * Null fields are put into params as null values.
     */
    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap orders keys as page, pageSize, resourceId, sort.
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("page",page );
		params.put("pageSize",pageSize );
		params.put("resourceId",resourceId );
		params.put("sort",sort );
        return params;
    }
    
	@Override
	public CommentListJson parseResponse(String j) {
		CommentListJson result = null;
		// With cache enabled j is not read.
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new CommentListJson();
			result.setRet(0);
			result.setRetInfo("成功");

			List<Comment> mesList = new ArrayList<Comment>();
			// i runs from 1 to 10, giving ten comments with ids "1" to "10".
			for (int i = 1; i < 11; i++) {
				Comment data = new Comment();
				data.setId(i+"");
				data.setContent(i + "comment评论内容");
				data.setUserName(i+"userName评论用户名");
				data.setUserPicUr(i+"userPicUr评论用户头像地址");
				data.setTime(new Date().toString());
				// isLike alternates with i%2: odd ids get 1 and even ids get 0.
				data.setIsLike(i%2);
				
				mesList.add(data);
			}

			result.setResult(mesList);
		} else {
			// A parse exception is logged and null is returned.
			try {
				result = (CommentListJson) gson.fromJson(j, new TypeToken<CommentListJson>() {}.getType());
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return result;
	}

}
