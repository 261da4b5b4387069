/*
 * Requests the user's bookmark details list and parses the reply. Both type and ticket must be
 * set, and getExtraParams sends exactly those two. parseBookMarkInfoList either returns an empty
 * BookMarkInfoListJson in cache mode or maps the reply with gson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.BookMarkInfoListJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取用户标签详列表
 * 
 */
@SuppressWarnings("serial")
public class BookMarkInfoListRequest extends ApiRequest {

	private String type;
	private String ticket;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseBookMarkInfoList(response);
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getBookMarkTicket() {
		return ticket;
	}

	public String getBookMarkType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public CodeInfo validate() {
		// type is tested first, then ticket; only the first empty one is reported.
		if (TextUtil.isEmpty(type)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "type", "type不能为空");
		} else if (TextUtil.isEmpty(ticket)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "ticket", "ticket不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// Sorted by the TreeMap, the keys go out as ticket then type.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("type", type);
		params.put("ticket", ticket);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseBookMarkInfoList
	 * <br/><b>方法说明：</b>解析用户标签详列表 json 串
	 *
	 * @param json json
	 * @return BookMarkInfoListJson 用户标签详列表 json 对象
	 */
	@SuppressWarnings("unchecked")
	public BookMarkInfoListJson parseBookMarkInfoList(String json){
		BookMarkInfoListJson returnObj = null;
		// When isCacheEnabled() is true, no parsing happens and an empty, non-null
		// BookMarkInfoListJson is returned.
		if (isCacheEnabled()) {
			returnObj = new BookMarkInfoListJson();
			return returnObj;
		}
		// A failed parse is logged and leaves returnObj null.
		try {
			Type type = new TypeToken<BookMarkInfoListJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
