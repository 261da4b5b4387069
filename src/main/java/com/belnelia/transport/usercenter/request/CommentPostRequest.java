/*
 * Builds the parameters for posting a comment on a resource and reads back only a status bean.
 * validate rejects the call when content, resourceId or type is reported empty, getExtraParams
 * copies all four fields into a sorted map, and parseResponse either returns a fixed success or
 * parses the server text with the inherited gson.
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
 * 发表评论
 * 
 */
public class CommentPostRequest extends ApiRequest {
	
	private String content;//用户评论内容
	private Integer type;//资源类型
	private String resourceId;//影视资源ID
	/**
	 * Optional: validate never checks it, so it is sent as null when not set.
	 */
	private String commentId;//回复的评论ID
	
	/**
	 * Getter: 获取用户评论内容
	 * @return 
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * Setter: 设置用户评论内容
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * Getter: 获取资源类型
	 * @return 
	 */
	public Integer getResourceType() {
		return type;
	}
	
	/**
	 * Setter: 设置资源类型
	 * @param type
	 */
	public void setType(Integer type) {
		this.type = type;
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
	 * Getter: 获取回复的评论ID
	 * @return 
	 */
	public String getCommentId() {
		return commentId;
	}
	
	/**
	 * Setter: 设置回复的评论ID
	 * @param commentId
	 */
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	
    @Override
    public CodeInfo validate() {
        // Checks stop at the first failure in this order, so a request missing both content and
        // type reports only content.
        if (TextUtil.isEmpty(content)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"content","用户评论内容不能为空");
        }else if (TextUtil.isEmpty(resourceId)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"resourceId","影视资源ID不能为空");
        }else if (TextUtil.isEmpty(type)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"type","type不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // The TreeMap sorts keys as commentId, content, resourceId, type; fields that were never
        // set stay in as null values.
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("content",content );
		params.put("type",type );
		params.put("resourceId",resourceId );
		params.put("commentId",commentId );
        return params;
    }
    
	@Override
	public BaseJsonBean parseResponse(String j) {
		BaseJsonBean result = null;
		// With the cache flag on, j is ignored and a success with ret 0 is returned.
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new BaseJsonBean();
			result.setRet(0);
			result.setRetInfo("成功");
		} else {
			try {
				result = (BaseJsonBean) gson.fromJson(j, new TypeToken<BaseJsonBean>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and null is returned, so callers must handle a null
				// result.
				Logger.e(e);
			}
		}
		return result;
	}

}
