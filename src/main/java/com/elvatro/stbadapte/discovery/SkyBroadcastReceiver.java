/*
 * Runs as a background thread that listens for JSON UDP announcements on port 10089, turns each
 * valid one into an SKBOX DeviceInfo and keeps it in the shared static devices map, pruning
 * entries not seen for 30 seconds. run opens the socket, retrying once after a close and a 200 ms
 * pause, then loops on receive until interrupted and passes each datagram to handlePacket. Besides
 * the map, handlePacket writes global state (AppConstants.sdkPort, BaseApplication.appKey,
 * lastVisibleTime, lastAnnounceTime). It then refreshes the connected device with the same IP,
 * hands other devices to SKDeviceAdapter, or auto-connects when nothing is connected. Some of
 * those choices depend on StbBroadcastReceiver.lastAnnounceTime, which shows whether the 10088
 * receiver heard anything recently.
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 接收并处理TV端10089端口的UDP广播消息
 */
public class SkyBroadcastReceiver extends Thread {
    /**
     * Stamped only when an announcement matches the IP of the currently connected SKBOX device.
     */
    public static long lastAnnounceTime = 0;
    /**
     * Keyed "ip_packageName", so one box announcing from two packages gives two entries;
     * ConcurrentHashMap lets the prune loop remove entries while iterating, and the map is cleared
     * on every socket open and on every receive failure or timeout.
     */
    public static Map<String, DeviceInfo> devices = new ConcurrentHashMap<>();
    /**
     * Time of the last packet carrying visible=true; handlePacket uses it to let a visible
     * device's appkey hold BaseApplication.appKey for 30 seconds.
     */
    public static long lastVisibleTime = 0;
    private DatagramSocket socket = null;

