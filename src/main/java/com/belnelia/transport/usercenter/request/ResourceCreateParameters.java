/*
 * Request that publishes a film request. It checks that a title is present, sends title and
 * content as the extra parameters, and decodes the reply as a plain BaseJsonBean.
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
 * 发布求片
 */
public class ResourceCreateParameters extends ApiRequest {

	private String title;//片名

	private String content;//描述

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public CodeInfo validate() {
		// Only title is required; content may be empty.
		if (TextUtil.isEmpty(title)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "title", "片名不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		// TreeMap orders the keys, so content comes before title, and a null content is stored as
		// a null value.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("title", title);
		params.put("content", content);
		return params;
	}

	@Override
	public BaseJsonBean parseResponse(String j) {
		BaseJsonBean result = null;
		// Returns null instead of throwing when the body cannot be parsed.
		try {
			result = (BaseJsonBean) gson.fromJson(j, new TypeToken<BaseJsonBean>() {}.getType());
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}
}
