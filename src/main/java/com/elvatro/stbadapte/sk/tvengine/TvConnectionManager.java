/*
 * Sends commands from the phone to a set-top box and hands the box's replies to ResponseParser. A
 * connect call first reports this phone's callback address to the box over HTTP on the shared
 * pool. That address is the Wi-Fi IP plus the TvEngine server port. Once the box answers for the
 * device that is still current, baseUrl is set. request() then sends each command over XMPP or
 * queues an HTTP GET on a single-thread executor, and onResponse routes the reply by command
 * number. disconnect clears baseUrl, connectState and the device, so HTTP requests are refused
 * until the next successful connect.
 */
package com.elvatro.stbadapte.sk.tvengine;

import android.content.Context;

import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.elvatro.stbadapte.discovery.ResponseParser;
import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener;
import com.elvatro.stbadapte.sk.tvengine.listener.InstallProgressListener;
import com.elvatro.stbadapte.sk.tvengine.listener.TvStatusListener;
import com.elvatro.stbadapte.sk.tvengine.util.NetUtils;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与盒子的请求通道：局域网时为 http://盒子IP:10090/xxx.action?参数，XMPP盒子在线时同样的
 * "xxx.action?参数" 作为 EASYGET 消息的 param 发出。返回数据交给 ResponseParser。
 */
public class TvConnectionManager {
	public static final int BOX_PORT = 10090;

	/**
	 * Lazy double-checked singleton; volatile so other threads see a fully constructed instance.
	 */
	private static volatile TvConnectionManager instance = null;

	/**
	 * Read by request() without a lock; written by the connect callback under the lock, by
	 * setBaseUrl, and by disconnect.
	 */
	private volatile String baseUrl;
	/**
	 * Lets the connect callback tell whether a newer connect or a disconnect has replaced the
	 * device it was started for.
	 */
	private volatile DeviceInfo connectDevice;
	/**
	 * Starts at -1 and disconnect resets it to -1, so the XMPP path in request() opens only after
	 * setConnectState(0).
	 */
	private int connectState = -1;
	private TvStatusListener statusListener;
	private InstallProgressListener installListener;
	/** 发往盒子的请求逐个按序发出，按键不会乱序 */
	private final ExecutorService requests = Executors.newSingleThreadExecutor();

	/**
	 * Starting the engine here makes sure the callback server exists before reportConnectPort
	 * reads its port; getPort would give 0 otherwise.
	 */
	private TvConnectionManager() {
		TvEngine.getInstance().start();
	}

	public static TvConnectionManager getInstance() {
		if (instance == null) {
			synchronized (TvConnectionManager.class) {
				if (instance == null) {
					instance = new TvConnectionManager();
				}
			}
		}
		return instance;
	}

	public void setAppInfoListener(AppInfoListener listener) {
		ResponseParser.getInstance().setAppListener(listener);
	}

	public void setStatusListener(TvStatusListener listener) {
		// Kept here as well as in the parser because CallbackDispatcher reads it back through
		// getStatusListener.
		statusListener = listener;
		ResponseParser.getInstance().setStatusListener(listener);
	}

	public TvStatusListener getStatusListener() {
		return statusListener;
	}

	public void setInstallListener(InstallProgressListener listener) {
		installListener = listener;
	}

	public InstallProgressListener getInstallListener() {
		return installListener;
	}

	public void setBaseUrl(Context context, String url) {
		baseUrl = url;
	}

	/** 0：已通过XMPP连接 */
	public void setConnectState(int state) {
		connectState = state;
	}

	/**
	 * 参数交互：把本机回调端口告诉盒子，盒子返回自身信息(ConnectStatus)
	 */
	public void connect(DeviceInfo device, String sessionId, String packageName, boolean isAutoConnect) {
		// Recorded before the request is sent so the reply can be checked against it.
		connectDevice = device;
		Logger.debug("连接盒子 auto=" + isAutoConnect + " " + device);
		// The trailing slash matters because every action string is appended without one.
		reportConnectPort("http://" + device.getAddress() + ":" + BOX_PORT + "/", device, sessionId, packageName);
	}

	/** 按输入的地址连接(调试) */
	public void connect(Context context, String url) {
		setBaseUrl(context, url);
		// Passing a null device skips the stale-device check and onConnected in the callback;
		// baseUrl was already set on the line above.
		reportConnectPort(url, null, "", AppConstants.sTvLiveRemotePackage);
	}

