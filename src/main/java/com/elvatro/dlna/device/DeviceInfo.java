/*
 * Models one controllable device, which may be a LAN box, an account-bound XMPP box or a DLNA
 * renderer, and saves known devices in SharePrefs as JSON. Many getters and setters are aliases
 * over the same fields, and getId falls back to the IP when no device id is set. fromDevice and
 * fromUmsDevices create instances; onConnected, refresh and update write them to a map keyed by
 * address and to a separate last-device entry. Connection flags and the UPnP device are transient,
 * so Gson leaves them out and a copy read back starts disconnected with no renderer.
 */
package com.elvatro.dlna.device;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.discovery.WifiUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.ums.dto.UmsDevice;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cybergarage.upnp.Device;

/**
 * 设备信息：SK盒子(局域网)、XMPP盒子(外网)与DLNA渲染器共用。
 * ip 与 address、deviceId 与 id、port 与 dlnaPort、brand 与 manufacturer、model 与 modelName
 * 为同一字段的两种叫法。已知设备以 JSON 存在 SharePrefs 里。
 */
public class DeviceInfo implements Serializable {
	/**
	 * Preference key holding a JSON map from address to device.
	 */
	private static final String PREF_DEVICES = "elvatro_devices";
	/**
	 * Preference key holding the most recently connected device as JSON.
	 */
	private static final String PREF_LAST_DEVICE = "elvatro_last_device";

	private String deviceId;
	private String name;
	private String ip;
	private String port;// DLNA端口
	private String model;
	private String modelId;
	private String brand;
	private String code;// 扫描到的端口类型，如 6095
	private String source;
	private String protocol;
	private String appKey;
	private String packageName;
	private String location;
	private FFKDeviceType deviceType;
	/**
	 * Milliseconds since the epoch, compared with the clock in isOnline.
	 */
	private long lastSeenTime;
	private boolean connectable;
	private boolean bound;
	private boolean ir;
	private boolean acceptInput;
	private boolean visible;
	private boolean belneliaSupported;
	private boolean booslinkSupported;
	/**
	 * Transient fields are skipped by Gson, so stored copies never carry live connection state or
	 * the UPnP handle.
	 */
	private transient boolean connected;
	private transient boolean xmppConnected;
	private transient Device upnpDevice;

	public String getId() {
		// When deviceId is empty the IP serves as the id, so a device with no UDN or server id can
		// still be told apart.
		return TextUtil.isEmpty(deviceId) ? ip : deviceId;
	}

	public void setId(String id) {
		this.deviceId = id;
	}

