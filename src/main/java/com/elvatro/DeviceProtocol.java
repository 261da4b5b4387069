package com.elvatro;

import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.PlayType;
import com.belnelia.transport.appstore.dto.AppDetail;

/**
 * Visible only inside com.elvatro. DeviceManager does not implement it and routes its calls
 * through an StbAdapter instead.
 */
interface DeviceProtocol {
	public boolean sendKeyCode(int keyCode);

	public void setStatus(String status, Integer value);

	public boolean playMedia(String path, String mimeType, PlayType playType);

	public boolean sendCommand(String packageName, String transactionID);

	public boolean installApp(String packageName, String servicePath,
                              String source);

	public boolean setSessionId(String sessionId);

	public boolean startApp(AppDetail appDetail);

	public boolean isConnected();

	public boolean connectDevice(DeviceInfo device);
}
