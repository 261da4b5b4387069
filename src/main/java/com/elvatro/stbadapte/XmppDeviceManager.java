/*
 * Controls a set-top box over XMPP through a lazily created singleton that keeps the selected
 * device in a shared static field. getActiveDevice gates most operations: it yields that device
 * only when XMPPConfig has XMPP enabled and the device type is XMPPBOX. Key events, app launches
 * and play requests become IDFProtocolData messages. Each send path checks
 * XmppManager.isConnected, calls connectXmpp and sleeps one second when it is not connected, then
 * sends through a chat built from a user name, a device id or the HDMI chat. Device lists and
 * state changes are announced on the application event bus as numeric EventMessage codes.
 */
package com.elvatro.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvatro.DeviceManager;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.apps.AppManager;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.UmsTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.ums.dto.UmsDevice;
import com.belnelia.transport.ums.request.DeviceListRequest;
import com.belnelia.transport.ums.response.UmsDeviceListJson;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;

/**
 * StbAdapter for XMPP boxes, obtained only through getInstance because the constructor is private.
 */
public class XmppDeviceManager extends StbAdapter{

	/**
	 * Volatile so that the unlocked first null check in getInstance sees a fully built instance.
	 */
	private volatile static XmppDeviceManager instance = null;
	
	/*
	 * XMPP协议的在线管理类
	 */
	private XmppManager xmppManager = null;
	/**
	 * Static and shared by every caller. getActiveDevice reads it, setCurrentDevice writes it and
	 * disconnectDevice clears it.
	 */
	public static DeviceInfo currentDevice ;
	long lastActionTime = 0;
	/**
	 * Overwritten from xmppManager.getHdmiChat on every sendKeyToHdmi call, so a chat kept from an
	 * earlier call is never reused.
	 */
	Chat hdmiChat = null;
	/**
	 * Replaces the cached manager with the XmppManager singleton and logs in with the client name
	 * and password from fresh XMPPConfig objects. Only sendProtocolData passes a real device; the
	 * other callers here pass null.
	 */
	public void connectXmpp(final DeviceInfo deviceInfo){
		xmppManager = XmppManager.getInstance();
		XmppManager.getInstance().login(deviceInfo,new XMPPConfig().getXmppClientUserName(),new XMPPConfig().getXmppClientPassword());
	}
	
	/**
	 * Logs out only when a manager has been obtained; otherwise it does nothing.
	 */
	public void stopXmpp(){
		if(xmppManager != null){
			xmppManager.logout();
		}
	}
	
	/**
	 * Stops only the heartbeat without logging out; disconnectDevice uses this.
	 */
	public void releaseXmpp(){
		if(xmppManager != null){
			xmppManager.stopHeartbeat();
		}
	}
	
	public static XmppDeviceManager getInstance() {
    	if(instance == null) {
    		// A thread without a Looper gets one before the first instance is built. The
    		// volatile field and the second null check under the class lock keep concurrent first
    		// callers from creating two instances.
    		if(Looper.myLooper() == null) {
    			Looper.prepare();
    		}
    		synchronized(XmppDeviceManager.class) {
    			if(instance == null) {
    				instance = new XmppDeviceManager();
    			}
    		}
    	}
    	return instance;
    }
	
	private XmppDeviceManager(){
		xmppManager = XmppManager.getInstance();
	}
	
	/**
	 * A current device of another type, or any device while XMPP is disabled, is reported as null,
	 * so callers treat it as no connection.
	 */
	public DeviceInfo getActiveDevice() {
		DeviceInfo deviceInfo = null;
		if(new XMPPConfig().getXmppEnabled() == false){
			return deviceInfo;
		}
		if(currentDevice != null &&
				currentDevice.getDeviceType() == FFKDeviceType.XMPPBOX){
			deviceInfo = currentDevice;
		}
		return deviceInfo;
	}

	/**
	 * The write goes to the shared static field, then event 4005 tells listeners the device
	 * changed.
	 */
	public void setCurrentDevice(DeviceInfo tvDevice) {
		this.currentDevice = tvDevice;
		BaseApplication.eventBus.post(new EventMessage(4005));
	}