	public String getDeviceId() {
		return getId();
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public DeviceInfo setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public String getName() {
		return name;
	}

	public String getDeviceName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFriendlyName(String friendlyName) {
		this.name = friendlyName;
	}

	public boolean hasName() {
		return !TextUtil.isEmpty(name);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAddress() {
		return ip;
	}

	public void setAddress(String address) {
		this.ip = address;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDlnaPort() {
		return port;
	}

	public void setDlnaPort(String dlnaPort) {
		this.port = dlnaPort;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModelName() {
		return model;
	}

	public void setModelName(String modelName) {
		this.model = modelName;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setManufacturer(String manufacturer) {
		this.brand = manufacturer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTypeCode() {
		return code;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLocation() {
		return location;
	}

	public FFKDeviceType getDeviceType() {
		return deviceType;
	}

	public FFKDeviceType getType() {
		return deviceType;
	}

	public void setDeviceType(FFKDeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public long getLastSeenTime() {
		return lastSeenTime;
	}

	public void setLastSeenTime(long lastSeenTime) {
		this.lastSeenTime = lastSeenTime;
	}

	public boolean isConnectable() {
		return connectable;
	}

	public void setConnectable(boolean connectable) {
		this.connectable = connectable;
	}

	public boolean isBound() {
		return bound;
	}

	public boolean isPaired() {
		return bound;
	}

	public void setBound(boolean bound) {
		this.bound = bound;
	}

	public boolean isIr() {
		return ir;
	}

	public void setIr(boolean ir) {
		this.ir = ir;
	}

	public boolean isAcceptInput() {
		return acceptInput;
	}

	public void setAcceptInput(boolean acceptInput) {
		this.acceptInput = acceptInput;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setBelneliaSupported(boolean belneliaSupported) {
		this.belneliaSupported = belneliaSupported;
	}

	public void setBooslinkSupported(boolean booslinkSupported) {
		this.booslinkSupported = booslinkSupported;
	}

	/** 盒子上装有我们的遥控助手 */
	public boolean isBoxDevice() {
		return belneliaSupported;
	}

	public boolean isRemoteInstalled() {
		return belneliaSupported;
	}

	public boolean supportsAppList() {
		return belneliaSupported;
	}

	public boolean supportsAppManager() {
		return booslinkSupported;
	}

	/** 机顶盒(局域网或XMPP) */
	public boolean isStbDevice() {
		return deviceType == FFKDeviceType.SKBOX || deviceType == FFKDeviceType.XMPPBOX;
	}

	/**
	 * Only XMPP boxes need a channel change.
	 */
	public boolean needChannelChange() {
		return deviceType == FFKDeviceType.XMPPBOX;
	}

	public void setXmppConnected(boolean xmppConnected) {
		this.xmppConnected = xmppConnected;
	}

	public boolean isConnected() {
		// Either a direct connection or the XMPP link counts as connected.
		return connected || xmppConnected;
	}

	/** 已连接，或30秒内收到过它的广播 */
	public boolean isOnline() {
		// Example: seen 20 seconds ago is online and 31 seconds ago is offline unless connected; a
		// lastSeenTime of 0 is far in the past, so a device never seen and not connected is
		// offline.
		return isConnected() || System.currentTimeMillis() - lastSeenTime <= 30000;
	}

	public Device getUpnpDevice() {
		return upnpDevice;
	}

	public void setUpnpDevice(Device upnpDevice) {
		this.upnpDevice = upnpDevice;
	}

	public Device getDlnaDevice() {
		return upnpDevice;
	}

	public void setDlnaDevice(Device device) {
		this.upnpDevice = device;
	}

	public void setDevice(Device device) {
		this.upnpDevice = device;
	}

	/** DLNA渲染器的描述地址，没有渲染器时为 null */
	public String getServiceUrl() {
		// Comes from the UPnP device, not the stored location field, so a copy loaded from storage
		// returns null here.
		return upnpDevice == null ? null : upnpDevice.getLocation();
	}

	public String getPlayInfo() {
		return getServiceUrl();
	}

	public String describe() {
		return toString();
	}

	public String getDescription() {
		return toString();
	}

	@Override
	public String toString() {
		// Prints the raw deviceId, not getId's IP fallback.
		return "id:" + deviceId + ",name:" + name + ",ip:" + ip + ",port:" + port + ",type:" + deviceType
				+ ",model:" + model + ",modelId:" + modelId + ",brand:" + brand + ",code:" + code
				+ ",protocol:" + protocol + ",bound:" + bound + ",ir:" + ir + ",connected:" + isConnected();
	}

	/**
	 * 从DLNA渲染器构造
	 */
	public DeviceInfo fromDevice(Device dev) {
		// Changes and returns this instance; the IP is the host part of the description location.
		upnpDevice = dev;
		name = dev.getFriendlyName();
		deviceId = dev.getUDN();
		location = dev.getLocation();
		ip = WifiUtils.parseHost(location);
		deviceType = FFKDeviceType.DLNABOX;
		connectable = true;
		return this;
	}

	/**
	 * 账号绑定的XMPP盒子中在线的那些
	 */
	public List<DeviceInfo> fromUmsDevices(List<UmsDevice> umsDevices) {
		// Builds new objects and leaves this instance unchanged. Null entries and any status other
		// than "online" are skipped, and each result is marked bound and connectable.
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		for (UmsDevice ud : umsDevices) {
			if (ud != null && "online".equals(ud.getStatus())) {
				DeviceInfo device = new DeviceInfo();
				device.deviceId = ud.getId();
				device.name = ud.getNickName();
				device.ip = ud.getIp();
				device.deviceType = FFKDeviceType.XMPPBOX;
				device.bound = true;
				device.connectable = true;
				devices.add(device);
			}
		}
		return devices;
	}

	/**
	 * 已绑定的在前，其次可连接的，再按名称
	 */
	public static void sort(List<DeviceInfo> devices) {
		// Sorts in place: bound before unbound, then connectable before not, then by name with
		// null treated as empty; a bound device that cannot connect still comes before an unbound
		// one that can.
		Collections.sort(devices, new Comparator<DeviceInfo>() {
			@Override
			public int compare(DeviceInfo a, DeviceInfo b) {
				if (a.bound != b.bound) {
					return a.bound ? -1 : 1;
				}
				if (a.connectable != b.connectable) {
					return a.connectable ? -1 : 1;
				}
				// compareTo orders by character code, so uppercase names come before lowercase.
				String na = a.name == null ? "" : a.name;
				String nb = b.name == null ? "" : b.name;
				return na.compareTo(nb);
			}
		});
	}

	/**
	 * 连接成功：记为上次连接的设备
	 */
	public void onConnected() {
		// The last device is written here first, so it is saved even when refresh returns early on
		// an empty address; otherwise refresh writes it a second time.
		connected = true;
		lastSeenTime = System.currentTimeMillis();
		SharePrefs.getInstance().putString(PREF_LAST_DEVICE, new Gson().toJson(this));
		refresh();
	}

	public void onDisconnected() {
		connected = false;
	}

	/**
	 * 保存到已知设备；已连接的同时记为上次连接的设备
	 */
	public void refresh() {
		// Keyed by IP only, so devices sharing an address overwrite each other, and one without an
		// IP is not added to the map.
		String key = getAddress();
		if (TextUtil.isEmpty(key)) {
			return;
		}
		// The whole map is loaded, updated and written back as one JSON string on each call.
		Map<String, DeviceInfo> devices = loadDevices();
		devices.put(key, this);
		SharePrefs.getInstance().putString(PREF_DEVICES, new Gson().toJson(devices));
		if (connected) {
			SharePrefs.getInstance().putString(PREF_LAST_DEVICE, new Gson().toJson(this));
		}
	}

	/**
	 * 已保存过的设备才写回
	 */
	public void update() {
		// Checks the stored map rather than live state, so a device that was never refreshed stays
		// unsaved.
		if (findByAddress(getAddress()) != null) {
			refresh();
		}
	}

	public DeviceInfo findByAddress(String address) {
		// Returns a parsed copy, not a live instance, so changes to it are not kept until it is
		// refreshed.
		return TextUtil.isEmpty(address) ? null : loadDevices().get(address);
	}

	public DeviceInfo loadLastDevice() {
		// A parse error is logged and treated as no saved device.
		try {
			String json = SharePrefs.getInstance().getString(PREF_LAST_DEVICE, "");
			return TextUtil.isEmpty(json) ? null : new Gson().fromJson(json, DeviceInfo.class);
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	public DeviceInfo loadLastConnected() {
		return loadLastDevice();
	}

	public DeviceInfo loadReconnectDevice() {
		return loadLastDevice();
	}

	public DeviceInfo loadSaved() {
		return loadLastDevice();
	}

	public DeviceInfo getLastDevice() {
		return loadLastDevice();
	}

	public DeviceInfo getLocalDevice() {
		return loadLastDevice();
	}

	/**
	 * Never returns null: missing, empty or unreadable JSON gives a new empty map.
	 */
	private static Map<String, DeviceInfo> loadDevices() {
		Map<String, DeviceInfo> devices = null;
		try {
			String json = SharePrefs.getInstance().getString(PREF_DEVICES, "");
			if (!TextUtil.isEmpty(json)) {
				// TypeToken keeps the generic value type, so Gson builds DeviceInfo values instead
				// of plain maps.
				Type type = new TypeToken<HashMap<String, DeviceInfo>>() {
				}.getType();
				devices = new Gson().fromJson(json, type);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return devices == null ? new HashMap<String, DeviceInfo>() : devices;
	}
}
