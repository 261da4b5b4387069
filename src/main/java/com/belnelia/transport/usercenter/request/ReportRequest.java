/*
 * Reports one resource by id and reads back only a status bean. validate requires id,
 * getExtraParams sends it as the single parameter, and parseResponse either returns a fixed
 * success with ret 0 or parses the server reply with gson.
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
 * 举报资源
 * 
 */
public class ReportRequest extends ApiRequest {
	
	private String id;//举报ID
	
	/**
	 * Getter: 获取举报ID
	 * @return 
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Setter: 设置举报ID
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	
    @Override
    public CodeInfo validate() {
        // id is the only field, so this is the only check; a missing id yields codeParamMissing
        // for "id".
        if (TextUtil.isEmpty(id)){
        	return new CodeInfo(CodeInfo.codeParamMissing,"id","举报ID不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id",id );
        return params;
    }
    
	@Override
	public BaseJsonBean parseResponse(String j) {
		BaseJsonBean result = null;
		if (isCacheEnabled()) { // 直接返回默认数据
			result = new BaseJsonBean();
			result.setRet(0);
			result.setRetInfo("成功");
		} else {
			try {
				result = (BaseJsonBean) gson.fromJson(j, new TypeToken<BaseJsonBean>() {}.getType());
			} catch (Exception e) {
				// A parse error is logged and the method returns null.
				Logger.e(e);
			}
		}
		return result;
	}

}