	private void reportConnectPort(final String url, final DeviceInfo device, String sessionId, String packageName) {
		final String action = "reportConnectPort.action?ip=" + NetUtils.encode(DeviceUtils.getWifiIp())
				+ "&port=" + TvEngine.getInstance().getPort() + "&packageName=" + NetUtils.encode(packageName)
				+ "&sessionId=" + NetUtils.encode(sessionId);
		// Runs on the shared pool, not the requests queue, so it is not ordered with key presses.
		ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				String result = NetUtils.httpGet(url + action);
				// A null result means a network error or non-200 reply; baseUrl and the device
				// state stay unchanged.
				if (result == null) {
					Logger.error("盒子连接失败:" + url);
					return;
				}
				if (device != null) {
					// Same lock as disconnect, so a disconnect cannot interleave between the
					// device check and setting baseUrl.
					synchronized (TvConnectionManager.this) {
						if (connectDevice != device) {
							return;
						}
						baseUrl = url;
						device.onConnected();
					}
				}
				// Parsed for the debug connect as well, where no device is tracked.
				ResponseParser.getInstance().parseConnectPort(result);
				// 盒子的DLNA渲染器
				if (device != null && device.getUpnpDevice() == null && !TextUtil.isEmpty(device.getDlnaPort())) {
					try {
						com.elvatro.discovery.DeviceManager.getInstance().createDlnaDeviceFromUrl(device.getName(), device.getIp(), Integer.parseInt(device.getDlnaPort()));
					} catch (NumberFormatException e) {
						Logger.error(e);
					}
				}
			}
		});
	}

	/**
	 * Synchronized against the connect callback's block so a late reply cannot restore baseUrl
	 * after this clears it.
	 */
	public synchronized void disconnect() {
		baseUrl = null;
		connectState = -1;
		if (connectDevice != null) {
			connectDevice.onDisconnected();
			connectDevice = null;
		}
	}

	public void loadAppList() {
		request("getAppList.action", Cmd.CMD_201, null);
	}

	public void installApp(String appId, String url, String packageName, String name, int versionCode, boolean isUpdate) {
		// Text values are URL-encoded, e.g. name "My App" becomes "My+App"; versionCode and
		// isUpdate are appended as they are.
		request("installApp.action?appId=" + NetUtils.encode(appId) + "&url=" + NetUtils.encode(url) + "&packageName="
				+ NetUtils.encode(packageName) + "&name=" + NetUtils.encode(name) + "&versionCode=" + versionCode
				+ "&update=" + isUpdate, Cmd.CMD_202, packageName);
	}

	public void uninstallApp(String packageName) {
		request("unInstallApp.action?packageName=" + NetUtils.encode(packageName), Cmd.CMD_203, packageName);
	}

	public void queryInstallStatus(String packageName) {
		request("getInstallStatus.action?packageName=" + NetUtils.encode(packageName), Cmd.CMD_204, packageName);
	}

	public void startApp(String packageName, String downUrl, String appId, String categoryId) {
		request("startApp.action?packageName=" + NetUtils.encode(packageName) + "&downUrl=" + NetUtils.encode(downUrl)
				+ "&appId=" + NetUtils.encode(appId) + "&categoryId=" + NetUtils.encode(categoryId), Cmd.CMD_206, packageName);
	}

	public void playVob(String packageName, String name, String downloadUrl, String cmd) {
		// Uses playLive.action and CMD_208, so the reply goes to onPlayLiveResponse.
		request("playLive.action" + playParams(packageName, name, downloadUrl, cmd), Cmd.CMD_208, packageName);
	}

	public void playVod(String packageName, String name, String downloadUrl, String cmd) {
		request("playVod.action" + playParams(packageName, name, downloadUrl, cmd), Cmd.CMD_209, packageName);
	}

	/**
	 * Null arguments become empty values, because encode maps null to "".
	 */
	private static String playParams(String packageName, String name, String downloadUrl, String cmd) {
		return "?packageName=" + NetUtils.encode(packageName) + "&name=" + NetUtils.encode(name) + "&downloadUrl="
				+ NetUtils.encode(downloadUrl) + "&cmd=" + NetUtils.encode(cmd);
	}

	public void setSessionId(String sessionId) {
		// With no command number, this and sendKey always go over HTTP, even when XMPP is
		// connected, and their replies are not parsed.
		request("setSessionId.action?sessionId=" + NetUtils.encode(sessionId), null, null);
	}

	public void sendKey(int keyCode, String brand, boolean longPress) {
		request("sendKey.action?keycode=" + keyCode + "&brand=" + NetUtils.encode(brand) + "&longPress=" + longPress, null, null);
	}

	/**
	 * 已通过XMPP连接盒子且有命令号时走XMPP，否则走局域网HTTP(须已连接)
	 */
	private void request(final String action, final Cmd cmd, final String packageName) {
		// XMPP needs all three conditions; the action string travels unchanged as the EASYGET
		// parameter.
		if (cmd != null && connectState == 0 && XmppDeviceManager.getInstance().getActiveDevice() != null) {
			XmppManager.getInstance().sendMessage(new IDFProtocolData(Action.EASYGET, cmd, action));
			return;
		}
		// Snapshot, so a disconnect after the check cannot change the URL this request uses.
		final String url = baseUrl;
		if (TextUtil.isEmpty(url)) {
			Logger.error("盒子未连接，不能发送:" + action);
			return;
		}
		// The single worker thread sends requests in call order, which keeps key presses in
		// sequence.
		requests.execute(new Runnable() {
			@Override
			public void run() {
				String result = NetUtils.httpGet(url + action);
				// Failed requests produce no parser callback at all.
				if (result != null && cmd != null) {
					onResponse(cmd, result, packageName);
				}
			}
		});
	}

	/**
	 * packageName is forwarded only for CMD_204 and CMD_206; any other command number is ignored.
	 */
	private void onResponse(Cmd cmd, String result, String packageName) {
		ResponseParser parser = ResponseParser.getInstance();
		if (Cmd.CMD_201 == cmd) {
			parser.parseAppList(result);
		} else if (Cmd.CMD_202 == cmd) {
			parser.onInstallResponse(result);
		} else if (Cmd.CMD_203 == cmd) {
			parser.onUninstallResponse(result);
		} else if (Cmd.CMD_204 == cmd) {
			parser.parseInstallStatus(result, packageName);
		} else if (Cmd.CMD_206 == cmd) {
			parser.parseStartAppResponse(result, packageName);
		} else if (Cmd.CMD_208 == cmd) {
			parser.onPlayLiveResponse(result);
		} else if (Cmd.CMD_209 == cmd) {
			parser.onPlayVodResponse(result);
		}
	}
}
