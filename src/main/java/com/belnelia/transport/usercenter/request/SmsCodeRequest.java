/*
 * Asks for an SMS code to be sent. phone and template are the parameters, validate requires only
 * the phone, and the reply is always parsed into a BaseJsonBean.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发送手机验证码
 */
public class SmsCodeRequest extends ApiRequest{
	
	/** 手机号 */
	private String phone;

	/**
	 * 短信模板
	 */
	private String template;
	
	/**
	 * Both values are stored as given; nothing is checked until validate runs.
	 */
	public SmsCodeRequest(String phone,String template) {
		this.phone = phone;
		this.template = template;
	}

	public SmsCodeRequest() {}

	public String getPhone() {
		return phone;
	}

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public CodeInfo validate() {
		//手机号码判断
		CodeInfo codeInfo = null;
		// Only emptiness is checked, not the number's format, so any non-empty string passes. The
		// message "请输入手机号" is worded as a prompt for the user.
		if (TextUtil.isEmpty(this.phone)) {
			codeInfo = new CodeInfo(CodeInfo.codeParamMissing, "phone","请输入手机号");
			return codeInfo;
		}
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
		Map<String, Object> params = new TreeMap<String,Object>();
		params.put("phone", this.phone);
		// template is not validated and is sent as a null value when unset.
		params.put("template", this.template);
		return params;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
        BaseJsonBean ret;
		// Parse failures are logged and result in null.
		try{
			Type listType = new TypeToken<BaseJsonBean>(){}.getType();
			ret = gson.fromJson(responseStr, listType);
		}catch (Exception e) {
			Logger.e(e);
			ret = null;
		}
		return ret;
	}

}
