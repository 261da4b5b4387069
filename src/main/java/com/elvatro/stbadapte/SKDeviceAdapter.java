/*
 * Keeps a single adapter that finds set-top boxes on the Wi-Fi network, connects to one, and sends
 * it app management, remote-key and playback requests. Discovery runs on a background thread
 * through DeviceSearcher, and its hits become DeviceInfo records that addDevice merges into the
 * static deviceList, sometimes starting an auto-connect to the last connected box. connectDevice
 * stores its target in tempDevice and starts TvConnectionManager; the listeners registered in init
 * get its callbacks and, on a successful "connected" status, make tempDevice the currentDevice.
 * Most requests need either currentDevice or an active XmppDeviceManager device. Outcomes go to
 * the rest of the app as EventMessage codes on BaseApplication.eventBus, and a main-looper Handler
 * resets the connect state if success does not arrive in time.
 */
package com.elvatro.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.elvatro.been.APPInfo;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.discovery.DeviceManager;
import com.elvatro.discovery.WifiUtils;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.discovery.HeartbeatManager;
import com.elvatro.stbadapte.discovery.StbBroadcastReceiver;
import com.elvatro.stbadapte.sk.search.DeviceSearchListener;
import com.elvatro.stbadapte.sk.search.DeviceSearcher;
import com.elvatro.stbadapte.sk.tvengine.TvConnectionManager;
import com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener;
import com.elvatro.stbadapte.sk.tvengine.listener.InstallProgressListener;
import com.elvatro.stbadapte.sk.tvengine.listener.TvStatusListener;
import com.elvatro.stbadapte.sk.tvengine.protocol.TvProtocolHelper;
import com.belnelia.enums.ConnectState;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.app.download.manager.DownloadManager;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 机顶盒管理器
 * 
 */
public class SKDeviceAdapter extends StbAdapter {

	/**
	 * Holds the lazily created singleton. It is volatile so the double-checked lock in getInstance
	 * hands other threads a fully constructed instance.
	 */
	private static volatile SKDeviceAdapter stbManager = null;

	/**
	 * Devices found by discovery, shared statically. A copy-on-write list lets addDevice and
	 * getDeviceList iterate while the search thread appends.
	 */
	public static List<DeviceInfo> deviceList = new CopyOnWriteArrayList<DeviceInfo>();
	public static Map<String,DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();
	/**
	 * Cached app list of the active box. onAppInfoLoaded replaces it as a whole, and clearAppList
	 * and connectDevice empty it.
	 */
	public static List<APPInfo> appInfoList = new CopyOnWriteArrayList<APPInfo>();
	/**
	 * Set from connectDevice's isAutoConnect argument. The timeout handler and connectSuccess post
	 * event 9001 only when it is false, and the timeout handler sets it back to true.
	 */
	public static boolean mAutoConnect = true;// 本次连接,是扫描结果触动的

	private Context context;
	/**
	 * Box this adapter is connected to. It is written only through setCurrentDevice and read
	 * through getCurrentDevice, which can hide it from some callers.
	 */
	private DeviceInfo currentDevice;
	/**
	 * Box that connectDevice last started a handshake with. connectSuccess makes it current, and
	 * setSessionId does nothing while it is null.
	 */
	private DeviceInfo tempDevice = null;
	/**
	 * Message code for the connection timeout that connectDevice posts and connectSuccess removes.
	 */
	private final int CONNECTSTATE_UNKNOWN = 1;

	/**
	 * Bound to the main Looper, so its messages are delivered whichever thread first builds the
	 * singleton.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		// Runs only if the delay set in connectDevice passes before connectSuccess removes the
		// message. The BOX_CONNECTING state that connectDevice set then falls back to UNKNOWN.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONNECTSTATE_UNKNOWN:
				Logger.info("连接超过1分钟后状态复原");
				BaseApplication.connectState = ConnectState.UNKNOWN;
				if(!mAutoConnect){
					BaseApplication.eventBus.post(new EventMessage(9001));
				}
				mAutoConnect = true;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Private, so the only instance comes from getInstance. init therefore registers the
	 * TvConnectionManager listeners once.
	 */
	private SKDeviceAdapter() {
		init();
	}

