/*
 * Requests one page of followed titles filtered by type and returns them as a list response.
 * validate requires only type; page and pageSize may stay null and are still sent. getExtraParams
 * puts the three fields into a sorted map, and parseResponse either fabricates ten entries or
 * parses the server text with gson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Pursuit;
import com.belnelia.transport.usercenter.response.ResourceListPursuiJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 追剧的列表
 * 
 */
public class PursuitListRequest extends ApiRequest {
	
	private Integer page;//当前页
	private Integer pageSize;//单页显示条数
	/**
	 * Required: validate fails with codeParamMissing when TextUtil.isEmpty reports it empty.
	 */
	private Integer type;//类型
	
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
	 * Getter: 获取类型
	 * @return 
	 */
	public Integer getPursuitType() {
		// Returns type; the matching setter is setType and the parameter key is "type".
		return type;
	}
	
	/**
	 * Setter: 设置类型
	 * @param type
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	
    @Override
    public CodeInfo validate() {
        if (TextUtil.isEmpty(type)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"type","type不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Sorted keys give page, pageSize, type; an unset page or pageSize goes in as a null
        // value.
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("page",page );
		params.put("pageSize",pageSize );
		params.put("type",type );
        return params;
    }
    
	@Override
	public ResourceListPursuiJson parseResponse(String j) {
		ResourceListPursuiJson result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new ResourceListPursuiJson();
			result.setRet(0);
			result.setRetInfo("成功");

			List<Pursuit> mesList = new ArrayList<Pursuit>();
			// i runs from 1 to 10, so there are ten entries with ids "1" to "10".
			for (int i = 1; i < 11; i++) {
				Pursuit data = new Pursuit();
				data.setId(i+"");
				data.setName(i + "影视名称");
				// currentTimeMillis is divided by 1000, so TimeUtils.formatTime receives the
				// current time in whole seconds.
				data.setUpdateTime(TimeUtils.formatTime(System.currentTimeMillis() / 1000));
				data.setPostUrl("http://baidu.com");
				mesList.add(data);
			}

			result.setResult(mesList);
		} else {
			try {
				result = (ResourceListPursuiJson) gson.fromJson(j, new TypeToken<ResourceListPursuiJson>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and the method returns null.
				Logger.e(e);
			}
		}
		return result;
	}

}
