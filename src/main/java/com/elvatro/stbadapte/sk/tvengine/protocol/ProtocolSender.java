/*
 * Asks the TV-side SDK whether it accepts remote control and stores the answer in ProtocolState's
 * static fields. sendRequest returns at once when there is no current device or no sdkPort.
 * Otherwise it runs a GET on the shared pool and parses the reply as MsgInfo JSON. The answer is
 * applied only if the current device still has the IP that was queried, so a reply for a device
 * switched away from is ignored.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import com.google.gson.Gson;
import com.elvatro.DeviceManager;
import com.elvatro.been.MsgInfo;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.elvatro.stbadapte.sk.tvengine.util.NetUtils;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

/**
 * 向电视端SDK(广播里的 sdkPort)查询遥控能力，结果记入 ProtocolState
 */
public class ProtocolSender {
	private static final ProtocolSender instance = new ProtocolSender();

	private ProtocolSender() {
	}

	public static ProtocolSender getInstance() {
		return instance;
	}

	public void sendRequest() {
		DeviceInfo device = DeviceManager.getInstance().getCurrentDevice();
		if (device == null || TextUtil.isEmpty(AppConstants.sdkPort)) {
			return;
		}
		// Captured before the async call so the reply can be matched against the device that is
		// current when it arrives.
		final String ip = device.getIp();
		final String url = "http://" + device.getIp() + ":" + AppConstants.sdkPort + "/remoteControlState.action";
		ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				String result = NetUtils.httpGet(url);
				Logger.debug("遥控能力查询返回:" + result);
				if (TextUtil.isEmpty(result)) {
					return;
				}
				try {
					MsgInfo<?> msgInfo = new Gson().fromJson(result, MsgInfo.class);
					DeviceInfo current = DeviceManager.getInstance().getCurrentDevice();
					if (msgInfo != null && current != null && String.valueOf(ip).equals(String.valueOf(current.getIp()))) {
						// Status "true" gives 1 and anything else gives 0; state 1 marks the query
						// as answered.
						ProtocolState.remoteControlState = "true".equals(msgInfo.getStatus()) ? 1 : 0;
						ProtocolState.state = 1;
					}
				} catch (Exception e) {
					// Malformed JSON is logged and leaves both fields unchanged.
					Logger.error(e);
				}
			}
		});
	}
}