	/**
	 * Double-checked locking. The first null test skips the lock once the instance exists, and the
	 * second test inside the lock stops two racing threads from both constructing one.
	 */
	public static SKDeviceAdapter getInstance() {
		if (stbManager == null) {
			// A Looper is prepared for a first call from a thread without one, and only there,
			// as Looper.prepare throws if the thread already has a Looper.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			synchronized (SKDeviceAdapter.class) {
				if (stbManager == null) {
					stbManager = new SKDeviceAdapter();
				}
			}
		}
		return stbManager;
	}

	/**
	 * 各种监听初始化
	 */
	private void init() {
		// Application context, kept for the adapter's lifetime. It is used for SSID lookups and
		// for starting ConnectDeviceActivity from doControl.
		context = BaseApplication.getAppContext();
		TvConnectionManager.getInstance().setAppInfoListener(new AppInfoListener() {
			@Override
			public void onAppInfoLoaded(List<APPInfo> apps) {
				try{
					Logger.debug("===========SKDeviceAdapter onAppInfoLoaded");
					
					// A null or empty result leaves the cache as it was, but event 4002 is still
					// posted with that result.
					if(!TextUtil.isEmpty(apps)){
						// 去除包名重复的应用
						for(int i=0;i<apps.size()-1;i++){
							for(int j=apps.size()-1;j>i;j--){
								if(apps.get(j).getAppFilePackage().equals(apps.get(i).getAppFilePackage())){
									apps.remove(j);
								}
							}
						}
						try{
							synchronized (appInfoList) {
								appInfoList.clear();
								appInfoList.addAll(apps);
							}
						}catch (Exception e) {
							Logger.error(e);
						}
					}
					
					// Posted whether or not the cache changed, and it carries the deduplicated
					// list.
					BaseApplication.eventBus.post(new EventMessage(4002, apps));
				}catch (Exception e) {
					Logger.error(e);
				}
			}
		});
		TvConnectionManager.getInstance().setStatusListener(new TvStatusListener() {
			@Override
			public void onStatus(String methodName, String pkgName, boolean isOK) {
				// Every status is packed into a map with the keys methodName, packageName and
				// status. The requestSessionId branch and the fallback branch post that map.
				Logger.debug("===========SKDeviceAdapter onStatus:"+methodName+"|"+pkgName+"|"+isOK);
				Map map = new HashMap();
				map.put("methodName", methodName);
				map.put("packageName", pkgName);
				map.put("status", isOK);
				// A session result always posts 4006. On success, userConfig.onSessionReady is
				// also called, and a RemoteException from it is only printed.
				if ("requestSessionId".equals(methodName)){
					BaseApplication.eventBus.post(new EventMessage(4006, map));
					if(isOK){
						if(BaseApplication.userConfig!=null){
							try {
								BaseApplication.userConfig.onSessionReady();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}else if ("connected".equals(methodName)){
					//清除连接设备的状态
					XmppDeviceManager.getInstance().setCurrentDevice(null);
					// The XMPP device is cleared whatever the outcome. Only a successful
					// connection goes on to connectSuccess, which makes tempDevice current.
					if(isOK){
						connectSuccess();
					}
				}else if("startUpdate".equals(methodName)&&TextUtil.isEmpty(pkgName)){
					BaseApplication.eventBus.post(new EventMessage(4007, null));
				}else{
					// A successful uninstall reloads the app list so the cache drops the removed
					// app. The status is still posted as 4003.
					if("unInstallApp".equals(methodName) && isOK){
						// 触发应用列表刷新
						loadStbAppList();
					}
					BaseApplication.eventBus.post(new EventMessage(4003, map));
				}
		
			}
		});
		TvConnectionManager.getInstance().setInstallListener(new InstallProgressListener() {
			@Override
			public void onInstallProgress(final String pkgName, int type, double number) {
				Logger.info("【安装应用】","安装应用的过程：" + number + "|" + pkgName + "|" + type);

				// For type 0, the progress value chooses the status of the package's DownloadInfo:
				// 100 sets 456, 0 sets 345 and -1 sets 789. Other values leave the status alone,
				// and packages with no entry in downloadInfoMap are skipped.
				if (type == 0) {
					if (number == 100) {
						if (BaseApplication.downloadInfoMap.get(pkgName) != null){
							BaseApplication.downloadInfoMap.get(pkgName).setStatus(456);
						}
					}else if (number == 0){
						if (BaseApplication.downloadInfoMap.get(pkgName) != null){
							BaseApplication.downloadInfoMap.get(pkgName).setStatus(345);
						}
					} else if (number == -1){
						if (BaseApplication.downloadInfoMap.get(pkgName) != null){
							BaseApplication.downloadInfoMap.get(pkgName).setStatus(789);
						}
					}
				} else if (type == 1 && number == 0) {//休息5秒后清除记录
					// The list is reloaded at once, and again five seconds later when the download
					// record is removed. Status 567 is set on this thread right after the delayed
					// thread starts, so it covers the wait.
					loadStbAppList();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The sleep runs on its own thread, so the callback returns
								// without blocking. An interrupt skips both the removal and the
								// second reload.
								Thread.sleep(5000);
								BaseApplication.downloadInfoMap.remove(pkgName);
								loadStbAppList();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
					if (BaseApplication.downloadInfoMap.get(pkgName) != null)
						BaseApplication.downloadInfoMap.get(pkgName).setStatus(567);
				}

				// Each progress callback, whatever its type, is rebroadcast as event 4004 with the
				// package, the type and the progress value.
				Map map = new HashMap();
				map.put("packageName", pkgName);
				map.put("status", type);
				map.put("progress", number);
				BaseApplication.eventBus.post(new EventMessage(4004, map));
			}
		});
	}

	@Override
	public void searchDevice(String ssid,int[] codeTypes) {
		try {
			Integer activeNetwork = DeviceUtils.getActiveNetworkType(BaseApplication.getAppContext());
			// Runs only when the active network type is 1, which is the case the final else-branch
			// log reports as being on Wi-Fi.
			if (activeNetwork!=null&&activeNetwork==1) {
				Logger.info("【设备搜索】当前手机IP为" + DeviceUtils.getWifiIp());
				// Stops the searcher and interrupts any earlier scan thread before a new one can
				// start.
				stopSearchDevice();
				// Local cache of earlier results, handed to DeviceSearcher. It is filled, and the
				// shared list cleared, only on a first pass (codeTypes empty) that follows a
				// search with results. Chained passes keep the shared list and pass an empty
				// cache.
				List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
				if (TextUtil.isEmpty(SKDeviceAdapter.deviceList)||!TextUtil.isEmpty(codeTypes)) {
				} else {
					deviceList.addAll(SKDeviceAdapter.deviceList);
					SKDeviceAdapter.deviceList.clear();
					Logger.info("【设备搜索】清除上次搜索到的设备。");
				}
				// Start time for the elapsed-millisecond figures in the search logs.
				final long searchStartTime = System.currentTimeMillis();
				if (!adbSearch) {//如果为true表示上次搜索没有结束,直接忽略此次搜索
					searchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							DeviceSearchListener listener = new DeviceSearchListener() {
								@Override
								public void onDeviceFound(String address, int devType) {
									// The network check is repeated on every hit because the phone
									// can leave Wi-Fi during a scan. Hits that arrive off Wi-Fi
									// are only logged.
									Integer activeNetwork = DeviceUtils.getActiveNetworkType(BaseApplication.getAppContext());
									if (activeNetwork!=null&&activeNetwork==1) {
										// Addresses starting with 0.0.0 are logged and dropped. An
										// address containing "end" marks the end of the scan and
										// clears adbSearch instead of adding a device.
										if (address.startsWith("0.0.0")){
											Logger.error("【设备搜索】搜索到有有问题的设备:"+address + "  " + devType + "  " + (System.currentTimeMillis() - searchStartTime));
										} else if (address.contains("end")){
											adbSearch  = false;
											String searchType = "";
											if (!TextUtil.isEmpty(codeTypes)){
												for ( int i = 0; i < codeTypes.length;i++){
													searchType += codeTypes[i]+",";
												}
											}
											Logger.debug("【设备搜索】搜索结束"+address + ":" + searchType + "，消耗" + (System.currentTimeMillis() - searchStartTime));
										} else {
											Logger.debug("【设备搜索】搜索到设备："+address + ":" + devType + "  " + (System.currentTimeMillis() - searchStartTime));
											// Builds a record from the address, with devType as
											// its code and "adb devtype" as the default brand. Of
											// the listed types, only 6095 and 13511 are marked
											// connectable and given specific names and brands.
											// Types outside the chain get no name here.
											DeviceInfo device = new DeviceInfo();
											device.setAddress(address);
											device.setCode(String.valueOf(devType));
											device.setBrand("adb devtype");
											if (devType == 6095) {
												device.setName(BaseApplication.getInstance().getString(R.string.device_xiaomi_name));
												device.setModel("Xiaomi");
												device.setBrand("Xiaomi");
												device.setConnectable(true);
											} else if(devType == 13511){
												device.setName(UIUtils.getString(R.string.device_tianmao_name));
												device.setModel("www.yunos.com");
												device.setBrand("www.yunos.com");
												device.setConnectable(true);
											} else if(devType == 5555){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("adb devtype");
											} else if(devType == 10079){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("adb devtype");
												device.setBrand("adb devtype");
											} else if(devType == 8051){//CIBN微视听
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("vst devtype");
											} else if(devType == 10080){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("belnelia devtype");
											} else if(devType == 12345){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("qipo devtype");
											} else if(devType == 8899){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("safa devtype");
											} else if(devType == 5001){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("dangbei devtype");
											} else if(devType == 12104){
												device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
												device.setConnectable(false);
												device.setModel("wukong devtype");
											} 
											// Every hit is tagged SKBOX, so connectDevice and
											// getCurrentDevice will accept it.
											device.setDeviceType(FFKDeviceType.SKBOX);
											// If a saved record has the same address, its name,
											// source, brand and connectable flag override the
											// values chosen above.
											DeviceInfo findDevice = new DeviceInfo().findByAddress(device.getAddress());
											if (findDevice!=null) {
												device.setName(findDevice.getName());
												device.setSource(findDevice.getSource());
												device.setBrand(findDevice.getBrand());
												device.setConnectable(findDevice.isConnectable());
											}
											// addDevice merges the hit by address and may start an
											// auto-connect.
											addDevice(device);
										}
									} else {
										Logger.debug("【设备搜索】手机没连接WIFI:"+address + "  " + devType + "  " + (System.currentTimeMillis() - searchStartTime));
									}
								}
							};
							
							try {
								// Flags a running scan while searchDevices and startScan execute.
								// The flag is cleared as soon as startScan returns, before the
								// six-second wait.
								adbSearch = true;
								
								// If the cache is non-empty and the last full search returned
								// under 6000 ms ago, DeviceSearcher gets the cached devices only
								// (last argument true). Otherwise a full search runs and
								// searchTime is restamped. Example: a call 4000 ms after a full
								// search takes the cache-only branch.
								if (!TextUtil.isEmpty(deviceList)&&System.currentTimeMillis()-searchTime<6000){
									Logger.info("【设备搜索】上次搜索与本次时间间隔小于6秒本次只搜索缓存设备");
									DeviceSearcher.searchDevices(deviceList, ssid, codeTypes, true);
								}else {
									DeviceSearcher.searchDevices(deviceList, ssid, codeTypes, false);
									searchTime = System.currentTimeMillis();
								}
								// Short pause between handing over the cache and starting the scan
								// from the phone's Wi-Fi IP.
								Thread.sleep(100);
								DeviceSearcher.startScan(DeviceUtils.getWifiIp(), listener);
								adbSearch  = false;
								// Waits six seconds for late results before choosing the next
								// chained pass. An interrupt from stopSearchDevice throws out of
								// this sleep into the catch, so no further pass starts.
								Thread.sleep(6000);
								
								// Comma-joined codeTypes: {12345,8899} gives "12345,8899,". The
								// contains("5001") test below runs on this string.
								String searchType = "";
								if (!TextUtil.isEmpty(codeTypes)){
									for ( int i = 0; i < codeTypes.length;i++){
										searchType += codeTypes[i]+",";
									}
								}
								
								if (TextUtil.isEmpty(searchType)){
									Logger.info("搜索指定的6095小米 13511天猫 8051CIBN微视听*");
								}
								
								if (TextUtil.isEmpty(searchType)){
									Logger.info("搜索指定的5001当贝*  5555ADB 12345奇珀");
									searchDevice(null, new int[]{8051,5001,5555});
								}else if (searchType.contains("5001")) {
										Logger.info("搜索指定的8899沙发 ");
										searchDevice(null, new int[]{12345,8899});
								} else {
									stopSearchDevice();
								}
							} catch (Exception e) {
								// Any failure, including an interrupt, only clears the running
								// flag.
								adbSearch  = false;
							}
						}
					});
					// Priority 2 is below Thread.NORM_PRIORITY, which is 5.
					searchThread.setPriority(2);
					searchThread.start();
					Logger.info("【设备搜索】开启搜索线程searchThread.start()");
				} else {
					Logger.info("【设备搜索】上次搜索还未结束直接过滤此次搜索");
				}
			} else {
				Logger.info("【设备搜索】没有连接WIFI只有在WIFI下才能搜索");
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	@Override
	public void clearDevice() {
		if(!TextUtil.isEmpty(deviceList)){
			deviceList.clear();
		}
		if(!TextUtil.isEmpty(DeviceManager.getInstance().getRendererList())){
			DeviceManager.getInstance().getRendererList().clear();
		}
	}
		
	/**
	 * Current scan thread, kept so stopSearchDevice can interrupt it.
	 */
	private Thread searchThread = null;
	/**
	 * True while a scan thread is inside searchDevices or startScan. searchDevice does not start a
	 * new thread while it is set.
	 */
	boolean adbSearch = false;
	/**
	 * Time the last full search returned. It sets the six-second window for cache-only searches.
	 */
	private long searchTime;
	
	/**
	 * Can be called when nothing is running. It tells the searcher to stop, clears the flag, and
	 * interrupts and forgets the scan thread if there is one.
	 */
	public void stopSearchDevice() {
		try {
			adbSearch  = false;
			DeviceSearcher.stopSearch();
			if (searchThread != null) {
				Logger.info("【设备搜索】停止上一次搜索stopSearchDevice。");
				searchThread.interrupt();
				searchThread = null;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private int getChannelIdNum = 0;

	@Override
	public synchronized boolean connectDevice(DeviceInfo deviceInfo,boolean isAutoConnect) {
		boolean result = false;
		try {
			if(deviceInfo==null||deviceInfo.getDeviceType() != FFKDeviceType.SKBOX){
				Logger.error("传入的设备为空或不是SK设备，不能连接");
				return result;
			}
			Integer activeNetwork = DeviceUtils.getActiveNetworkType(BaseApplication.getAppContext());
			if (activeNetwork!=null&&activeNetwork==1) {
				BaseApplication.connectState = ConnectState.BOX_CONNECTING;
				Logger.debug("connectDevice:" + deviceInfo.toString());

				// Drops any XMPP-linked device before the box connection begins.
				XmppDeviceManager.getInstance().disconnectDevice();

				DeviceInfo lastDeviceInfo = getCurrentDevice();
				// For the same address, a device that is still connected is refreshed and the SSID
				// recorded, and the call returns without a new handshake. Devices with model
				// "booslink devtype" always go through the full handshake.
				if (lastDeviceInfo != null&&lastDeviceInfo.getAddress().equals(deviceInfo.getAddress())&&!"booslink devtype".equals(deviceInfo.getModel())) {
					if (lastDeviceInfo.isConnected()) {
						BaseApplication.connectedSsid = WifiUtils.getSsid(context);
						deviceInfo.refresh();
						BaseApplication.connectState = ConnectState.UNKNOWN;
						return true;
					}
				} 
				
				// Resets the receive timestamp and the cached apps so data from the previous box
				// is not reused.
				StbBroadcastReceiver.lastReceiveTime = 0;
				clearAppList();
				
				if(isAutoConnect&&!deviceInfo.isBound() && !"www.yunos.com".equals(deviceInfo.getModel())
						&& !"Xiaomi".equals(deviceInfo.getModel())){
					return true;
				}
				stopSearchDevice();

				if (deviceInfo.getDeviceType() == FFKDeviceType.SKBOX) {
					// getCurrentDevice returns null during the handshake, so requests that need a
					// box wait until connectSuccess makes tempDevice current.
					tempDevice = deviceInfo;//建立连接获取设备后才会设置真实连接设备
					setCurrentDevice(null);
					mAutoConnect = isAutoConnect;
					TvConnectionManager.getInstance().connect(deviceInfo,"", AppConstants.sTvLiveRemotePackage,isAutoConnect);
					// Replaces any pending timeout: 7000 ms for automatic connects and 90000 ms
					// for connects the user started. If connectSuccess has not removed it by then,
					// the handler sets connectState back to UNKNOWN.
					if(mHandler!=null){
						mHandler.removeMessages(CONNECTSTATE_UNKNOWN);
						if(isAutoConnect){
							mHandler.sendEmptyMessageDelayed(CONNECTSTATE_UNKNOWN, 7000);
						}else {
							mHandler.sendEmptyMessageDelayed(CONNECTSTATE_UNKNOWN, 90000);
						}
					}

				}
			} else {
				// Off Wi-Fi, the state is reset and false returned before any connection work.
				BaseApplication.connectState = ConnectState.UNKNOWN;
				return result;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return true;
	}

	/**
	 * Returns a snapshot copy, so callers can change the result without touching the shared list.
	 */
	public List<DeviceInfo> getDeviceList() {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		if (!TextUtil.isEmpty(deviceList)) {
			for (DeviceInfo device : deviceList) {
				list.add(device);
			}
		}
		return list;
	}

	/**
	 * Every change, including clearing the device, resets the broadcast receive time and the retry
	 * count, stamps the state-change time and posts 4005.
	 */
	public void setCurrentDevice(DeviceInfo currentDevice) {
		StbBroadcastReceiver.lastReceiveTime = 0;
		AppConstants.sRetryCount = 0;
		this.currentDevice = currentDevice;
		com.elvatro.stbadapte.state.ConnectState.lastChangeTime = System.currentTimeMillis();
		BaseApplication.eventBus.post(new EventMessage(4005));
	}

	@Override
	public boolean disconnectDevice() {
		// Clears the device first so getCurrentDevice returns null, then releases DLNA playback,
		// stops heartbeats and closes the protocol link. Always returns true.
		Logger.info("disconnectDevice");
		setCurrentDevice(null);
		BaseApplication.searchKeyword = "";
		DlnaPlayer.getInstance().release();
		HeartbeatManager.getInstance().setHeartbeatEnabled(false);
		TvProtocolHelper.getInstance().disconnect();
		return true;
	}

	public boolean loadStbAppList(){
		boolean result = false;
		// Sends a request only when a box or an XMPP device is active. The list comes back through
		// onAppInfoLoaded in init, and the return value only says whether a request was sent.
		if((getCurrentDevice()!=null||XmppDeviceManager.getInstance().getActiveDevice()!=null)) {
			Logger.debug("===========SKDeviceAdapter loadStbAppList mAppInfoList loadStbAppList()");
			 TvConnectionManager.getInstance().loadAppList();
			result = true;
		}
		return result;
	}

	/**
	 * 清除应用列表
	 */
	public void clearAppList(){
		// Also called by connectDevice before every new handshake.
		if(!TextUtil.isEmpty(appInfoList)){
			appInfoList.clear();
		}
	}


	/**
	 * 获取缓存应用列表
	 */
	public List<APPInfo> getCachStbAppList(){
		// Returns a copy of the cache, or null when no box or XMPP device is active, in which case
		// the cache is emptied. An empty cache triggers loadStbAppList, and the copy reflects
		// appInfoList as it stands when that call returns.
		List<APPInfo> result = null;
		if(getCurrentDevice()!=null||XmppDeviceManager.getInstance().getActiveDevice()!=null) {
			if(TextUtil.isEmpty(appInfoList)){
				loadStbAppList();
			}
			result = new ArrayList<APPInfo>();
			result.addAll(appInfoList);
			Logger.info("【获取应用缓存列表】== "+result.size());
		}else {
			appInfoList.clear();
		}
		return result;
	}

	/**
	 * Returns true once the launch request is sent, and needs a non-empty package and an active
	 * device. When called from here, getCurrentDevice returns null for a bound but disconnected
	 * box, so that box counts as inactive unless an XMPP device is present. After sending, the
	 * package's entry is removed from DownloadManager.
	 */
	public boolean startApp(AppDetail appInfo) {
		boolean result = false;
		if(appInfo!=null){
			String packageName = appInfo.getAppFilePackage();
			String appName = appInfo.getName();
			String appId = appInfo.getAppId();
			String categoryId = appInfo.getCategoryID();
			if (TextUtil.isEmpty(packageName)) {
				Logger.info("打开的应用包名不能为空");
			} else {
				if (getCurrentDevice() != null||XmppDeviceManager.getInstance().getActiveDevice()!=null) {
					TvConnectionManager.getInstance().startApp(packageName, appName, appId, categoryId);
					result = true;
					DownloadManager.getInstance().removeByPackage(packageName);
				}
			}
		}
		return result;
	}

	/**
	 * Registers a DownloadInfo with status 234 under the package name before asking the box to
	 * install. onInstallProgress then updates that entry's status. Uses the same device rule as
	 * startApp.
	 */
	public boolean installApp(String appId,String url, String packageName,String appName,int versionCode) {
		boolean result = false;
		if (TextUtil.isEmpty(packageName)) {
			Logger.info("installApp 安装应用包名不能为空");
		} else {
			if (getCurrentDevice() != null||XmppDeviceManager.getInstance().getActiveDevice()!=null) {
				Logger.debug("=======SKDeviceAdapter installApp " + url + "|" + packageName+ appName);
				DownloadInfo installInfo = new DownloadInfo();
				installInfo.setAppId(appId);
				installInfo.setUrl(url);
				installInfo.setAppFilePackage(packageName);
				installInfo.setName(appName);
				installInfo.setVersionCode(versionCode);
				installInfo.setStatus(234);
				BaseApplication.downloadInfoMap.put(packageName,installInfo);
				TvConnectionManager.getInstance().installApp(appId, url,packageName, appName,versionCode, false);
				result = true;
			}
		}
		return result;
	}

    /**
     * Sends the uninstall request. The status listener reloads the app list when it reports
     * success for unInstallApp.
     */
    public boolean unInstallApp(String packageName){
        boolean result = false;
        if (TextUtil.isEmpty(packageName)) {
            Logger.info("unInstallApp 卸载应用包名不能为空");
        } else {
            if (getCurrentDevice() != null||XmppDeviceManager.getInstance().getActiveDevice()!=null) {
                TvConnectionManager.getInstance().uninstallApp(packageName);
                result = true;
            }
        }
        return result;

    }

	@Override
	public boolean doControl(int keyCode,boolean longClick) {
		boolean result = false;
		try {
			if (getCurrentDevice() == null) {
				Intent intent = new Intent(context,ConnectDeviceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Logger.error("======doControl====:"+keyCode);
				TvProtocolHelper.getInstance().sendKey(keyCode,getCurrentDevice().getBrand(),longClick);
				result = true;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	@Override
	public boolean play(String packageName, String resName, String downloadUrl, String url, PlayType playType,
						Activity activity, PlayInfo playInfo,VobAndVod vobAndVod) {
		// Routes a request by playType. With no box and no XMPP device, it opens
		// ConnectDeviceActivity for request code 4608, passing playInfo if given, and returns
		// false. Handoffs to the box app return true at once. Paths that need control but lack it
		// post 4010 and return false. Exceptions return false.
		boolean result = false;
		try {
			if (getCurrentDevice() == null&&XmppDeviceManager.getInstance().getActiveDevice()==null) {
				Intent intent = new Intent(activity,ConnectDeviceActivity.class);
				if (playInfo!=null){
					intent.putExtra("PLAY_INFO", playInfo);
				}
				if (activity!=null) {
					activity.startActivityForResult(intent, 4608);
				}
				result = false;
			} else {
				// True only for a box that is bound but not connected. It only affects which toast
				// the package branch of live play shows.
				boolean installApp = getCurrentDevice() != null && getCurrentDevice().isBound();
				if(getCurrentDevice() != null && getCurrentDevice().isConnected())
					installApp = false;
				boolean appInstalledOnBox = false;

				List<APPInfo> appInfos = null;
				// A package counts as installed if the cached list from com.elvatro.DeviceManager
				// holds it, compared without case. With an empty package name, the flag stays
				// false.
				appInfos = com.elvatro.DeviceManager.getInstance().getCachedAppList();
				if (!TextUtil.isEmpty(packageName)) {
					if (!TextUtil.isEmpty(appInfos)) {
						for (APPInfo appInfo : appInfos) {
							if (packageName.equalsIgnoreCase(appInfo.getAppFilePackage())) {
								appInstalledOnBox = true;
								break;
							}
						}
					}
				}
				if (playType == PlayType.VOB)//直播
				{
					// Live play without a package hands playInfo to getLiveSourceListToPush, but
					// only when DeviceManager reports control or the box is bound. Otherwise it
					// posts 4010.
					if (TextUtil.isEmpty(packageName)&&!TextUtil.isEmpty(playInfo)) {
						if(!com.elvatro.DeviceManager.getInstance().isControllable()&&(getCurrentDevice() == null || !getCurrentDevice().isBound())){
							BaseApplication.eventBus.post(new EventMessage(4010));
							return false;
						}
						getLiveSourceListToPush(activity, playInfo,vobAndVod,installApp);
					} else {
						// With a package, the channel plays through the box app. The toast says
						// the channel is playing when the app is known to be installed or
						// installApp is set, and otherwise says it is being installed. The toast,
						// event 5002 and the history entry happen only with a non-null activity.
						TvConnectionManager.getInstance().playVob(packageName, resName, downloadUrl, url);
						if(activity!=null){
							if (appInstalledOnBox||installApp) {
								ToastUtils.showShort(activity,R.string.channel_playing);
							}else{
								ToastUtils.showShort(activity,activity.getResources().getString(R.string.installing_app_to_tv,resName));
							}
							BaseApplication.eventBus.post(new EventMessage(5002));
							AppManager.getInstance().saveVodHistory(vobAndVod);
						}
						return true;
					}

				}else if(playType == PlayType.VOD)//点播
				{
					// On-demand play always needs control; unlike live play, a bound box is not
					// enough.
					if(!com.elvatro.DeviceManager.getInstance().isControllable()){
						BaseApplication.eventBus.post(new EventMessage(4010));
						return false;
					}
					if(TextUtil.isEmpty(packageName)&&!TextUtil.isEmpty(playInfo)) {
							// Without a package, only the resource code from playInfo is passed on
							// to getVodSourceListToPush.
							getVodSourceListToPush(activity, playInfo.getResourceCode(),vobAndVod);
					} else {
						TvConnectionManager.getInstance().playVod(packageName, resName, downloadUrl, url);
						if(activity!=null){
							if (appInstalledOnBox) {
								ToastUtils.showShort(activity,R.string.channel_playing);
							}else{
								ToastUtils.showShort(activity,activity.getResources().getString(R.string.installing_app_to_tv,resName));
							}
							BaseApplication.eventBus.post(new EventMessage(5002));
							AppManager.getInstance().saveVodHistory(vobAndVod);
						}
						return true;
					}
				}else if(playType == PlayType.NETWORK_VIDEO)//网络视频DLNA投放
				{
					// Network video plays through the box app when control is available. Otherwise
					// it falls back to a DLNA push in mode 1, titled with the channel name if
					// playInfo is given and with resName if not. An empty url posts 4010 and
					// returns false.
					if(com.elvatro.DeviceManager.getInstance().isControllable()){
						TvConnectionManager.getInstance().playVod(packageName, resName, downloadUrl, url);
						if(activity!=null){
							if (appInstalledOnBox) {
								ToastUtils.showShort(activity,R.string.channel_playing);
							}else{
								ToastUtils.showShort(activity,activity.getResources().getString(R.string.installing_app_to_tv,resName));
							}
							BaseApplication.eventBus.post(new EventMessage(5002));
							AppManager.getInstance().saveVodHistory(vobAndVod);
						}
						return true;
					} else {
						if (!TextUtil.isEmpty(url)) {
							DlnaPlayer.getInstance().setThumbnail(null);
							DlnaPlayer.getInstance().setPlayInfo(playInfo);
							DlnaPlayer.getInstance().setMode(1);
							DlnaPlayer.getInstance().pushVideo(activity,playInfo != null ? playInfo.getChannelName() : resName,url,0,DlnaPlayer.getInstance().listener);
						} else {
							BaseApplication.eventBus.post(new EventMessage(4010));
							return false;
						}
					}
				}
				// Reached after the live or on-demand source-list handoffs, after a DLNA push, or
				// for a playType no branch handles; each of these counts as success.
				result = true;
			}
		} catch (Exception e) {
			result = false;
			Logger.error(e);
		}
		return result;
	}

	public boolean getInstallStatus(String packageName) {
		// The remote package in sTvLiveRemotePackage is queried with no device check. Other
		// packages need a name and an active device. True means only that a query was sent; no
		// result is returned here.
		boolean result = true;
		if (AppConstants.sTvLiveRemotePackage.equals(packageName)) {
			TvConnectionManager.getInstance().queryInstallStatus(packageName);
		} else {
			if (TextUtil.isEmpty(packageName)) {
				Logger.info("getInstallStatus 获取应用安装包名不能为空");
				result = false;
			} else if(getCurrentDevice() != null||XmppDeviceManager.getInstance().getActiveDevice()!=null) {
				TvConnectionManager.getInstance().queryInstallStatus(packageName);
			} else {
				result = false;
			}
		}
		return result;
	}

	public boolean setSessionId(String sessionId) {
		boolean result = false;
		// Requires tempDevice, which connectDevice sets before it starts a handshake, and a
		// non-empty session id.
		if (tempDevice != null) {
			if (!TextUtil.isEmpty(sessionId)) {
				TvConnectionManager.getInstance().setSessionId(sessionId);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获取当前机顶盒
	 * 
	 * @return SK机顶盒设备
	 */
	public DeviceInfo getCurrentDevice() {
		DeviceInfo deviceInfo = null;
		try {
			// Returns null for any device that is not SKBOX.
			if (currentDevice != null && currentDevice.getDeviceType() == FFKDeviceType.SKBOX) {
				// A bound box that has lost its connection is hidden from some callers. The stack
				// frame one level up gives the caller's file and method. If the file is
				// SKDeviceAdapter and the method name is a substring of "installApp||startApp",
				// null is returned and 4010 posted. Example: installApp calling here gets null,
				// while loadStbAppList still gets the device.
				if (!currentDevice.isConnected() && currentDevice.isBound()) {
					boolean isSendMessage = false;
					StackTraceElement[] es = new Throwable().getStackTrace();
					String fileName = es[1].getFileName().replace(".java", "");
					String methodName = es[1].getMethodName();
					if ("SKDeviceAdapter".equals(fileName)&&"installApp||startApp".contains(methodName)) {
						isSendMessage = true;
					}
					if (isSendMessage) {
						BaseApplication.eventBus.post(new EventMessage(4010));
					} else {
						deviceInfo = currentDevice;
					}
				} else {
					deviceInfo = currentDevice;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return deviceInfo;
	}

	public synchronized void addDevice(DeviceInfo device){
		// Synchronized, so hits from discovery and from connectSuccess merge one at a time.
		if (!TextUtil.isEmpty(device)) {
			DeviceInfo localDevice = new DeviceInfo().loadSaved();
			// Case: the saved device has this address, and the new hit is connectable while the
			// saved one is not. The hit keeps its own data and is refreshed only when it has a
			// real name and the saved one has the default name; otherwise the saved record
			// replaces it.
			if (!TextUtil.isEmpty(localDevice)&& localDevice.getAddress().equals(device.getAddress())) {
				if (device.isConnectable() && !localDevice.isConnectable()) {
					if (!UIUtils.getString(R.string.device_default_name).equals(device.getName())&& UIUtils.getString(R.string.device_default_name).equals(localDevice.getName())) {
						device.refresh();
					} else {
						device = localDevice;
					}
				}
			}
			if (deviceList != null) {
				boolean isNewDevice = true;
				// For a known address, the hit overwrites the entry only if the entry's current
				// code does not rank higher. The order is 6095 and 13511, then 10079, 8899, 12345,
				// 8051, 5001, 10080, 5555, 12104. Example: an entry with 8899 ignores a later 5001
				// hit, while an entry with 5001 takes a later 8899 hit. Codes outside this list
				// never overwrite, and connectable only ever goes from false to true.
				for (DeviceInfo deviceInfo : deviceList) {
					if (device.getAddress() != null	&& device.getAddress().equals(deviceInfo.getAddress())) {
						isNewDevice = false;
						if ("6095".equals(device.getCode())|| "13511".equals(device.getCode())) {
							deviceInfo.setName(device.getName());
							deviceInfo.setModel(device.getModel());
							deviceInfo.setBrand(device.getBrand());
							deviceInfo.setCode(device.getCode());
							if (device.isConnectable()) {
								deviceInfo.setConnectable(device.isConnectable());
							}
							// A source is recorded only for the two top-ranked codes.
							if ("6095".equals(device.getCode()))
								deviceInfo.setSource("xiaomi");
							else
								deviceInfo.setSource("tianmao");
						} else if ("10079".equals(device.getCode())){
							if (!"6095".equals(deviceInfo.getCode()) && !"13511".equals(deviceInfo.getCode())){
								deviceInfo.setName(device.getName());
								deviceInfo.setModel(device.getModel());
								deviceInfo.setBrand(device.getBrand());
								deviceInfo.setCode(device.getCode());
								if (device.isConnectable()){
									deviceInfo.setConnectable(device.isConnectable());
								}

							}
						} else if ("8899".equals(device.getCode())){
							if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())){
								deviceInfo.setName(device.getName());
								deviceInfo.setModel(device.getModel());
								deviceInfo.setBrand(device.getBrand());
								deviceInfo.setCode(device.getCode());
								if (device.isConnectable()){
									deviceInfo.setConnectable(device.isConnectable());
								}

							}
                        } else if ("12345".equals(device.getCode())){
                            if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())
                            	&&!"8899".equals(deviceInfo.getCode())){
                                deviceInfo.setName(device.getName());
                                deviceInfo.setModel(device.getModel());
                                deviceInfo.setBrand(device.getBrand());
                                deviceInfo.setCode(device.getCode());
                                if (device.isConnectable()){
                                    deviceInfo.setConnectable(device.isConnectable());
                                }

                            }
                        } else if ("8051".equals(device.getCode())){
                            if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())
                            	&&!"8899".equals(deviceInfo.getCode())&&!"12345".equals(deviceInfo.getCode())){
                                deviceInfo.setName(device.getName());
                                deviceInfo.setModel(device.getModel());
                                deviceInfo.setBrand(device.getBrand());
                                deviceInfo.setCode(device.getCode());
                                if (device.isConnectable()){
                                    deviceInfo.setConnectable(device.isConnectable());
                                }

                            }
                        } else if ("5001".equals(device.getCode())){
                            if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())
                            	&&!"8899".equals(deviceInfo.getCode())&& !"12345".equals(deviceInfo.getCode())&& !"8051".equals(deviceInfo.getCode())){
                                deviceInfo.setName(device.getName());
                                deviceInfo.setModel(device.getModel());
                                deviceInfo.setBrand(device.getBrand());
                                deviceInfo.setCode(device.getCode());
                                if (device.isConnectable()){
                                    deviceInfo.setConnectable(device.isConnectable());
                                }

                            }
                        } else if ("10080".equals(device.getCode())) {
                            if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())
                            	&&!"8899".equals(deviceInfo.getCode())&& !"12345".equals(deviceInfo.getCode())&& !"8051".equals(deviceInfo.getCode())
                            	&&!"5001".equals(deviceInfo.getCode())){
                                deviceInfo.setName(device.getName());
                                deviceInfo.setModel(device.getModel());
                                deviceInfo.setBrand(device.getBrand());
                                deviceInfo.setCode(device.getCode());
                                if (device.isConnectable()){
                                    deviceInfo.setConnectable(device.isConnectable());
                                }
                            }
                        } else if ("5555".equals(device.getCode())){
						   // This branch copies the name, model and code, but not the brand.
						   if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())
							   &&!"8899".equals(deviceInfo.getCode())&& !"12345".equals(deviceInfo.getCode())&& !"8051".equals(deviceInfo.getCode())
                           	&&!"5001".equals(deviceInfo.getCode())&& !"10080".equals(deviceInfo.getCode())){
						       deviceInfo.setName(device.getName());
						       deviceInfo.setModel(device.getModel());
						       deviceInfo.setCode(device.getCode());
						       if (device.isConnectable()){
							       deviceInfo.setConnectable(device.isConnectable());
						   }
						}
						} else if ("12104".equals(device.getCode())){
                            if (!"6095".equals(deviceInfo.getCode())&& !"13511".equals(deviceInfo.getCode())&& !"10079".equals(deviceInfo.getCode())
							&&!"8899".equals(deviceInfo.getCode())&& !"12345".equals(deviceInfo.getCode())&& !"8051".equals(deviceInfo.getCode())
                           	&&!"5001".equals(deviceInfo.getCode())&& !"10080".equals(deviceInfo.getCode())&& !"5555".equals(deviceInfo.getCode())){
                                deviceInfo.setName(device.getName());
                                deviceInfo.setModel(device.getModel());
                                deviceInfo.setBrand(device.getBrand());
                                deviceInfo.setCode(device.getCode());
                                if (device.isConnectable()){
                                    deviceInfo.setConnectable(device.isConnectable());
                                }
                            }
                         }

						// Keeps the connected device's connectable flag in step with the merged
						// entry.
						if (currentDevice != null && currentDevice.getAddress().equals(deviceInfo.getAddress()) && !currentDevice.isConnectable() && deviceInfo.isConnectable()) {
							currentDevice.setConnectable(true);
						}
						break;
					}
				}
				// A hit with a null address never matches an entry, so it is always appended.
				if (isNewDevice) {
					deviceList.add(device);
				}
				// If a last-connected device was saved and no box is currently connected, a hit on
				// its address starts an automatic connect to it.
				DeviceInfo defaultDevice = new DeviceInfo().loadLastConnected();
				if (!TextUtil.isEmpty(defaultDevice)
						&& (getCurrentDevice() == null || !getCurrentDevice().isConnected())) {
					if (device.getAddress().equals(defaultDevice.getAddress())) {
						Logger.info("默认连接上次连接的设备:"+ device.toString());
						connectDevice(defaultDevice, true);
					}
				} else {
					// Otherwise, a hit on the current device's address whose model is not the
					// default "adb devtype" copies its details onto currentDevice and posts 4005
					// with the list.
					if(currentDevice != null && currentDevice.getAddress().equals(device.getAddress())&&!"adb devtype".equals(device.getModel())){//扫描到设备后显示当前设备的具体信息
						currentDevice.setModel(device.getModel());
						currentDevice.setBrand(device.getBrand());
						currentDevice.setName(device.getName());
						if (device.isConnectable()){
							currentDevice.setConnectable(device.isConnectable());
						}
						BaseApplication.eventBus.post(new EventMessage(4005, deviceList));
					}
				}
				// Posted after every merge on this path, whether the device was new or merged.
				BaseApplication.eventBus.post(new EventMessage(4001));
			} else {
				// Recreates the shared list if it was set to null and seeds it with this device,
				// without merging or auto-connecting.
				deviceList = new CopyOnWriteArrayList<DeviceInfo>();
				deviceList.add(device);
			}
		}
	}


	/**
	 * Runs when the status listener reports a successful connection. Heartbeats start in all
	 * cases, and without a pending tempDevice the link is torn down through disconnectDevice.
	 * Otherwise, the timeout is cancelled, the device is marked bound, made current and refreshed,
	 * added to deviceList if that list is empty, its app list requested and its HTTP base URL set.
	 */
	private void connectSuccess() {
		HeartbeatManager.getInstance().setHeartbeatEnabled(true);
		if(tempDevice==null){
			disconnectDevice();
		}else {
			mHandler.removeMessages(CONNECTSTATE_UNKNOWN);
			// connectState passes through BOX_SUCCEED here and ends at UNKNOWN later in this
			// method.
			BaseApplication.connectState = ConnectState.BOX_SUCCEED;
			if(!mAutoConnect){
				BaseApplication.eventBus.post(new EventMessage(9001));
			}
			AppConstants.sRetryCount = 0;
			Logger.info("SKDeviceAdapter 设备连接成功");
			// After this test the device is always bound: it is either already bound or set bound
			// here.
			if (!tempDevice.isBound() || "booslink devtype".equals(tempDevice.getModel())) {
				tempDevice.setBound(true);
			}
			setCurrentDevice(tempDevice);

			currentDevice.refresh();
			BaseApplication.connectedSsid = WifiUtils.getSsid(context);
			// Adds the device only when discovery has found nothing, so a direct connect still
			// shows up in the list.
			if (TextUtil.isEmpty(deviceList)) {
				addDevice(currentDevice);
			}
			loadStbAppList();// 获取远端应用列表

			getChannelIdNum = 0;
			BaseApplication.connectState = ConnectState.UNKNOWN;
			String baseUrl = "http://" + currentDevice.getAddress() + ":" + TvConnectionManager.BOX_PORT + "/";
			TvConnectionManager.getInstance().setBaseUrl(null,baseUrl);
		}
	}

}