	@Override
	public void searchDevice(String ssid, int[] ports) {
		
	}

	/**
	 * Asynchronous: the request is keyed by this phone's device id and the result arrives in the
	 * listener. A failed check, an empty list or an empty converted list ends it silently.
	 * Otherwise event 7014 carries the list, and with isReConnect the last device is reconnected
	 * only if its id is listed.
	 */
	public void queryBoundDevices(final boolean isReConnect, final DeviceInfo lastDevice) {
		
		if(new XMPPConfig().getXmppEnabled() == false){
			return;
		}
		
		DeviceListRequest request = new DeviceListRequest();
		request.setId(DeviceIdUtil.getDeviceId());
		UmsTransport.getInstance().requestQueryBindingDeviceList(request, new RequestListener() {

			@Override
			public void onSuccess(BaseJsonBean baseJsonBean) {
				if (!BaseJsonBean.checkResult(baseJsonBean)) {
					return;
				}

				UmsDeviceListJson json = (UmsDeviceListJson) baseJsonBean;
				List<UmsDevice> umsDevices = json.getDevices();
				if (TextUtil.isEmpty(umsDevices)) {
					return;
				}

				// Conversion can yield an empty list even from a non-empty response, so the result
				// is checked again.
				final List<DeviceInfo> devices = new DeviceInfo().fromUmsDevices(umsDevices);
				if (TextUtil.isEmpty(devices)) {
					Logger.i("queryBindingDeviceList online device is null");
					return;
				}

				EventMessage message = new EventMessage(7014, devices);
				BaseApplication.eventBus.post(message);
				if (!isReConnect) {
					return;
				}

				// When isReConnect is true, lastDevice must be non-null because its type is read
				// here. Example: last id "A" and listed ids ["B","A"] match at index 1, so
				// connectDevice runs once and the loop stops.
				if(lastDevice.getDeviceType() == FFKDeviceType.XMPPBOX){

					boolean isContains = false;
					for (int i = 0; i < devices.size(); i++) {
						if (lastDevice.getId().equals(devices.get(i).getId())) {
							connectDevice(lastDevice,true);
							isContains = true;
							break;
						}
					}
					if (isContains == false) {
						return;
					}
				}
				
			}

			@Override
			public void onError(CodeInfo errorInfo) {

				// The error is logged, then passed on to the listener's default handling.
				Logger.e(errorInfo.getMessage());
				super.onError(errorInfo);
			}

		});
	}


	@Override
	public boolean connectDevice(DeviceInfo deviceInfo,boolean onLaunch) {
		return false;
	}

	/**
	 * Clears the bind object, releases DeviceManager and stops the heartbeat before clearing the
	 * device, so getActiveDevice returns null afterwards.
	 */
	@Override
	public boolean disconnectDevice() {
		BaseApplication.getInstance().setBindObject(null);
		DeviceManager.getInstance().release();
		releaseXmpp();
		currentDevice = null;
		return true;
	}

	@Override
	public void clearDevice() {
		
	}
	
