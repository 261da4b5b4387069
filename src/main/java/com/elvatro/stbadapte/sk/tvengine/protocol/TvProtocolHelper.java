/*
 * Static helpers that set a device's protocol and model id, plus instance methods that forward key
 * presses and disconnect to TvConnectionManager. disconnect resets both ProtocolState fields
 * before it drops the connection, so the next device starts as unanswered.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.sk.tvengine.TvConnectionManager;
import com.belnelia.util.TextUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 盒子型号与协议的判断，以及按键、断开
 */
public class TvProtocolHelper {
	/** 能直接接收遥控按键的协议 */
	private static final List<String> REMOTE_CONTROL_PROTOCOLS = Arrays.asList("belnelia devtype", "booslink devtype");

	private static final TvProtocolHelper instance = new TvProtocolHelper();

	private TvProtocolHelper() {
	}

	public static TvProtocolHelper getInstance() {
		return instance;
	}

	/** 广播里的 model 即设备使用的协议 */
	public static void applyModel(DeviceInfo deviceInfo, String model) {
		deviceInfo.setProtocol(model);
	}

	/** 与 ResponseParser.parseConnectPort 相同的型号识别 */
	public static void updateBoxModel(DeviceInfo item, String boxModel) {
		// A null or empty model leaves modelId unchanged.
		if (TextUtil.isEmpty(boxModel)) {
			return;
		}
		// "Magic" is checked first, so a string containing both markers gets the first id; any
		// other model keeps its current modelId.
		if (boxModel.contains("Magic")) {
			item.setModelId("13511");
		} else if (boxModel.contains("MiBOX")) {
			item.setModelId("6095");
		}
	}

	public static boolean isRemoteControlProtocol(String protocol) {
		// Exact, case-sensitive match against the listed strings; null gives false.
		return protocol != null && REMOTE_CONTROL_PROTOCOLS.contains(protocol);
	}

	public void sendKey(int keyCode, String brand, boolean longClick) {
		TvConnectionManager.getInstance().sendKey(keyCode, brand, longClick);
	}

	public void disconnect() {
		ProtocolState.state = 0;
		ProtocolState.remoteControlState = 0;
		TvConnectionManager.getInstance().disconnect();
	}
}
