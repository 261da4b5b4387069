/*
 * Binds a device. deviceId, type and ticket, set through the constructor or the setters, are all
 * required by validate and sent as extra parameters. The reply is always parsed as a plain
 * BaseJsonBean, since this request has no cached branch.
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
 * 设备绑定
 */
public class DeviceRequest extends ApiRequest{
	
	/** 设备ID */
	private String deviceId;

	/** 设备类型 */
	private String type;
	
	private String ticket;
	
	/**
	 * Leaves all three fields null, so every setter must be called before validate will pass.
	 */
	public DeviceRequest() {

	}

	public DeviceRequest(String deviceId, String type, String ticket) {
		this.deviceId = deviceId;
		this.type = type;
		this.ticket = ticket;
	}

	public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> params = new TreeMap<String,Object>();
		// The TreeMap orders the keys as deviceId, ticket, type, whatever the insertion order.
		params.put("deviceId", this.deviceId);
		params.put("type", this.type);
		params.put("ticket", this.ticket);
		return params;
	}
	

	@Override
	public CodeInfo validate() {
		// Fields are checked in the order deviceId, type, ticket. Only the first empty one is
		// reported, and its error names that field's key.
		if(TextUtil.isEmpty(this.deviceId)){
            return new CodeInfo(CodeInfo.codeParamMissing, "deviceId","deviceId不能为空");
		}else if (TextUtil.isEmpty(this.type)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "type","type不能为空");
		} else if (TextUtil.isEmpty(this.ticket)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "ticket","ticket不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
        BaseJsonBean ret;
		// A parse failure is logged and turned into a null result.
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
