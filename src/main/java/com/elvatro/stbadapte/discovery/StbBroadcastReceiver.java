/*
 * Runs as a background thread that listens for JSON UDP announcements on port 10088 with a 60
 * second timeout, and keeps SKBOX DeviceInfo entries in a static map keyed by IP alone, pruning
 * those not seen for 30 seconds. The open, retry and receive loop matches SkyBroadcastReceiver,
 * but every datagram stamps lastAnnounceTime before parsing; SkyBroadcastReceiver compares that
 * stamp with a 4 second window. Each device here gets the default name. A port change on the
 * connected device drops its UPnP device, flags and connectStatus change only when a channelId
 * arrives, and auto-connect needs only the UNKNOWN state.
 */
package com.elvatro.stbadapte.discovery;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.protocol.ProtocolSender;
import com.elvatro.stbadapte.sk.tvengine.protocol.ProtocolState;
import com.elvatro.stbadapte.sk.tvengine.protocol.TvProtocolHelper;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.ConnectState;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cybergarage.upnp.Device;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 该服务用于接收并处理UDP广播消息
 */
public class StbBroadcastReceiver extends Thread {
    /**
     * Stamped for every received datagram, valid or not, and reset to 0 on socket open, so
     * SkyBroadcastReceiver's "now minus this under 4000 ms" test stays false until the first
     * packet arrives.
     */
    public static long lastAnnounceTime = 0;
    /**
     * Set only for packets whose IP matches the currently connected SKBOX device.
     */
    public static long lastReceiveTime = 0;
    /**
     * Keyed by IP alone, so a later packet from the same box replaces the earlier entry.
     */
    public static Map<String, DeviceInfo> devices = new ConcurrentHashMap<String, DeviceInfo>();
    private DatagramSocket socket = null;

    /**
     * 打开socket,并设置SoTimeout,端口号为10088
     */
    private boolean openSocket() {
        // Clears the timestamp and map before binding; an existing socket is reused, and false is
        // returned when creating or binding fails.
        boolean isOpened = false;
        try {
            lastAnnounceTime = 0;
            devices.clear();
            if (socket == null) {
                try {
                    // Created unbound so SO_REUSEADDR can be set before bind, where it takes
                    // effect.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(10088));
                    socket.setSoTimeout(60000);
                } catch (IOException e) {
                    Logger.e(e);
                    return isOpened;
                }
            }
            isOpened = socket != null;
        } catch (Exception e) {
        }
        return isOpened;
    }

