/*
 * Loads a page of comments and a page of user-posted resources for one resource, and returns both
 * in one response. validate requires only resourceId; page, pageSize, sort and the two flags
 * comment and resource are optional and are still sent, as null when unset. getExtraParams copies
 * all six fields into a sorted map, and parseResponse either builds sample data or parses the
 * server text with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.dto.ResourceDetailUserAction;
import com.belnelia.transport.usercenter.response.ResourceDetailUserActionJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 资源响应用户的评论和点赞 
 */
public class ResourceDetailUserActionRequest extends ApiRequest {
	
	private Integer page;//当前页
	private Integer pageSize;//单页显示条数
	private String resourceId;//资源ID
	/**
	 * Sent as given under the key "comment"; nothing in this class checks its value.
	 */
	private Integer comment;//是否开启评论
	private Integer resource;//是否开启用户
	/**
	 * Sent under the key "sort"; its values are not interpreted in this class.
	 */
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
	 * Getter: 获取资源ID
	 * @return 
	 */
	public String getResourceId() {
		return resourceId;
	}
	
	/**
	 * Setter: 设置资源ID
	 * @param resourceId
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	
	/**
	 * Getter: 获取是否开启评论
	 * @return 
	 */
	public Integer getComment() {
		return comment;
	}
	
	/**
	 * Setter: 设置是否开启评论
	 * @param comment
	 */
	public void setComment(Integer comment) {
		this.comment = comment;
	}
	
	/**
	 * Getter: 获取是否开启用户
	 * @return 
	 */
	public Integer getResource() {
		return resource;
	}
	
	/**
	 * Setter: 设置是否开启用户
	 * @param resource
	 */
	public void setResource(Integer resource) {
		this.resource = resource;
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
	
    @Override
    public CodeInfo validate() {
        // This is the only check, so a request with just resourceId set passes and sends the other
        // five keys with null values.
        if (TextUtil.isEmpty(resourceId)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"resourceId","resourceId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // The TreeMap orders the keys as comment, page, pageSize, resource, resourceId, sort.
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("page",page );
		params.put("pageSize",pageSize );
		params.put("resourceId",resourceId );
		params.put("comment",comment );
		params.put("resource",resource );
		params.put("sort",sort );
        return params;
    }
    
	@Override
	public ResourceDetailUserActionJson parseResponse(String j) {
		ResourceDetailUserActionJson result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new ResourceDetailUserActionJson();
			result.setRet(0);
			result.setRetInfo("成功");

			List<Comment> mesList = new ArrayList<Comment>();
			List<Resource> mesList1 = new ArrayList<Resource>();
			// i runs from 1 to 50, giving fifty comments and fifty resources that share the ids
			// "1" to "50".
			for (int i = 1; i < 51; i++) {
				Comment data = new Comment();
				data.setId(i+"");
				data.setContent(i + "comment评论内容");
				data.setUserName(i+"userName评论用户名");
				data.setUserPicUr(i+"userPicUr评论用户头像地址");
				data.setTime(new Date().toString());
				// isLike alternates: 1 for odd i and 0 for even i.
				data.setIsLike(i%2);
				
				mesList.add(data);
				
				Resource data1 = new Resource();
				data1.setId(i+"");
				data1.setContent(i+"资源内容介绍");
				data1.setResourceUrl("http://baidu.com");
				data1.setUserName(i+"发资源用户名");
				data1.setUserPicUrl("http://baidu.com");
				data1.setTime(new Date().toString());
				// likeUsers is i+20, so the counts run from 21 at i=1 to 70 at i=50.
				data1.setLikeUsers(i+20);
				data1.setIsLike(i%2);
				
				mesList1.add(data1);
			}
			// Both lists go into a single ResourceDetailUserAction object, so the result is one
			// object rather than a list.
			ResourceDetailUserAction data = new ResourceDetailUserAction();
			 data.setComment(mesList);
			 data.setResource(mesList1);

			result.setResult(data);
		} else {
			try {
				result = (ResourceDetailUserActionJson) gson.fromJson(j, new TypeToken<ResourceDetailUserActionJson>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and null is returned.
				Logger.e(e);
			}
		}
		return result;
	}

}
