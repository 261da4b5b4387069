/*
 * Asks for the user's messages since a given timestamp and returns them as a message list
 * response. validate requires time, getExtraParams sends it as the only parameter, and
 * parseResponse either builds ten sample messages or parses the server reply with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.transport.usercenter.response.ResourceListMessageJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取消息
 * 
 */
public class MessageListRequest extends ApiRequest {
	
	private Long time;//最后一次获取的时间戳
	
	/**
	 * Getter: 获取最后一次获取的时间戳
	 * @return 
	 */
	public Long getTime() {
		return time;
	}
	
	/**
	 * Setter: 设置最后一次获取的时间戳
	 * @param time
	 */
	public void setTime(Long time) {
		this.time = time;
	}
	
    @Override
    public CodeInfo validate() {
        // time is the only checked field; without it the request fails with codeParamMissing
        // naming "time".
        if (TextUtil.isEmpty(time)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"time","time不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("time",time );
        return params;
    }
    
	@Override
	public ResourceListMessageJson parseResponse(String j) {
		ResourceListMessageJson result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new ResourceListMessageJson();
			result.setRet(0);
			result.setRetInfo("成功");

			List<UserMessage> mesList = new ArrayList<UserMessage>();
			// i runs from 1 to 10, so there are ten entries with ids "1" to "10"; type is i%3,
			// giving 1, 2, 0, 1, ... so every type value appears.
			for (int i = 1; i < 11; i++) {
				UserMessage data = new UserMessage();
				data.setId(i+"");
				data.setType(i%3);
				data.setTime("2017-1-16");
				data.setCommentContent("天晴了");
				data.setReplyContent("出来玩哈！");
				data.setFromUserName("sampleuser"+i);
				data.setResourceName("《新仙鹤神针传奇》");
				
				mesList.add(data);
			}

			result.setResult(mesList);
		} else {
			try {
				result = (ResourceListMessageJson) gson.fromJson(j, new TypeToken<ResourceListMessageJson>() {}.getType());
			} catch (Exception e) {
				// On a parse error the exception is logged and null is returned.
				Logger.e(e);
			}
		}
		return result;
	}

}
