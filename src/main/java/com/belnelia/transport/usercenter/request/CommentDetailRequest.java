/*
 * Fetches one comment by id. validate requires the id, getExtraParams sends it under "id", and
 * parseCommentDetailJson builds the ResourceCommentDetailJson returned through parseResponse. The
 * inherited isCacheEnabled flag picks between two paths in that parser.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.response.ResourceCommentDetailJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class CommentDetailRequest extends ApiRequest {
	private String id;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseCommentDetailJson(response);
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public CodeInfo validate() {
		if(TextUtil.isEmpty(id)){
			return new CodeInfo(CodeInfo.codeParamMissing,"id","id不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		return params;
	}
	
	public ResourceCommentDetailJson parseCommentDetailJson(String response){
		ResourceCommentDetailJson json = null;
		// When the flag is set, the response argument is ignored entirely. Each call then builds a
		// new object with ret 0, comment id "111" and isLike 1. Its time string comes from the
		// current Date's toString, so it differs from call to call.
		if(isCacheEnabled()){
			// fixed sample data instead of the parsed response
			json = new ResourceCommentDetailJson();
			json.setRet(0);
			json.setRetInfo("成功");
			Comment result = new Comment();
			result.setId("111");
			result.setContent("1comment评论内容");
			result.setUserName("1userName评论用户名");
			result.setUserPicUr("1userPicUr评论用户头像地址");
			result.setTime(""+new Date());
			result.setIsLike(1);
			json.setResult(result);
			
		}else{
			try{
				// Otherwise the text is parsed; a parse exception is logged and null is returned.
				json = (ResourceCommentDetailJson)gson.fromJson(response, new TypeToken<ResourceCommentDetailJson>(){}.getType());
			}catch(Exception e){
				Logger.e(e);
			}
		}
		return json;
	}
}