	/**
	 * Returns true only when a device is active and the app has a command. With no device it opens
	 * ConnectDeviceActivity and returns false. With a device but an empty command it sends
	 * nothing. On success the app detail becomes the bind object.
	 */
	public boolean launchApp(Context context, AppDetail appDetail) {
		boolean flag = false;
		if (appDetail == null) {
			return flag;
		}
		String packageName = appDetail.getAppFilePackage();
		String id = appDetail.getAppId();
		String cateId = appDetail.getCategoryID();
		String appName = appDetail.getName();
		String command = appDetail.getCommand();
		DeviceInfo deviceInfo = getActiveDevice();
		if (deviceInfo == null) {
			Intent intent = new Intent();
			intent.setClass(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
		} else {
			if (TextUtil.isEmpty(command)) {
				return flag;
			}
			AppManager.sendAppToTv(packageName, id, cateId,command);
			flag = true;
			BaseApplication.getInstance().setBindObject(appDetail);
		}
		return flag;
	}

	/**
	 * Returns false when no device is active or TextUtil finds the key code empty. Otherwise the
	 * key is sent and true is returned whatever sendProtocolData reports.
	 */
	@Override
	public boolean doControl(int keyCode,boolean longPress) {
		boolean result = true;
		/* 没有连接的设备，则不允许给设备发送消息 */
		DeviceInfo deviceInfo = getActiveDevice();
		if (deviceInfo != null && !TextUtil.isEmpty(keyCode)) {
			String command= TvCommandBuilder.keyCommand(keyCode,Action.KEYEVENT);
			IDFProtocolData data =new IDFProtocolData(Action.KEYEVENT, Cmd.KEYEVENT,command);		
			sendProtocolData(data);
			// After key 157, the same code exitToHome sends, the bind object is cleared and event
			// 7013 is posted.
			if (keyCode == 157) {
				BaseApplication.getInstance().setBindObject(null);
				BaseApplication.eventBus.post(new EventMessage(7013));
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/*
	 * 返回首页
	 * 有当前设备时返回true
	 */
	public boolean exitToHome(){
		// Cleared before any check, so the bind object is gone even when the method returns false.
		BaseApplication.getInstance().setBindObject(null);
		// Uses DeviceManager's current device instead of getActiveDevice, so the XMPP-enabled
		// setting is not checked. Key 157 is sent only for XMPPBOX devices outside the FFK
		// version. The result is true whenever a device exists, even if nothing was sent.
		DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
		boolean result = true;
		if (deviceInfo != null) {
			if (FFKDeviceType.XMPPBOX.equals(deviceInfo.getDeviceType())) {
				if (deviceInfo != null && !VersionType.FFK.equals(BaseApplication.getVersionType())) {
					String command= TvCommandBuilder.keyCommand(157,Action.KEYEVENT);
					IDFProtocolData data =new IDFProtocolData(Action.KEYEVENT, Cmd.KEYEVENT,command);		
					sendProtocolData(data);
				}
			}
		} else {
			result = false;
		}		
		return result;
		
	}

	/**
	 * With no active device, the connect screen is opened for result 4608 with PLAY_INFO attached
	 * and false is returned. Every other path returns true, including VOB under the FFK version,
	 * which sends nothing, and play types not handled here.
	 */
	@Override
	public boolean play(String pkgName, String appName, String downloadUrl, String command, PlayType playType, Activity activity, PlayInfo playInfo,VobAndVod vobAndVod) {
		if(getActiveDevice() == null){
			if(activity != null){
				Intent intent = new Intent(activity, ConnectDeviceActivity.class);
				if (playInfo != null) {
					intent.putExtra("PLAY_INFO",playInfo);
				}
				activity.startActivityForResult(intent, 4608);
			}

			return false;
		}
		// Read for every play type but only passed on in the VOB source-list path.
		boolean needChannelChange = getActiveDevice().needChannelChange();
		VersionType versionType = BaseApplication.getVersionType();
		if (playType == PlayType.VOB) {
			/* 让盒子播放直播流 */
			if (versionType != VersionType.FFK) {
				boolean empty = TextUtil.isEmpty(pkgName);
				// An empty pkgName with play info resolves the source list first. Otherwise the
				// prepared command is sent as is.
				if(empty && !TextUtil.isEmpty(playInfo))
				{
					getLiveSourceListToPush(activity, playInfo, vobAndVod, needChannelChange);
				}else{
					IDFProtocolData data =new IDFProtocolData(Action.EASYAPP, Cmd.PLAY,command);
					DeviceManager.getInstance().sendProtocolData(data);
					DeviceManager.getInstance().stopSyncStatus();
					if (activity!= null) {
						ToastUtils.showShort(activity, R.string.channel_playing);
						BaseApplication.eventBus.post(new EventMessage(5002));
						com.belnelia.ffk.manager.AppManager.getInstance().saveVodHistory(vobAndVod);
					}
				}
			}
			return true;
		}  else if (playType == PlayType.VOD) {
			/* 将点播资源的id传送给盒子 */
			boolean empty = TextUtil.isEmpty(pkgName);
			// An empty package name with play info fetches the source list by resource code.
			// Otherwise the prepared command is sent directly, status sync stops and the bind
			// object is cleared.
			if(empty && !TextUtil.isEmpty(playInfo)){
				getVodSourceListToPush(activity, playInfo.getResourceCode(), vobAndVod);
			}else{
				DeviceInfo deviceInfo = getActiveDevice();
				if(deviceInfo == null){
					return false;
				}
				IDFProtocolData data =new IDFProtocolData(Action.EASYAPP, Cmd.PLAY,command);
				DeviceManager.getInstance().sendProtocolData(data);
				DeviceManager.getInstance().stopSyncStatus();
				BaseApplication.getInstance().setBindObject(null);
				if (activity!= null) {
					ToastUtils.showShort(activity, R.string.channel_playing);
					BaseApplication.eventBus.post(new EventMessage(5002));
					if(vobAndVod!=null){
						com.belnelia.ffk.manager.AppManager.getInstance().saveVodHistory(vobAndVod);
					}
				}
			}
		} else if(playType == PlayType.NETWORK_VIDEO) {
			/* 将网络视频资源的播放地址传送给盒子 */
			DeviceInfo deviceInfo = getActiveDevice();
			if(deviceInfo == null){
				return false;
			}
			// Network video always sends the command it was given, with no source-list lookup.
			IDFProtocolData data =new IDFProtocolData(Action.EASYAPP, Cmd.PLAY,command);
			DeviceManager.getInstance().sendProtocolData(data);
			DeviceManager.getInstance().stopSyncStatus();
			BaseApplication.getInstance().setBindObject(null);
			if (activity!= null) {
				ToastUtils.showShort(activity, R.string.channel_playing);
				BaseApplication.eventBus.post(new EventMessage(5002));
			}
			return true;		
		}  
		
		return true;
	}


	private String playUrl;
	
	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		if(playUrl.indexOf('&') >= 0){
			this.playUrl = playUrl.substring(0,playUrl.indexOf('&'));
		}else{
			this.playUrl = playUrl;
		}
	}
	
	/**
	 * Returns false when no device is active. For an XMPPBOX it logs in with that device if
	 * needed, waits 1000 ms and sends. True means the message was handed to the manager, not that
	 * the box received it.
	 */
	public boolean sendProtocolData(IDFProtocolData proocolData) {
		boolean flag = false;
		DeviceInfo deviceInfo = getActiveDevice();
		if (deviceInfo != null) {
			if(deviceInfo.getDeviceType().equals(FFKDeviceType.XMPPBOX)){
				xmppManager = XmppManager.getInstance();
				if(xmppManager != null){
					if(XmppManager.isConnected() == false){
						connectXmpp(deviceInfo);
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							Logger.e(e);
						}
					}
					xmppManager.sendMessage(proocolData);
					flag = true;
				}
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	//根据userName给发消息
	public void sendMessageToUser(String userName,String resource,IDFProtocolData proocolData){
		try {
			xmppManager = XmppManager.getInstance();
			if(xmppManager != null){
				if(XmppManager.isConnected() == false){
					connectXmpp(null);
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						Logger.e(e);
					}
				}
				// A non-empty resource becomes a "/resource" suffix and an empty one adds nothing.
				if(TextUtil.isEmpty(resource) == false){
					resource = "/"+resource;
				}else{
					resource = "";
				}
				Chat chat = null;
				// Example: user "box1", domain "d", resource "tv" gives "box1@d/tv". A name that
				// already contains "@d" only gets the suffix, and an empty name leaves just the
				// suffix.
				if(!TextUtil.isEmpty(userName) && userName.contains("@"+new XMPPConfig().getXmppDomain()) == false){
					chat = xmppManager.createChat(userName+"@"+new XMPPConfig().getXmppDomain()+resource);
				}else{
					chat = xmppManager.createChat(userName+resource);
				}
				if(chat != null){
					// The encoded protocol data is the body of a chat-type message. Any exception
					// in the method is logged and not rethrown.
					String messageBody = proocolData.coding();
					Logger.i("send:::xmpp:::"+chat.getXmppAddressOfChatPartner() +":::"+messageBody);
					Message message = new Message();  
					message.setBody(messageBody);
					message.setType(Message.Type.chat);  
					chat.send(message);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	//向指定设备发消息
	public void sendMessageToDevice(DeviceInfo deviceInfo,IDFProtocolData proocolData){
		try {
			xmppManager = XmppManager.getInstance();
			// Does nothing when the device is null, so the login step is skipped as well.
			if(xmppManager != null && deviceInfo != null){
				if(XmppManager.isConnected() == false){
					connectXmpp(null);
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						Logger.e(e);
					}
				}
				Chat chat = null;
				// The device id gets "@domain" appended unless it already contains it. No resource
				// is added, unlike sendMessageToUser.
				if(!TextUtil.isEmpty(deviceInfo.getId()) && deviceInfo.getId().contains("@"+new XMPPConfig().getXmppDomain()) == false){
					chat = xmppManager.createChat(deviceInfo.getId()+"@"+new XMPPConfig().getXmppDomain());
				}else{
					chat = xmppManager.createChat(deviceInfo.getId());
				}
				if(chat != null){
					String messageBody = proocolData.coding();
					Logger.i("send:::xmpp:::"+chat.getXmppAddressOfChatPartner() +":::"+messageBody);
					Message message = new Message();  
					message.setBody(messageBody);
					message.setType(Message.Type.chat);  
					chat.send(message);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	//通过hdmi会话发送按键
	public void sendKeyToHdmi(int keyCode,boolean needChannelChange){
		try {
			// Keys go to the HDMI chat only while isDataLoaded is on. ensureConnected turns it on.
			if(BaseApplication.isDataLoaded==false){
				return;
			}
			xmppManager = XmppManager.getInstance();
			if(xmppManager != null){
				if(XmppManager.isConnected() == false){
					connectXmpp(null);
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						Logger.e(e);
					}
				}
				// The key is built only after the HDMI chat is fetched. If the chat is null,
				// nothing is sent and nothing is logged.
				hdmiChat =xmppManager.getHdmiChat();
				String command= TvCommandBuilder.keyCommand(keyCode,Action.KEYEVENT);
				IDFProtocolData proocolData =new IDFProtocolData(Action.KEYEVENT, Cmd.KEYEVENT,command);
				if(hdmiChat != null){
					String messageBody = proocolData.coding();
					Logger.i("send:::xmpp:::hdmi:::"+hdmiChat.getXmppAddressOfChatPartner() +":::"+messageBody);
					Message message = new Message();  
					message.setBody(messageBody);
					message.setType(Message.Type.chat);  
					hdmiChat.send(message);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	//强制连接xmpp
	public boolean ensureConnected(Activity activity) {
		// Returns false only when DeviceManager has no current device. The connect screen then
		// opens with FLAG_ACTIVITY_NEW_TASK from the given activity, or from
		// BaseApplication.currentActivity when it is null.
		boolean flag = true;
		DeviceManager tvManager = DeviceManager.getInstance();
		DeviceInfo tvDevice = tvManager.getCurrentDevice();
		if (tvDevice == null) {
			Intent intent = new Intent();
			if(activity == null){
				activity = BaseApplication.currentActivity;
			}
			intent.setClass(activity, ConnectDeviceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			flag = false;		
		}else{
			if(xmppManager == null){
				xmppManager =XmppManager.getInstance();
			}
			// isDataLoaded is turned on before the connection check, so sendKeyToHdmi is enabled even
			// if the login has not completed.
			BaseApplication.isDataLoaded = true;
			if(XmppManager.isConnected() == false){
				connectXmpp(null);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					Logger.e(e);
				}
			}
			// Clears the manager's chat, then requests the HDMI chat without keeping the result.
			// sendKeyToHdmi fetches it again each time.
			xmppManager.setChat(null);
			xmppManager.getHdmiChat();
		}
		
		return flag;
	}
}
