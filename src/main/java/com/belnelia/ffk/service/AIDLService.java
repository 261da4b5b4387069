/*
 * Exposes a binder through which a bound client registers a UserConfig callback, casts a video to
 * the currently connected device, records watch history, queries or connects devices, reads and
 * writes shared preference strings, and sends a back key with a session id. The callback is stored
 * both in a field and in BaseApplication.userConfig, and castVideo reads the static copy, so a
 * client sees cast status only after registerCallback. Casting picks its path by device kind: a
 * set-top box gets a player command through DeviceManager, while a UPnP or LEBOBOX device gets the
 * URL through DlnaPlayer. Any other device gets a SHOW_INSTALL status and the cast fails. A
 * successful cast also saves a bookmark on the main thread.
 */
package com.belnelia.ffk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.weikan.wkyk.IAidlService.AidlStub;
import com.weikan.wkyk.UserConfig;

import java.util.List;

public class AIDLService extends Service {

	/**
	 * Most recent client callback; onUnbind and unregisterCallback set it back to null.
	 */
	private UserConfig callback;
	
	/**
	 * One stub instance is shared by every binding, because onBind returns this same object each
	 * time.
	 */
	AidlStub binder = new AidlStub() {

		@Override
		public void registerCallback(UserConfig userConfig) throws RemoteException {
			Logger.debug("getServerHarlanInfo");
			// Written to the static as well because castVideo and other app code read
			// BaseApplication.userConfig, not this field.
			AIDLService.this.callback = userConfig;
			BaseApplication.userConfig = AIDLService.this.callback;
		}

		@Override
		public void unregisterCallback() {
			Logger.debug("unRegisterCallback");
			AIDLService.this.callback = null;
			BaseApplication.userConfig = null;
		}

		@Override
		public void heartbeat() {
		}

		@Override
		public boolean castVideo(String name, String url, int position, String webName, String objId,
				String logoUrl) {
			boolean isOpendOnTV = false;
			// Both are read once at entry, so a callback registered mid-cast is not used; activity
			// may be null.
			final Activity activity = BaseApplication.currentActivity;
			final UserConfig config = BaseApplication.userConfig;

			// Broadcast text is the default command; it is replaced below only for a set-top box
			// when the build is the FFK version.
			String keyDesc = TvCommandBuilder.openPlayerBroadcastText(
					name,
					url
			);

			// 获取当前连接设备
			DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
			// With no connected device the client gets no status callback at all, only the false
			// return.
			if (currentDevice == null) {
				Logger.error("全网视频投屏时连接设备为空");
				return false;
			} else {
				if (currentDevice.isStbDevice()) {
					if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
						keyDesc = TvCommandBuilder.openPlayerCommand(
								name,
								url
						);
					}
					Logger.debug("cmd====" + keyDesc);
					try {
						// An exception is logged and leaves isOpendOnTV false, so the client then
						// receives DLNA_STATUS_START_FAILURE.
						isOpendOnTV = DeviceManager.getInstance().playVideo(AppConstants.sTvLiveRemotePackage, "", "", keyDesc, PlayType.NETWORK_VIDEO, activity, null, null);
					} catch (Exception e) {
						Logger.error(e);
					}
				} else {
					// A UPnP device or a LEBOBOX counts as opened as soon as pushVideo returns; no
					// result from the push is checked.
					if (currentDevice.getUpnpDevice() != null || currentDevice.getDeviceType() == FFKDeviceType.LEBOBOX) { //投乐播
						DlnaPlayer.getInstance().setMode(3);
						DlnaPlayer.getInstance().pushVideo(activity, name, url, position, DlnaPlayer.getInstance().listener);
						isOpendOnTV = true;
					} else {
						try {
							// Neither castable kind: the client is asked to show an install
							// prompt, and the failure status follows below as well.
							if (config != null) {
								config.notifyStatus("SHOW_INSTALL");
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						isOpendOnTV = false;
					}
				}
				Logger.debug("AIDLService   isOpendOnTV=" + isOpendOnTV);
				if (isOpendOnTV) {
					try {
						if (config != null) {
							config.notifyStatus("DLNA_STATUS_START_SUCCESS");
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					// objId serves as both the record id and the web address; type and history
					// type are fixed values shared with recordHistory.
					BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
					bookMarkAndFavorite.setObjId(objId);
					bookMarkAndFavorite.setType("allVideo");
					bookMarkAndFavorite.setHistoryType("6");
					bookMarkAndFavorite.setName(name);
					bookMarkAndFavorite.setWebName(webName);
					bookMarkAndFavorite.setWebAddress(objId);
					bookMarkAndFavorite.setLogoUrl(logoUrl);

					final BookMarkAndFavorite castRecord = bookMarkAndFavorite;
					// saveBookmark runs later on the main looper, so this binder call returns
					// without waiting for the save.
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							AppManager.getInstance().saveBookmark(castRecord);
						}
					});
				} else {
					try {
						if (config != null) {
							config.notifyStatus("DLNA_STATUS_START_FAILURE");
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			return isOpendOnTV;
		}

		@Override
		public void recordHistory(String name, String url,
								  int position, String webName, String objId, String logoUrl) {

			// Throttled on server time, and lastSyncTime is updated even when skipped: with
			// lastSyncTime 0, calls at 2000, 2600 and 3200 save only the first, since each later
			// call is only 600 past the previous one.
			if (BaseApplication.getServerTime() - BaseApplication.lastSyncTime > 1000) {
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
				bookMarkAndFavorite.setObjId(objId);
				bookMarkAndFavorite.setType("allVideo");
				bookMarkAndFavorite.setHistoryType("6");
				bookMarkAndFavorite.setName(name);
				bookMarkAndFavorite.setWebName(webName);
				bookMarkAndFavorite.setWebAddress(objId);
				// An empty logo URL is replaced by a fixed value so the saved record always
				// carries one.
				if (TextUtil.isEmpty(logoUrl)) {
					bookMarkAndFavorite.setLogoUrl("2130903289");
				} else {
					bookMarkAndFavorite.setLogoUrl(logoUrl);
				}
				final BookMarkAndFavorite record = bookMarkAndFavorite;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						AppManager.getInstance().saveBookmark(record);
					}
				});
			}
			BaseApplication.lastSyncTime = BaseApplication.getServerTime();
		}

		@Override
		public String getCurrentDeviceId() {
			String currentDeviceId = "";
			DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
			// With no current device, the first discovered renderer is connected with a false flag
			// and its id is returned at once; with no renderers the result is the empty string.
			if (currentDevice == null) { // 已挂
				List<DeviceInfo> devices = com.elvatro.discovery.DeviceManager.getInstance().getRendererList();

				if (!TextUtil.isEmpty(devices)) {
					DeviceManager.getInstance().connectDevice(devices.get(0), false);
					currentDeviceId = devices.get(0).getDeviceId();
				}
			} else {
				currentDeviceId = currentDevice.getDeviceId();
			}
			return currentDeviceId;
		}

		@Override
		public void connectDevice(String deviceId, boolean force) {
			DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDevice();
			// Without a current device no connection is attempted; the user is sent to
			// ConnectDeviceActivity instead, and only if an activity is in front.
			if (currentDeviceInfo == null) {
				Activity activity = BaseApplication.currentActivity;
				if (activity != null) {
					Intent sender =new Intent();
					sender.setClass(activity, ConnectDeviceActivity.class);
					activity.startActivity(sender);
				}
			} else {
				// A non-empty deviceId connects a new DeviceInfo that carries only that id;
				// otherwise the current device is reconnected.
				if (!TextUtil.isEmpty(deviceId)) {
					currentDeviceInfo = new DeviceInfo().setDeviceId(deviceId);
				}
				if (currentDeviceInfo != null) {
					DeviceManager.getInstance().connectDevice(currentDeviceInfo, false);
				}
			}

		}

		@Override
		public void ensureDeviceConnected(boolean flag) {
			if (BaseApplication.currentActivity != null) {
				AppHelper.ensureDeviceConnected(BaseApplication.currentActivity, null, flag);
			}
		}

		@Override
		public int getVersionValue() {
			// Reports the FFK value when the build is not FFK, no SK adapter device is current and
			// an XMPP device is active; otherwise it reports the build's own version value.
			return BaseApplication.getVersionType() != VersionType.FFK && SKDeviceAdapter.getInstance().getCurrentDevice() == null
					&& XmppDeviceManager.getInstance().getActiveDevice() != null ? VersionType.FFK.getValue()
					: BaseApplication.getVersionType().getValue();
		}
		/**
		 * 获取共享中的字段
		 * @param param 字段名称
		 */
		@Override
		public String getSharedString(String param) {
			SharePrefs.getInstance().getString(param, "");
			// A missing key yields the empty string.
			return SharePrefs.getInstance().getString(param, "");
		}
		
		/**
		 * 共享一个字段
		 * @param key  字段名称
		 * @param value  字段值
		 */
		@Override
		public void putSharedString(String key, String value) {
			SharePrefs.getInstance().putString(key, value);
		}

		@Override
		public void exitAndSetSession(String sessionID) {
			// The back key goes to the device before the new session id is stored.
			DeviceManager.getInstance().controlByKey("KEYCODE_BACK");
			DeviceManager.getInstance().setSessionId(sessionID);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		callback = null;
		return super.onUnbind(intent);
	}

}
