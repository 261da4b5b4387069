/*
 * Holds one protocol message: an action string, command and message-type codes, a timestamp, a
 * parameter string, a result and error text. Enum setters and getters turn Cmd and CmdType values
 * into the int codes the fields store, and back again. decoding and coding turn a message into
 * Gson JSON and back. Both catch and log any failure, so decoding returns null and coding returns
 * an empty string instead of throwing.
 */
package com.elvatro.been;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.DeviceManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.CmdType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.TextUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

public class IDFProtocolData implements Serializable {
	/**
	 * Kept as a raw int code so the JSON carries a number; getType maps it back through
	 * CmdType.getCmdType.
	 */
	int type;// 响应、事件类型
	int cmd;// 命令类型名称
	long timestamp;// 时间戳
	String param;// 参数列表
	/**
	 * Defaults to the EASYAPP value, so an instance made with the no-arg constructor, including
	 * one Gson builds from JSON that has no "action" key, still carries an action.
	 */
	String action = Action.EASYAPP.getValue();
	String result;// 结果
	String errInfo;// 错误信息

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("type:");
		builder.append(type);
		builder.append(",cmd:");
		builder.append(cmd);
		builder.append(",action:");
		builder.append(action);
		builder.append(",timestamp:");
		builder.append(timestamp);
		builder.append(",param:");
		builder.append(param);
		builder.append(",result:");
		builder.append(result);
		builder.append(",errInfo:");
		builder.append(errInfo);
		return builder.toString();
	}


	public CmdType getType() {
		return CmdType.getCmdType(type);
	}

	public void setType(CmdType type) {
		this.type = type.getValue();
	}

	public Cmd getCmd() {
		return Cmd.getCmd(cmd);
	}

	public void setCmd(Cmd cmd) {
		this.cmd = cmd.getValue();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getAction() {
		return action;
	}
	
	/** 
     * 设置Result
     */
	public void setResult(String result) {
	    this.result = result;
    }
	
	/** 
     * 获取Result
     */
	public String getResult() {
	    return result;
    }
	
	/** 
     * 获取ErrInfo
     */
	public String getErrInfo() {
	    return errInfo;
    }

	/**
	 * 动作
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 命令
	 */
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	/**
	 * 类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 错误信息
	 */
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	/**
	 * 构造方法
	 */
	public IDFProtocolData() {

	}

	/**
	 * 构造方法
	 */
	@Deprecated
	public IDFProtocolData(Action action, String param) {
		this.action = action.getValue();
		cmd = Cmd.UNKNOWN.getValue();
		type = CmdType.REQUEST.getValue();
		// Uses the server-side time from BaseApplication rather than the device clock.
		timestamp = BaseApplication.getServerTime();
		// A null or empty param becomes "", so the field is always present in the JSON; Gson
		// leaves out null fields by default.
		this.param = TextUtil.isEmpty(param) ? "" : param;
	}

	/**
	 * 构造方法
	 */
	public IDFProtocolData(Action action, Cmd cmd, CmdType type, long timestamp, Map<String, Object> mapparam) {
		this.action = action.getValue();
		this.cmd = cmd.getValue();
		this.type = type.getValue();
		this.timestamp = timestamp;
		// Only the map's "param" entry is used; any other keys are ignored.
		paramString(mapparam);
	}

	/**
	 * 构造方法
	 */
	public IDFProtocolData(Action action, Cmd cmd, String param) {
		this.action = action.getValue();
		this.cmd = cmd.getValue();
		type = CmdType.REQUEST.getValue();
		timestamp = BaseApplication.getServerTime();
		this.param = TextUtil.isEmpty(param) ? "" : param;
	}

	/**
	 * 构造参数
	 */
	public void paramString(Map<String, Object> mapparam) {
		try {
			// A null or empty map, or an empty "param" value, gives "".
			if (TextUtil.isEmpty(mapparam) || TextUtil.isEmpty(mapparam.get("param"))) {
				param = "";
			} else if (!TextUtil.isEmpty(mapparam.get("param"))) {

				// A non-String value throws ClassCastException here, which is caught and logged,
				// leaving param unchanged (null when called from the constructor).
				param = (String) mapparam.get("param");
			} else {
				param = "";
			}
		} catch (Exception ex) {
			Log.e("IDFProtocolData", String.valueOf(ex.getMessage()));
		}
	}

	/**
	 * 解码
	 */
	public static IDFProtocolData decoding(String json) {

		IDFProtocolData idfProtocolData = null;

		// Empty input returns null without calling Gson.
		if (TextUtil.isEmpty(json)) {
			return idfProtocolData;
		}

		Type listType = new TypeToken<IDFProtocolData>() {}.getType();

		try {

			Gson gson = new Gson();
			// Malformed JSON is caught below and also yields null, so callers must null-check the
			// result.
			idfProtocolData = gson.fromJson(json, listType);
		} catch (Exception ex) {
			Log.e("IDFProtocolData", String.valueOf(ex.getMessage()));
		}
		return idfProtocolData;

	}

	/**
	 * 编码
	 */
	public String coding() {
		String json = "";
		try {
			VersionType currVersionType = BaseApplication.getVersionType();
			DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDevice();

			if (currentDeviceInfo != null) {
				if (currVersionType == VersionType.FFK && FFKDeviceType.XMPPBOX.equals(currentDeviceInfo.getDeviceType())) {
				}
			}
			Type listType = new TypeToken<IDFProtocolData>() {}.getType();

			Gson gson = new Gson();
			// Serializes every field, including result and errInfo, with the same TypeToken type
			// used by decoding.
			json = gson.toJson(this, listType);
		} catch (Exception ex) {
			Log.e("IDFProtocolData", String.valueOf(ex.getMessage()));
		}
		// Returns "" when serialization throws.
		return json;
	}
}
