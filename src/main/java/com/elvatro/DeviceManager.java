/*
 * Routes device operations to one of two adapters, an SKDeviceAdapter or an XmppDeviceManager,
 * held in the single adapter field of a lazily built singleton. The adapter is picked at
 * construction from the version type and the saved device. It is switched by connectDevice and
 * useAdapterFor, and many methods rebuild it through initAdapter while it is null. Loading,
 * installing and uninstalling apps and listing cached apps go through the SKDeviceAdapter
 * singleton even while the XMPP adapter is active. connectDevice schedules a delayed check on the
 * handler that later reports a failure alarm or a connect statistic, and disconnect cancels it; a
 * daemon timer polls TV status through sendProtocolData.
 */
package com.elvatro;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.been.APPInfo;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.StbAdapter;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.elvatro.stbadapte.state.ConnectState;
import com.belnelia.enums.Action;
import com.belnelia.enums.AlarmCode;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.base.PermissionActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.remotecontrol.keymap.RemoteKeyCodes;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceManager {

	/**
	 * adapter is still null here, so the getCurrentDevice call inside initAdapter returns null
	 * and the saved last device decides.
	 */
	private DeviceManager() {

		this.initAdapter();
	}

	private volatile static DeviceManager instance = null;

	/**
	 * Double-checked locking: the volatile field lets a thread that skips the lock see a fully
	 * built instance, and the second null check inside the lock stops two threads that both saw
	 * null from each constructing one.
	 */
	public static DeviceManager getInstance() {
		if (instance == null) {
			synchronized (DeviceManager.class) {
				if (instance == null) {
					instance = new DeviceManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Stays null in the FFK version until a saved or current device is an XMPPBOX or connectDevice
	 * sets it; most methods call initAdapter again when they find it null.
	 */
	private StbAdapter adapter;

	/**
	 * In the FFK version only an XMPPBOX device sets the adapter, and any other or absent device
	 * leaves the field as it was; every other version always uses SKDeviceAdapter.
	 */
	private void initAdapter() {
		if (BaseApplication.getVersionType() == VersionType.FFK) {

			DeviceInfo device = this.getCurrentDevice();
			if (device == null) {
				device = new DeviceInfo().loadLastDevice();
			}
			if (device != null) {
				Logger.debug("获取上次连接的设备信息:" + device.toString());
			}
			if (device != null
					&& device.getDeviceType() == FFKDeviceType.XMPPBOX) {
				adapter = XmppDeviceManager.getInstance();
			}
		} else {
			adapter = SKDeviceAdapter.getInstance();
		}
	}

	/**
	 * Only SKBOX switches the adapter; any other type leaves the current one in place.
	 */
	public void useAdapterFor(FFKDeviceType deviceType) {
		if (deviceType == FFKDeviceType.SKBOX) {
			adapter = SKDeviceAdapter.getInstance();
		}
	}

	/**
	 * The XMPP search at the end runs in every version; other versions also run SK discovery, and
	 * renderer discovery is restarted only while its list is empty.
	 */
	public void searchDevice(int second) {
		Logger.debug("【设备搜索】开始执行查找设备searchDevice");
		if (BaseApplication.getVersionType() != VersionType.FFK) {
			SKDeviceAdapter.getInstance().searchDevice(null, null);
			if (TextUtil
					.isEmpty(com.elvatro.discovery.DeviceManager
							.getInstance().getRendererList())) {
                com.elvatro.discovery.DeviceManager.getInstance()
                        .startSearch();
			}
		}
		XmppDeviceManager.getInstance().searchDevice(null, null);
	}

	/**
	 * Does nothing unless the SK adapter is active.
	 */
	public void stopSearchDevice() {
		if (adapter instanceof SKDeviceAdapter) {
			((SKDeviceAdapter) adapter).stopSearchDevice();
		}
	}

	/**
	 * An SKBOX needs storage permission: when it is missing, the permission screen opens if an
	 * activity is given and false is returned without connecting. Any exception also yields false.
	 */
	public boolean connectWithPermission(Activity activity, DeviceInfo device,
                                         boolean isActiveConnect) {
		try {
			if (device != null
					&& device.getDeviceType() == FFKDeviceType.SKBOX
					&& PermissionManager.getInstance().lacksPermissions(
							AppConstants.PERMISSIONS_STORAGE)) {
				if (activity != null) {
					PermissionActivity.start(activity, 0,
							AppConstants.PERMISSIONS_STORAGE);
				}
				Log.e("connectDevice", "无\"读写存储卡\"权限");
				return false;
			}
			return connectDevice(device, isActiveConnect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 未连接设备时自动连接上次的设备或搜索到的设备
	 */
	public void autoConnect() {
		// The FFK version connects the saved reconnect device as is. Other versions wait until
		// 1500 ms have passed since ConnectState.lastChangeTime, so a change 900 ms ago skips this
		// call, then pick the first renderer whose name lacks the remote-control prefix, else the
		// first one.
		if (!BaseApplication.isAutoConnectDisabled) {
			try {
				if (this.getCurrentDevice() == null) {
					DeviceInfo lastDevice = new DeviceInfo().loadReconnectDevice();
					if (VersionType.FFK == BaseApplication.getVersionType()) {
						if (lastDevice != null) {
							getInstance().connectDevice(lastDevice, true);
						}
					} else if (System.currentTimeMillis() - ConnectState.lastChangeTime >= 1500) {
						List<DeviceInfo> renderers = com.elvatro.discovery.DeviceManager
								.getInstance().getRendererList();
						DeviceInfo target = null;
						if (!TextUtil.isEmpty(renderers)) {
							// 优先选择非遥控端的设备
							for (DeviceInfo renderer : renderers) {
								if (!renderer.getName().contains("视客遥控_")) {
									target = renderer;
									break;
								}
							}
							if (target == null) {
								target = renderers.get(0);
							}
						} else {
							// With no renderers yet, a search starts and target stays null, so
							// this call connects nothing and a later call can use the results.
							com.elvatro.discovery.DeviceManager.getInstance()
									.startSearch();
						}
						if (!TextUtil.isEmpty(target)) {
							getInstance().connectDevice(target, true);
						}
					}
				}
			} catch (Exception e) {
				Logger.debug(e);
			}
		}
	}

	/**
	 * what code of the delayed connect check posted by connectDevice and cancelled by disconnect.
	 */
	private final int MSG_CONNECT = 1;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
	 * so messages run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_CONNECT: {

				DeviceInfo cd = getCurrentDevice();
				// Still no device 92 s after the attempt counts as a failure; only automatic
				// attempts (arg1 0) report the alarm, carrying the text set in connectDevice.
				if (cd == null) {
					boolean isManualOperation = msg.arg1 == 1;
					if (!isManualOperation) {
						String errorMsg = (String) msg.obj;
						// 上报连接失败告警
						 AppManager
						 .getInstance()
						.reportServiceAlarmForBox("3",
								errorMsg,AlarmCode.CANNOTCONNECT.getValue());
					}

				} else {

					// Tag for the connect statistic: box devices use innerMode with the stored
					// serial and appkey and close the failure alarm; an SKBOX uses its model name
					// plus Model, e.g. X1 gives X1Model, or weaklinkModel when the name is empty.
					String tag = "innerMode";
					String serial = "";
					String appkey = "";
					if (cd.isBoxDevice()) {
                        AppManager
                                .getInstance().closeServiceAlarm(AlarmCode.CANNOTCONNECT.getValue());
						serial = SharePrefs.getInstance().getString("boxSerialNumber", "");
						appkey = SharePrefs.getInstance().getString("boxAppkey", "");
					} else {// 如果是设备为 弱联网设备 或者 盒子
						if (cd.getDeviceType() == FFKDeviceType.SKBOX) {
							tag = cd.getModelName();
							tag = TextUtil.isEmpty(tag) ? "weaklinkModel" : tag
									+ "Model";
						}
					}

					// An XMPPBOX overrides the tag with outerMode and the stored serial and
					// appkey.
					if (getCurrentDevice().getDeviceType() == FFKDeviceType.XMPPBOX) {

						tag = "outerMode";
						serial = SharePrefs.getInstance().getString("boxSerialNumber", "");
						appkey = SharePrefs.getInstance().getString("boxAppkey", "");
					}

					DataReportManager.getInstance().reportDeviceConnect(
							BaseApplication.getAppContext(),
							BaseApplication.channelId, serial, appkey, tag);
				}
			}
				break;
			// Posted by disconnect one second after its call and forwarded as an event bus
			// message.
			case 4005:{
				BaseApplication.eventBus.post(new EventMessage(4005));
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Picks the adapter from the device type (other types keep the current one), then lets that
	 * adapter connect; a null device or no adapter returns false.
	 */
	public boolean connectDevice(DeviceInfo device, boolean isActiveConnect) {
		boolean doResult = false;

		if (device != null) {
			if (device.getDeviceType() == FFKDeviceType.SKBOX) {
				adapter = SKDeviceAdapter.getInstance();
			} else if (device.getDeviceType() == FFKDeviceType.XMPPBOX) {
				adapter = XmppDeviceManager.getInstance();
			}

			DeviceInfo currentDevice = this.getCurrentDevice();
			// Reconnecting the device that is already current schedules no check.
			if (currentDevice == null
					|| !currentDevice.getId().equals(device.getId())) {
				Message msg = Message.obtain();
				msg.what = MSG_CONNECT;
				msg.arg1 = isActiveConnect ? 1 : 0;// 记录是否是手动操作
				msg.obj = "找到设备无法连接" + "\r\n" + device.getDescription();// 消息内容
				// Removing the pending check first means only the latest attempt is judged, 92000
				// ms (92 s) after it was made.
				handler.removeMessages(MSG_CONNECT);

                handler.sendMessageDelayed(msg, 92000L);
			}
			if (adapter != null) {
                doResult = adapter.connectDevice(device, isActiveConnect);
			}
		}
		return doResult;
	}

	/**
	 * 发送XMPP协议数据
	 */
	public boolean sendProtocolData(IDFProtocolData idfProtocolData) {
        // Sends only through the XMPP adapter; with any other adapter or null data it returns
        // false without sending.
        return idfProtocolData != null && adapter instanceof XmppDeviceManager &&
                ((XmppDeviceManager) adapter).sendProtocolData(idfProtocolData);
    }

	/**
	 * 自动开启同步
	 *
	 * @param action
	 */
	public void startSyncStatus(Action action) {
		// canSyncStatus is false while polling is off or was stopped under 2 s ago, so a call then
		// restarts the timer; a timer that has ticked and was last stopped longer ago is left
		// running.
		if (this.getCurrentDevice() != null && !this.canSyncStatus()) {
			this.startStatusTimer(action);
		}
	}

	/**
	 * 状态同步的定时器和任务
	 */
	private Timer syncTimer = null;
	private TimerTask syncTask = null;
	/**
	 * Set true by every tick of the task and false by stopSyncStatus; read by canSyncStatus.
	 */
	private boolean syncing = false;

	/**
	 * 开启一个定时器每隔1.8秒同步一次电视端状态
	 */
	public void startStatusTimer(final Action action) {

		// Stopping first keeps at most one timer alive and also stamps lastSyncStop.
		this.stopSyncStatus();
		syncTask = new TimerTask() {

			@Override
			public void run() {
				try {
					// Set on each tick even when no device is connected.
					syncing = true;
					if (getCurrentDevice() != null) {
						// Only EASYAPP sends anything: a status query built from the server time,
						// sent as Cmd.STATUS and dropped by sendProtocolData unless the XMPP
						// adapter is active.
						if (Action.EASYAPP.getValue().equals(action.getValue())) {
							String statusQueryCommand = TvCommandBuilder
									.statusQueryCommand(BaseApplication
											.getServerTime());
							Logger.info("状态同步： " + statusQueryCommand);
							IDFProtocolData idfProtocolData = new IDFProtocolData(
									action, Cmd.STATUS, statusQueryCommand);
							sendProtocolData(idfProtocolData);
						} else if (Action.EASYPLAY.getValue().equals(
								action.getValue())) {
						}
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		};
		// A daemon Timer does not keep the JVM alive; the first run is immediate and each later
		// run follows 1800 ms after the previous one.
		syncTimer = new Timer(true);
		syncTimer.schedule(syncTask, 0, 1800);
	}

	public void release() {
		Logger.debug("=======release=======");
		this.stopSyncStatus();
	}

	/**
	 * Time of the last stop in ms since the epoch; 0 until the first stop.
	 */
	private long lastSyncStop = 0;

	/**
	 * Example: stopped at t, asked at t+1500 gives false; at t+2500 it returns the syncing flag,
	 * true only if a tick has run since a restart.
	 */
	public boolean canSyncStatus() {
		if (System.currentTimeMillis() - lastSyncStop < 2000) {
			return false;
		}
		return syncing;
	}

	/**
	 * Stamps the stop time and clears syncing before cancelling, so a later start builds a new
	 * timer and task.
	 */
	public void stopSyncStatus() {
		Logger.info("=======stopSyncStatus========");
		lastSyncStop = System.currentTimeMillis();

		syncing = false;

		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer.purge();
			syncTimer = null;
		}
		if (syncTask != null) {
			syncTask.cancel();
			syncTask = null;
		}
	}

	/**
	 * Only the SK adapter accepts a session id; otherwise false.
	 */
	public boolean setSessionId(String sessionId) {
		if (adapter instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) adapter).setSessionId(sessionId);
		}
		return false;
	}

	/**
	 * 
	 * 加载盒子上停靠面板信息
	 * 
	 * 
	 */
	public boolean loadStbAppList() {
		// With the XMPP adapter active the panel list still loads through the SK singleton; with
		// no adapter after init it returns false.
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) adapter).loadStbAppList();
		} else if (adapter instanceof XmppDeviceManager) {
			return SKDeviceAdapter.getInstance().loadStbAppList();
		}
		return false;
	}

	/**
	 * 
	 * 启动应用程序
	 * 
	 * 
	 */
	public boolean startApp(Context context, AppDetail appDetail) {
		// The SK adapter starts the app directly; the XMPP adapter launches through itself only in
		// the FFK version, else through SK. The start is reported only when it succeeded.
		boolean flag = false;
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter instanceof SKDeviceAdapter) {
			flag = ((SKDeviceAdapter) adapter).startApp(appDetail);
		} else if (adapter instanceof XmppDeviceManager) {
			if (appDetail == null) {
				return false;
			}
			if (BaseApplication.getVersionType() == VersionType.FFK) {
				flag = ((XmppDeviceManager) adapter).launchApp(context,
						appDetail);
			} else {
				flag = SKDeviceAdapter.getInstance().startApp(appDetail);
			}
		}
		if (flag) {

			DataReportManager.getInstance().reportStartApp(context,
					appDetail.getCategoryID(), appDetail.getSubjectID(),
					appDetail.getPanelID(), appDetail.getPanelType(),
					appDetail.getAppFilePackage(), appDetail.getAppId());
		}
		return flag;
	}

	/**
	 * @param appID
	 *            应用ID
	 * @param apkUrl
	 *            安装包地址
	 * @param pkg
	 *            包名
	 * @param appName
	 *            应用名
	 * @param versionCode
	 *            版本
	 * @return
	 */
	public boolean installApp(String appID, String apkUrl, String pkg,
			String appName, int versionCode) {
		// Installs through SKDeviceAdapter whichever adapter is active; false when no adapter can
		// be set up.
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) adapter).installApp(appID, apkUrl, pkg,
					appName, versionCode);
		} else if (adapter instanceof XmppDeviceManager) {
			return SKDeviceAdapter.getInstance().installApp(appID, apkUrl,
					pkg, appName, versionCode);
		}
		return false;
	}

	/**
	 * 
	 * 卸载应用程序
	 * 
	 * 
	 */
	public boolean unInstallApp(String packageName) {
		// Uninstalls through SKDeviceAdapter whichever adapter is active; false when none can be
		// set up.
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) adapter).unInstallApp(packageName);
		} else if (adapter instanceof XmppDeviceManager) {
			return SKDeviceAdapter.getInstance().unInstallApp(packageName);
		}
		return false;
	}

	/**
	 * 
	 * 控制设备
	 * 
	 * 
	 */

	public boolean controlByKey(String keyValue) {
		return controlByKey(keyValue, false);
	}

	/**
	 * The key name is mapped to a code with the key map of the current version type. While
	 * BaseApplication.isDataLoaded is set, the key goes to the HDMI path of the XMPP singleton and
	 * true is returned; otherwise the adapter's doControl result is returned. No current device
	 * gives false.
	 */
	public boolean controlByKey(String keyValue, boolean isLongPress) {
		boolean doResult = false;
		DeviceInfo device = this.getCurrentDevice();

		if (device != null) {
			Logger.debug("doControl(String keyValue, Integer deviceType)");
			int keyCode = RemoteKeyCodes.getKeyMap(
					BaseApplication.getVersionType().getValue()).get(keyValue);
			if (adapter == null) {
				this.initAdapter();
			}
			if (BaseApplication.isDataLoaded) {
				XmppDeviceManager.getInstance().sendKeyToHdmi(keyCode,
						isLongPress);
				return true;
			} else {
				// adapter is non-null here, since getCurrentDevice only returns a device when
				// adapter is set.
				doResult = adapter.doControl(keyCode, isLongPress);
			}
		}
		return doResult;
	}

	/**
	 * Sends a raw key code straight to the adapter, skipping the key map and the HDMI path.
	 */
	public boolean sendControlCode(int keyCode) {
		boolean doResult = false;
		DeviceInfo device = this.getCurrentDevice();

		if (device != null) {
			Logger.debug("doControl(String keyValue, Integer deviceType)");

			if (adapter == null) {
				this.initAdapter();
			}
			doResult = adapter.doControl(keyCode, false);
		}
		return doResult;
	}

	/**
	 * 
	 * 播放视频
	 * 
	 * 
	 */
	public boolean playVideo(String pkgName, String appName, String downloadUrl,
                             String playUrl, PlayType playType, Activity activity,
                             PlayInfo playInfo, VobAndVod vobAndVod) {
		// Event 9005 is posted before dispatch whatever the outcome; the XMPP adapter plays
		// through itself only in the FFK version, else through SK.
		boolean flag = false;
		if (adapter == null) {
			this.initAdapter();
		}
		BaseApplication.eventBus.post(new EventMessage(9005));
		if (adapter instanceof XmppDeviceManager) {
			if (BaseApplication.getVersionType() == VersionType.FFK) {
				flag = ((XmppDeviceManager) adapter).play(pkgName, appName,
						downloadUrl, playUrl, playType, activity, playInfo,
						vobAndVod);
			} else {
				flag = SKDeviceAdapter.getInstance().play(pkgName, appName,
						downloadUrl, playUrl, playType, activity, playInfo,
						vobAndVod);
			}
		} else if (adapter instanceof SKDeviceAdapter) {

			flag = ((SKDeviceAdapter) adapter).play(pkgName, appName,
					downloadUrl, playUrl, playType, activity, playInfo, vobAndVod);
		}
		// A VOD start is reported only on success with play info present.
		if (flag && playInfo != null && playType.equals(PlayType.VOD)) {
			DataReportManager.getInstance().reportStartVod(activity,
					playInfo.getFirstCategoryID(),
					playInfo.getSecondCategoryID(), playInfo.getResourceCode(),
					"tv");
		}

		return flag;
	}

	/****
	 * 获取应用的安装状态
	 *
	 */
	public boolean getInstallStatus(String packageName) {
		// Lazily sets up the adapter; with none it reports false.
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter instanceof SKDeviceAdapter) {
            return ((SKDeviceAdapter) adapter).getInstallStatus(packageName);
        } else if (adapter instanceof XmppDeviceManager) {
            // On XMPP, sTvLiveRemotePackage always reports false; other packages are checked
            // through SKDeviceAdapter.
            if (!AppConstants.sTvLiveRemotePackage.equals(packageName)) {
                return SKDeviceAdapter.getInstance().getInstallStatus(packageName);
            } else {
                return false;
            }
		} else {
			return false;
		}
	}

	/**
	 * 断开
	 */
	public boolean disconnect() {
		// Clears the logged-in flag, cancels any pending connect check so no alarm or statistic
		// follows, and schedules message 4005 one second later; returns the adapter's disconnect
		// result, false with no adapter.
		BaseApplication.isLoggedIn = false;
		if (adapter == null) {
			this.initAdapter();
		}
		handler.removeMessages(MSG_CONNECT);
		handler.sendEmptyMessageDelayed(4005, 1000);
		return adapter != null && adapter.disconnectDevice();
	}

	/**
	 * True only for a connected MMKBOX or box device.
	 */
	public boolean isControllable() {
		boolean isIdle = false;
		if (this.getCurrentDevice() != null) {
			if (this.getCurrentDevice().getDeviceType() == FFKDeviceType.MMKBOX) {
				isIdle = true;
			} else if (this.getCurrentDevice().isBoxDevice()) {
				isIdle = true;
			}
		}
		return isIdle;
	}

	/**
	 * Returns null when the network type is null or no adapter is set; otherwise the device comes
	 * from the active adapter, and with type 0 an SK adapter yields null.
	 */
	public synchronized DeviceInfo getCurrentDevice() {

		DeviceInfo dev = null;

		Integer netType = DeviceUtils.getActiveNetworkType(BaseApplication
				.getAppContext());

		if (netType != null && adapter != null) {

			// 网络类型为0时只取XMPP连接的设备
			if (netType.intValue() == 0) {
				if (adapter instanceof XmppDeviceManager) {
					dev = ((XmppDeviceManager) adapter).getActiveDevice();
				}
			} else if (adapter instanceof SKDeviceAdapter) {
				dev = ((SKDeviceAdapter) adapter).getCurrentDevice();
			} else if (adapter instanceof XmppDeviceManager) {
				dev = ((XmppDeviceManager) adapter).getActiveDevice();
			}
		}

		return dev;
	}

	/**
	 * Only the SK adapter provides a list; otherwise null.
	 */
	public List<DeviceInfo> getDeviceList() {
		List<DeviceInfo> devices = null;
		if (adapter instanceof SKDeviceAdapter) {
			devices = ((SKDeviceAdapter) adapter).getDeviceList();
		} else if (adapter instanceof XmppDeviceManager) {

		}
		return devices;
	}

	/**
	 * Only the XMPP adapter can exit to home; otherwise false.
	 */
	public boolean exitToHome() {
		boolean exited = false;
		if (adapter instanceof XmppDeviceManager) {
			exited = ((XmppDeviceManager) adapter).exitToHome();
		}
		return exited;
	}

	/**
	 * Cached panel apps come from SKDeviceAdapter whenever any adapter is set; null otherwise.
	 */
	public List<APPInfo> getCachedAppList() {
		List<APPInfo> apps = null;
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter instanceof SKDeviceAdapter) {
            apps = ((SKDeviceAdapter) adapter).getCachStbAppList();
        } else if (adapter instanceof XmppDeviceManager) {
            apps = SKDeviceAdapter.getInstance().getCachStbAppList();
        }
		return apps;
	}

	/**
	 * Clears the adapter's device list; nothing happens if no adapter can be set up.
	 */
	public void clearDevices() {
		if (adapter == null) {
			this.initAdapter();
		}
		if (adapter != null) {
			adapter.clearDevice();
		}
	}

	public List<DeviceInfo> getDevices(boolean reset) {
        // The FFK version has no device list and returns null; others return getDeviceList.
        return VersionType.FFK.equals(BaseApplication.getVersionType()) ? null : this.getDeviceList();
    }
}
