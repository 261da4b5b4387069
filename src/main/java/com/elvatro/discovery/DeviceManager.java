/*
 * Keeps the app-wide list of UPnP devices found by discovery, the renderer the user chose and a
 * preferred renderer, all in one lazily created instance. Discovery feeds it through addDevice,
 * removeDevice or setDeviceList. addDevice and setDeviceList reject hosts that are empty or end in
 * ".1", and changes are announced by posting event 2001 on the application event bus.
 * getRendererList turns a snapshot of the list into DeviceInfo objects for MediaRenderer:1 devices
 * only. The chosen renderer is reconciled with the device currently connected through
 * com.elvatro.DeviceManager. The two createDlnaDevice methods build Device objects from a name and
 * address, or from a remote description document.
 */
package com.elvatro.discovery;

import android.text.TextUtils;

import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.util.NetUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.ParserException;

/**
 * 管理设备集合
 *
 */
public class DeviceManager {
    private static DeviceManager instance;

    /**
     * Current discovered devices. setDeviceList replaces this reference with the caller's list,
     * while addDevice and removeDevice edit it in place inside synchronized methods.
     */
    private DeviceList deviceList = new DeviceList();

    /**
     * Renderer the user selected. getChoiceDevice may overwrite it with the connected device, and
     * clearDevices resets it to null.
     */
    private DeviceInfo choiceDevice;

    /**
     * When set, setDeviceList selects it as choiceDevice if a kept device has exactly the same
     * location URL.
     */
    private DeviceInfo preferredDevice = null;

    private DeviceManager() {

    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }

        return instance;
    }

    /**
     * Returns at once when the "dlna_enabled" preference is false; that preference defaults to the
     * default_dlna_enabled resource. Otherwise a background thread posts event 2002, waits 3
     * seconds and posts it again, without blocking the caller.
     */
    public void startSearch() {
        SharePrefs sp = SharePrefs.getInstance();
        boolean dlnaEnabled = sp.getBoolean("dlna_enabled", UIUtils.getResources().getBoolean(R.bool.default_dlna_enabled));
        if (!dlnaEnabled) {
            return;
        }
        Logger.debug("start searchDevice");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseApplication.eventBus.post(new EventMessage(2002));
                    Thread.sleep(3000);
                    BaseApplication.eventBus.post(new EventMessage(2002));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 过滤渲染器列表
     */
    public ArrayList<DeviceInfo> filterRenderers(DeviceList devices) {
        // Null or empty input gives an empty list. Any exception while converting gives null
        // instead, so callers must handle both results.
        ArrayList<DeviceInfo> deviceInfos = null;
        try {
            deviceInfos = new ArrayList<DeviceInfo>();
            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    Device dev = devices.getDevice(i);

                    DeviceInfo deviceInfo = (new DeviceInfo()).fromDevice(dev);
                    deviceInfo.setFriendlyName(dev.getFriendlyName());
                    // Only devices whose type is exactly MediaRenderer version 1 are kept, so a
                    // device reporting MediaRenderer:2 or a media server type is dropped.
                    if (deviceInfo != null
                            && "urn:schemas-upnp-org:device:MediaRenderer:1".equals(dev
                            .getDeviceType())) {
                        deviceInfos.add(deviceInfo);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
            deviceInfos = null;
        }
        return deviceInfos;
    }

    /**
     * 清空设备列表
     */
    public void clearDevices() {
        // Clearing the choice posts event 2001 even when the list is already empty.
        clearChoiceDevice();
        if (deviceList != null && deviceList.size() > 0) {
            deviceList.clear();
        }
    }

    /**
     * 获取渲染器列表
     */
    public List<DeviceInfo> getRendererList() {
        ArrayList<DeviceInfo> deviceInfos = null;
        try {
            // Filtering walks a copy of the current list rather than the field itself; a failure
            // is logged and null is returned.
            DeviceList devices = new DeviceList();
            devices.addAll(this.deviceList);
            deviceInfos = getInstance()
                    .filterRenderers(devices);
        } catch (Exception e) {
            Logger.error(e);
        }
        return deviceInfos;
    }

    /**
     * 设置设备列表，剔除地址为空或以.1结尾的设备
     */
    public void setDeviceList(DeviceList deviceList) {

        // The given list is changed in place: rejected entries are removed from it before it
        // becomes the stored list. A null or empty list is stored as is.
        if (deviceList != null && !deviceList.isEmpty()) {
            Device device = null;
            Device matched = null;
            String netip = "";
            for (int i = 0; i < deviceList.size(); i++) {
                device = deviceList.getDevice(i);
                String ip = WifiUtils.parseHost(device.getLocation());
                netip += "||" + ip + "||";
                if (TextUtils.isEmpty(ip) || ip.endsWith(".1")) {
                    deviceList.remove(i);
                    i--;
                } else if (preferredDevice != null
                        && device.getLocation().equals(preferredDevice.getLocation())) {
                    matched = device;
                }
            }

            // Any kept device whose location equals the preferred device's location selects it.
            if (preferredDevice != null && matched != null) {
                if (matched.getLocation().equals(preferredDevice.getLocation())) {
                    choiceDevice = preferredDevice;
                }
            }
        }
        this.deviceList = deviceList;
        // Listeners are notified even when nothing was removed.
        BaseApplication.eventBus.post(new EventMessage(2001));
    }

    /**
     * 获取dlna选择的渲染器
     */
    public DeviceInfo getChoiceDevice() {

        // The stored choice is kept only while its device id matches, ignoring case, the device
        // currently connected through com.elvatro.DeviceManager.
        if (!TextUtil.isEmpty(choiceDevice)
                && !TextUtil.isEmpty(com.elvatro.DeviceManager.getInstance()
                .getCurrentDevice())
                && choiceDevice.getDeviceId()
                .equalsIgnoreCase(com.elvatro.DeviceManager.getInstance()
                        .getCurrentDevice().getDeviceId())) {// 选中的设备与已连接的设备一致，则选择该设备
            if (TextUtil.isEmpty(choiceDevice.getDlnaDevice())) {
                refreshChoice();
            }
            return choiceDevice;
        } else {// 选中了则返回，没选中则从已连接的设备中获取dlna设备并返回
            // Otherwise the choice is replaced by the connected device, which may be null, and no
            // event 2001 is posted.
            choiceDevice = com.elvatro.DeviceManager.getInstance()
                    .getCurrentDevice();
            if (!TextUtil.isEmpty(choiceDevice)) {
                if (TextUtil.isEmpty(choiceDevice.getDlnaDevice())) {
                    refreshChoice();
                }
            }
            return choiceDevice;
        }
    }

    private void refreshChoice() {
    }

    /**
     * 设置选择的渲染器
     */
    public void setChoiceDevice(DeviceInfo choiceDevice) {
        // Event 2001 is posted for null and non-null choices alike.
        this.choiceDevice = choiceDevice;
        if (choiceDevice == null) {
            Logger.debug("[setChoiceDevice] choiceDevice = null");
        } else {
            Logger.debug("[setChoiceDevice] choiceDevice = "
                    + choiceDevice.toString());
        }
        BaseApplication.eventBus.post(new EventMessage(2001));
    }

    public DeviceInfo getPreferredDevice() {
        return preferredDevice;
    }

    public void setPreferredDevice(DeviceInfo preferredDevice) {
        this.preferredDevice = preferredDevice;
    }

    /**
     * 清空选择的渲染器
     */
    public void clearChoiceDevice() {
        this.choiceDevice = null;
        Logger.debug("[clearChoiceDevice] this.choiceDevice = null");
        BaseApplication.eventBus.post(new EventMessage(2001));
    }

    /**
     * 创建DLNA设备
     */
    public Device createDlnaDevice(String friendlyName, String localIp, int port) {
        Device dlnaDevice = null;
        if (!TextUtils.isEmpty(friendlyName) && !TextUtils.isEmpty(localIp)) {
            String location = "http://" + localIp + ":" + port;
            try {
                dlnaDevice = DlnaDeviceFactory.createDevice(friendlyName, location);
            } catch (ParserException e) {
                Logger.error("[createDLNADevice] " + e.getMessage());
            }
        } else {
            Logger.warn("[createDLNADevice] name is null or ip is null");
        }
        Logger.debug("[createDLNADevice] dlnaDevice = " + dlnaDevice);
        return dlnaDevice;
    }

    /**
     * 从远程设备的描述文件创建设备
     */
    public Device createDlnaDeviceFromUrl(String friendlyName, String localIp, int port) {
        Device device = null;
        String location = "http://" + localIp + ":" + port + "/description.xml";
        if (port == 2870) {
            location = "http://" + localIp + ":2870/dmr.xml";
        }
        Logger.error("=====createDLNADevice2 " + location);
        try {
            URL url = new URL(location);
            // Reads and parses the XML at that URL. A device is built only when the root has a
            // child named device; every exception is logged and leaves the result null.
            Node rootNode = UPnP.getXMLParser().parse(url);
            Node devNode = rootNode != null ? rootNode.getNode("device") : null;
            if (devNode != null) {
                device = new Device(rootNode, devNode);
                device.setLocation(location);
                device.setHTTPPort(port);
            }
        } catch (MalformedURLException e) {
            Logger.error(e);
        } catch (ParserException e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }

        // A successfully built device is also attached to the currently connected device, if there
        // is one.
        if (device != null && com.elvatro.DeviceManager
                .getInstance().getCurrentDevice() != null) {
            com.elvatro.DeviceManager.getInstance().getCurrentDevice()
                    .setDlnaDevice(device);
        }

        return device;
    }

    /**
     * 将设备加入设备管理列表中
     */
    public synchronized boolean addDevice(Device dev) {
        if (dev == null) {
            return false;
        }

        // Rejects three kinds of host, returning false without posting an event: empty hosts,
        // hosts ending in ".1", and this host's own local IP as reported by NetUtils.
        String ip = WifiUtils.parseHost(dev.getLocation());
        String friendlyName = dev.getFriendlyName();
        if (TextUtils.isEmpty(ip) || ip.endsWith(".1")
                || ip.equals(NetUtils.getLocalIpAddress())) {
            return false;
        }

        DeviceInfo device = (new DeviceInfo()).fromDevice(dev);
        // Each accepted device except those with type code "10079" is passed to SKDeviceAdapter
        // before the duplicate check, so a repeated announcement reaches the adapter again.
        if (!"10079".equals(device.getTypeCode())) {
            SKDeviceAdapter.getInstance().addDevice(device);
        }

        if (deviceList == null) {
            deviceList = new DeviceList();
        }

        if (!deviceList.isEmpty()) {
            boolean isContain4Event = false;
            for (int i = 0; i < deviceList.size(); i++) {
                Device tmpDev = deviceList.getDevice(i);
                String tmpName = tmpDev.getFriendlyName();
                String tmpIp = WifiUtils.parseHost(tmpDev.getLocation());

                // Two devices count as the same when both friendly name and host match, so a port
                // change alone does not add a new entry. A null friendly name never matches.
                if (friendlyName != null && ip != null
                        && friendlyName.equals(tmpName) && ip.equals(tmpIp)) {
                    isContain4Event = true;
                }

            }
            // A duplicate still posts event 2001, but it is not added and the method returns
            // false.
            if (isContain4Event) {
                BaseApplication.eventBus.post(new EventMessage(2001));
                return false;
            }
        }

        deviceList.add(dev);

        BaseApplication.eventBus.post(new EventMessage(2001));

        return true;
    }

    /**
     * 将设备从设备管理列表中移除
     */
    public synchronized boolean removeDevice(Device dev) {
        boolean removeSuccess = false;

        if (deviceList == null) {
            deviceList = new DeviceList();
        }

        if (!deviceList.isEmpty()) {
            Device tmpDev = null;
            // The match is by friendly name and host, not by object identity, so a newly built
            // Device describing the same host removes the stored one.
            String friendlyName = dev.getFriendlyName();
            String ip = WifiUtils.parseHost(dev.getLocation());

            for (int i = 0; i < deviceList.size(); i++) {
                tmpDev = deviceList.getDevice(i);
                String tmpName = tmpDev.getFriendlyName();
                String tmpIp = WifiUtils.parseHost(tmpDev.getLocation());

                if (friendlyName != null && ip != null
                        && friendlyName.equals(tmpName) && ip.equals(tmpIp)) {
                    break;
                }
                // Reset on each miss, so tmpDev is non-null after the loop only when a match
                // caused the break.
                tmpDev = null;
            }
            if (tmpDev != null) {
                removeSuccess = deviceList.remove(tmpDev);
            }
        }
        // Listeners are notified only when an entry was actually removed.
        if (removeSuccess) {
            BaseApplication.eventBus.post(new EventMessage(2001));
        }
        return removeSuccess;
    }

}