    private void handlePacket(DatagramPacket packet) {
        boolean acessInput = false;
        String reply = new String(packet.getData(), 0, packet.getLength());
        // 更新最后收到消息时间
        lastAnnounceTime = System.currentTimeMillis();
        Logger.debug("接收TV端10088广播端口返回的设备信息:" + reply);
        try {
            if (TextUtil.isEmpty(reply)) {
                return;
            }
            // A reply that parses to something other than a JSON object fails the cast and falls
            // into the outer catch, dropping the packet.
            JSONObject packetObject = (JSONObject) new JSONTokener(reply).nextValue();
            if (packetObject != null) {
                String model = "";
                String stbIp = "";
                String channelId = "";
                String port = "";
                // Each key is read in its own try, so a missing key keeps its empty or false
                // default.
                try {
                    model = packetObject.getString("model");
                } catch (JSONException ignored) {
                }
                try {
                    stbIp = packetObject.getString("ip");
                } catch (JSONException ignored) {
                }
                try {
                    acessInput = packetObject.getBoolean("acessInput");
                } catch (JSONException ignored) {
                }
                try {
                    channelId = packetObject.getString("channelId");
                } catch (JSONException ignored) {
                }
                try {
                    port = packetObject.getString("dlnaPort");
                } catch (JSONException ignored) {
                }
                if (!TextUtil.isEmpty(model) && !TextUtil.isEmpty(stbIp)) {
                    if (TextUtil.isEmpty(stbIp)) {
                        Logger.debug("返的设备信息IP地址空:" + reply);
                        return;
                    } else {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setIp(stbIp);
                        if (!TextUtil.isEmpty(port)) {
                            deviceInfo.setPort(port);
                        }
                        deviceInfo.setDeviceType(FFKDeviceType.SKBOX);
                        deviceInfo.setModel(model);
                        // Every announced device gets the default name, which is later copied onto
                        // the connected device.
                        deviceInfo.setName(UIUtils.getString(R.string.device_default_name));
                        TvProtocolHelper.applyModel(deviceInfo, model);
                        // Unlike the 10089 path, the received input flag is passed straight
                        // through here.
                        ResponseParser.applyDeviceFlags(deviceInfo, acessInput, channelId, deviceInfo.getModel(), "belnelia");
                        deviceInfo.setAcceptInput(acessInput);
                        deviceInfo.setLastSeenTime(System.currentTimeMillis());
                        deviceInfo.refresh();
                        // Put before pruning, so the entry just stamped is never removed by the
                        // loop below.
                        devices.put(stbIp, deviceInfo);
                        if (!TextUtil.isEmpty(devices)) {
                            for (Map.Entry<String, DeviceInfo> deviceEntry : devices.entrySet()) {
                                DeviceInfo _deviceInfo = deviceEntry.getValue();
                                // 如果设备在30秒内不活跃，则移除
                                if (_deviceInfo != null && (System.currentTimeMillis() - _deviceInfo.getLastSeenTime()) > 30000) {
                                    devices.remove(deviceEntry.getKey());
                                }
                            }
                        }
                        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                        if (currentDevice != null) {
                            if (currentDevice.getDeviceType() == FFKDeviceType.SKBOX) {
                                String oldName = currentDevice.getName();
                                if (stbIp.equals(currentDevice.getIp())) {
                                    Logger.debug("已连接上设备接收TV端10088:" + reply);
                                    // 设置接受性
                                    currentDevice.setAcceptInput(deviceInfo.isAcceptInput());
                                    boolean hadName = currentDevice.hasName();
                                    // hadName is read first because this line names the device, so
                                    // the check below still sees whether it arrived unnamed.
                                    currentDevice.setName(deviceInfo.getName());
                                    // Example: current port "49152" and announced "49153" stores
                                    // the new port and drops the UPnP device tied to the old one;
                                    // an empty port changes nothing.
                                    if (!TextUtil.isEmpty(port)
                                            && !port.equals(currentDevice.getPort())) {
                                        currentDevice.setPort(port);
                                        currentDevice.setUpnpDevice((Device) null);
                                    }
                                    lastReceiveTime = System.currentTimeMillis();
                                    // Without a channelId, connectStatus and the device flags are
                                    // left as they were.
                                    if (!TextUtil.isEmpty(channelId)) {
                                        XmppManager.connectStatus++;
                                        ResponseParser.applyDeviceFlags(currentDevice, acessInput, channelId, deviceInfo.getModel(), "belnelia");
                                    }
                                    // skyworth_TV 型号最多发送 5 次请求
                                    if ("skyworth_TV".equals(deviceInfo.getModel()) && AppConstants.sRetryCount < 5 && ProtocolState.state == 0) {
                                        AppConstants.sRetryCount += 1;
                                        ProtocolSender.getInstance().sendRequest();
                                    }
                                    if (!oldName.equals(currentDevice.getName()) && !BaseApplication.isConnectDevicePageShown) {
                                        BaseApplication.eventBus.post(new EventMessage(4005));
                                    }
                                    // Unlike the 10089 path, there is no pairing check and no 4
                                    // second window; an unnamed device, a hidden connect page and
                                    // state UNKNOWN are enough to switch.
                                    if (!hadName) {
                                        if (!BaseApplication.isConnectDevicePageShown) {
                                            if (BaseApplication.connectState == ConnectState.UNKNOWN) {
                                                Logger.debug("已连接上非星屿设备又收到10088返回信息，切到我们自己的设备上:" + deviceInfo.describe());
                                                DeviceManager.getInstance().connectDevice(deviceInfo, false);
                                            }
                                        }
                                    }

                                } else {
                                    SKDeviceAdapter.getInstance().addDevice(deviceInfo);
                                }
                            }
                        } else {
                            // With no device connected, this device is listed only in state
                            // UNKNOWN, and auto-connect also needs the connect page hidden.
                            if (BaseApplication.connectState == ConnectState.UNKNOWN) {
                                if (BaseApplication.connectState == ConnectState.UNKNOWN && !BaseApplication.isConnectDevicePageShown) {
                                    Logger.info("未连接设备时自动连接能接收到10088的此设备" + deviceInfo.describe());
                                    DeviceManager.getInstance().connectDevice(deviceInfo, false);
                                }
                                SKDeviceAdapter.getInstance().addDevice(deviceInfo);
                            }
                        }
                    }

                } else {
                    Logger.e("返回的信息不正确 model=" + model + ",stbip=" + stbIp);
                }
            }
        } catch (Exception e) {
            // Any failure drops only this packet; the receive loop keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // 开启socket
        if (!this.openSocket()) {
            try {
                // 释放资源
                this.closeSocket();
                // 线程sleep
                Thread.sleep(200);
                // 重新开启socket
                if (!this.openSocket()) {
                    return;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("DeviceAnnounce");
        // Datagrams longer than 1024 bytes are truncated, and the cut JSON then fails to parse.
        byte[] buf = new byte[1024];
        // Thread.interrupted clears the flag as it checks it; a blocked receive does not react to
        // interrupt, so the loop ends after the 60 s timeout or when closeSocket makes receive
        // throw.
        while (!Thread.interrupted()) {

            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            if (socket != null) {
                try {
                    socket.receive(packet);
                    if (packet != null) {
                        handlePacket(packet);
                    }
                } catch (Exception ignored) {
                    // Any failure, including the 60 second timeout and a closed socket, empties
                    // the map.
                    devices.clear();
                    Logger.info("30秒内没有接收到10088心跳信息");
                }
            }
        }
    }

    /**
     * 释放socket
     */
    public void closeSocket() {
        // Closing makes a blocked receive in run throw; setting the field to null makes the next
        // openSocket create and bind a fresh socket.
        try {
            if (socket != null) {
                if (!socket.isClosed()) {
                    socket.close();
                }
                socket.disconnect();
                socket = null;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