    /**
     * Clears devices first so entries from an earlier run do not survive; an existing socket is
     * reused, and false is returned when creating or binding fails.
     */
    private boolean openSocket() {
        boolean isOpened = false;
        try {
            devices.clear();
            if (socket == null) {
                try {
                    // Created unbound so SO_REUSEADDR can be set before bind, where it takes
                    // effect.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(10089));
                    // After 30 seconds without a datagram, receive throws SocketTimeoutException,
                    // which run treats as a lost heartbeat.
                    socket.setSoTimeout(30000);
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
        // getLength limits decoding to this datagram because run reuses one buffer that may still
        // hold bytes from a longer earlier packet.
        String reply = new String(packet.getData(), 0, packet.getLength());
        Logger.debug("接收TV端10089广播端口返回的设备信息:" + reply);
        if (TextUtil.isEmpty(reply)) {
            return;
        }
        String appkey;
        try {
            // A reply that parses to something other than a JSON object fails the cast and falls
            // into the outer catch, dropping the packet.
            JSONObject packetObject = (JSONObject) new JSONTokener(reply).nextValue();
            if (packetObject != null) {
                String model = "";
                String stbIp = "";
                String channelId = "";
                String port = "";
                boolean visible = false;
                boolean acceptInput = false;
                // Each key is read in its own try, so a missing or mistyped key keeps its default
                // and the remaining keys are still read.
                try {
                    model = packetObject.getString("model");
                } catch (JSONException ignored) {
                }
                try {
                    stbIp = packetObject.getString("ip");
                } catch (JSONException ignored) {
                }
                try {
                    acceptInput = packetObject.getBoolean("acessInput");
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
                try {
                    // Written to global state as soon as it is present, even if the packet later
                    // fails the model and ip check.
                    AppConstants.sdkPort = packetObject.getString("sdkPort");
                } catch (JSONException ignored) {
                }
                try {
                    visible = packetObject.getBoolean("visible");
                    if (visible) {
                        lastVisibleTime = System.currentTimeMillis();
                    }
                } catch (JSONException ignored) {
                }
                // Example: a visible packet at t=0 sets lastVisibleTime=0 and the appKey; an
                // invisible packet at t=10 s leaves appKey alone; one at t=31 s replaces it
                // because 31000 - 0 > 30000.
                appkey = "";
                try {
                    appkey = packetObject.getString("appkey");
                    if (!TextUtil.isEmpty(appkey)) {
                        if (visible) {
                            BaseApplication.appKey = appkey;
                        } else if (System.currentTimeMillis() - lastVisibleTime > 30000) {
                            BaseApplication.appKey = appkey;
                        }
                    }
                } catch (JSONException ignored) {

                }
                String packageName = "";
                try {
                    packageName = packetObject.getString("packageName");
                } catch (JSONException ignored) {
                }
                // Both model and ip are required; otherwise the packet is only logged.
                if (!TextUtil.isEmpty(model) && !TextUtil.isEmpty(stbIp)) {
                    if (TextUtil.isEmpty(stbIp)) {
                        Logger.debug("返的设备信息IP地址空:" + reply);
                        return;
                    } else {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setIp(stbIp);
                        deviceInfo.setAppKey(appkey);
                        deviceInfo.setPackageName(packageName);
                        deviceInfo.setVisible(visible);
                        deviceInfo.setLastSeenTime(System.currentTimeMillis());

                        if (!TextUtil.isEmpty(port)) {
                            deviceInfo.setPort(port);
                        }
                        deviceInfo.setDeviceType(FFKDeviceType.SKBOX);
                        deviceInfo.setModel(model);
                        // applyModel runs after setModel, and applyDeviceFlags reads getModel()
                        // afterwards, so it sees whatever applyModel left; the input flag is
                        // passed as false and the real value is set on the next line.
                        TvProtocolHelper.applyModel(deviceInfo, model);
                        ResponseParser.applyDeviceFlags(deviceInfo, false, channelId,deviceInfo.getModel(),"booslink");
                        deviceInfo.setAcceptInput(acceptInput);
                        deviceInfo.refresh();
                        // Inserted before pruning, so the new entry, stamped just above, is never
                        // removed by the loop below.
                        devices.put(stbIp + "_" + packageName, deviceInfo);
                        if (!TextUtil.isEmpty(devices)) {
                            for (Map.Entry<String, DeviceInfo> deviceEntry : devices.entrySet()) {
                                DeviceInfo _deviceInfo = deviceEntry.getValue();
                                // 如果设备在30秒内不活跃，则移除
                                if (_deviceInfo != null && (System.currentTimeMillis() - _deviceInfo.getLastSeenTime()) > 30000) {
                                    devices.remove(deviceEntry.getKey());
                                }
                            }
                        }
                        // A connected SKBOX with the same IP is refreshed, one with another IP
                        // leads to this device being added to SKDeviceAdapter, and no connected
                        // device may trigger an auto-connect; a connected device of another type
                        // gets only the map update.
                        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                        if (currentDevice != null) {
                            if (currentDevice.getDeviceType() == FFKDeviceType.SKBOX) {
                                String oldName = currentDevice.getName();
                                if (stbIp.equals(currentDevice.getIp())) {
                                    Logger.debug("已连接上设备接收TV端10089:" + reply);
                                    // 设置接受性
                                    currentDevice.setAcceptInput(deviceInfo.isAcceptInput());
                                    // Captured before the help name is assigned, so the switch
                                    // check further down still knows the device arrived unnamed.
                                    boolean hadName = currentDevice.hasName();
                                    if (!currentDevice.hasName()) {
                                        currentDevice.setName(UIUtils.getString(R.string.device_help_name));
                                    }
                                    // Only raises visibility; a packet with visible=false never
                                    // clears it.
                                    if (visible) {
                                        currentDevice.setVisible(visible);
                                    }
                                    lastAnnounceTime = System.currentTimeMillis();

                                    XmppManager.connectStatus++;
                                    //设置是否可输入内容
                                    boolean acess = false;
                                    if (currentDevice.hasName()) {
                                        acess = currentDevice.isAcceptInput();
                                    }
                                    ResponseParser.applyDeviceFlags(currentDevice, acess, channelId, deviceInfo.getModel(), "booslink");
                                    // skyworth_TV 型号最多发送 5 次请求
                                    if ("skyworth_TV".equals(deviceInfo.getModel()) && AppConstants.sRetryCount < 5 && ProtocolState.state == 0) {
                                        AppConstants.sRetryCount += 1;
                                        ProtocolSender.getInstance().sendRequest();
                                    }
                                    // Compares the name from before this packet with the current
                                    // one; event 4005 is posted only when the connect page is not
                                    // showing.
                                    if (!oldName.equals(currentDevice.getName()) && !BaseApplication.isConnectDevicePageShown) {
                                        BaseApplication.eventBus.post(new EventMessage(4005));
                                    }
                                    // Switches to this device only when the current one arrived
                                    // unnamed and unpaired, the connect page is hidden, the state
                                    // is UNKNOWN, and the 10088 receiver heard a packet within the
                                    // last 4 seconds.
                                    if (!hadName && !currentDevice.isPaired()) {
                                        if (!BaseApplication.isConnectDevicePageShown) {
                                            if (BaseApplication.connectState == ConnectState.UNKNOWN && (System.currentTimeMillis() - StbBroadcastReceiver.lastAnnounceTime) < 4000) {
                                                Logger.debug("已连接上非星屿设备又收到10089返回信息，切到我们自己的设备上:" + deviceInfo.describe());
                                                DeviceManager.getInstance().connectDevice(deviceInfo, false);
                                            }
                                        }
                                    }

                                } else {
                                    SKDeviceAdapter.getInstance().addDevice(deviceInfo);
                                }
                            }
                        } else {
                            // Example: state is not UNKNOWN but port 10088 was last heard 5 s ago,
                            // so the device is added to the adapter without connecting;
                            // auto-connect also needs state UNKNOWN and the connect page hidden.
                            if (BaseApplication.connectState == ConnectState.UNKNOWN || (System.currentTimeMillis() - StbBroadcastReceiver.lastAnnounceTime) >= 4000) {
                                if (BaseApplication.connectState == ConnectState.UNKNOWN && !BaseApplication.isConnectDevicePageShown) {
                                    Logger.info("未连接设备时自动连接能接收到10089的此设备" + deviceInfo.describe());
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("DeviceAnnounce");
        // Datagrams longer than 1024 bytes are truncated, and the cut JSON then fails to parse in
        // handlePacket.
        byte[] buf = new byte[1024];
        // Thread.interrupted clears the flag as it checks it; a blocked receive does not react to
        // interrupt, so the loop ends after the 30 s timeout or when closeSocket makes receive
        // throw.
        while (!Thread.interrupted()) {

            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            // After closeSocket sets the field to null, receive is skipped and no packets are
            // handled.
            if (socket != null) {
                try {
                    socket.receive(packet);
                    if (packet != null) {
                        handlePacket(packet);
                    }
                } catch (Exception ignored) {
                    // Any failure, including the timeout and a closed socket, empties the map, so
                    // after 30 silent seconds no device is listed.
                    devices.clear();

                    Logger.info("30秒内没有接收到10089心跳信息");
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
