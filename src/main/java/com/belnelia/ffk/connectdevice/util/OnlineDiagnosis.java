/*
 * Runs a staged connection diagnosis between the phone and a set-top box described by a
 * DeviceCodeJson, and separately reports box heartbeat failures as service alarms.
 * checkSameNetwork validates the box data, compares the two Wi-Fi SSIDs on a background executor,
 * then hands off to runDiagnosis. runDiagnosis tells the box over XMPP to start diagnosing, pings
 * its IP, and probes three TCP ports in parallel through probePort. It then tries to connect to
 * the box. Each stage goes to the CheckCallback as a CheckMessage whose first argument is the
 * stage (1 network, 2 ping, 3 connect) and whose second is the outcome, while detectedPort is
 * shared between the probes and the diagnosis thread.
 */
package com.belnelia.ffk.connectdevice.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvatro.DeviceManager;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.discovery.WifiUtils;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.AlarmCode;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.UmsTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.ums.request.XmppStatusRequest;
import com.belnelia.transport.ums.response.DeviceCodeJson;
import com.belnelia.transport.ums.response.XmppStatusJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton, so the instance fields process and detectedPort are shared by every
 * diagnosis run started through getInstance.
 */
public class OnlineDiagnosis {

    private static final String DIAGNOSISTAG = "【在线诊断】";

    /**
     * Status value that marks the box as unusable; it is compared against
     * deviceCodeJson.getStatus() in both validation checks.
     */
    private static final String STR_OFFLINE = "offline";

    /**
     * Keys of the SSID map attached to stage-1 CheckMessages: one holds the box's SSID and the
     * other the phone's.
     */
    private static final String STR_STB_SSID = "stbsssid";

    private static final String STR_PHONE_SSID = "phonessid";

    /**
     * Passed as the first argument to reportServiceAlarmForBox when a heartbeat alarm is sent.
     */
    private static final String STR_REPORT_FOR_BOX = "1";

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile OnlineDiagnosis instance;

    /**
     * Epoch milliseconds of the last heartbeat alarm sent; 0 lets the first report pass the
     * 60-second throttle, and it is written only inside the class-level lock in the success
     * callback.
     */
    private static long lastHeartbeatTime = 0;

    /**
     * Double-checked locking: the unsynchronized null test avoids locking once the instance
     * exists, and the second test inside the lock stops two threads from both creating one.
     */
    public static OnlineDiagnosis getInstance() {
        if (instance == null) {
            synchronized (OnlineDiagnosis.class) {
                if (instance == null) {
                    instance = new OnlineDiagnosis();
                }
            }
        }
        return instance;
    }

    /**
     * Ping options for one echo request with a 2-second deadline. The trailing space lets log
     * lines append the IP directly, and buildPingCommand splits the string into separate
     * arguments.
     */
    private String pingCommand = "ping -c 1 -w 2 ";

    /**
     * Ping process of the current run, kept in a field so the finally block in runDiagnosis can
     * destroy it.
     */
    Process process;

    /**
     * 检查手机和机顶盒是否在同一WIFI下，之后开始在线诊断
     */
    public void checkSameNetwork(final Context context, final DeviceCodeJson deviceCodeJson, final CheckCallback checkCallback) {
        // A null type means there is no active network; the user gets a toast and the callback is
        // not called at all.
        Integer networkType = DeviceUtils.getActiveNetworkType(context);
        if (networkType == null) {
            ToastUtils.showLong(context, context.getString(R.string.net_state_disable));
            return;
        }
        // Read on the calling thread before the background task starts, and reused both in the
        // result map and in the comparison.
        final String phoneSsid = WifiUtils.getSsid(context);
        // Unusable box data ends the check with stage 1, code 1, still reporting whatever SSIDs
        // are known; for example, an offline box with SSID "home" reports stbsssid=home and the
        // phone's SSID.
        if (deviceCodeJson == null || STR_OFFLINE.equals(deviceCodeJson.getStatus()) || TextUtil.isEmpty(deviceCodeJson.getId()) || TextUtil.isEmpty(deviceCodeJson.getIp())) {
            if (checkCallback != null) {
                Map<String, String> result = new HashMap<>();
                if (deviceCodeJson != null) {
                    result.put(STR_STB_SSID, deviceCodeJson.getSsid());
                } else {
                    result.put(STR_STB_SSID, "");
                }
                result.put(STR_PHONE_SSID, phoneSsid);
                checkCallback.onResult(new CheckMessage(1, 1, result));
            }
            Logger.debug(DIAGNOSISTAG, "移动端根据验证码获取STB端设备码返回信息有问题:" + deviceCodeJson);
            return;
        }

        // The rest runs on the shared executor because it sleeps and then starts the blocking
        // diagnosis.
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 当天日志文件超过2M时删除
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // One log file per day under the app directory's Log folder, named by today's
                // date.
                String logPath = StorageUtils.getAppDir() + "/Log/log-" + date + ".txt";
                File logFile = new File(logPath);
                if (StorageUtils.getFileSize(logFile) > 2097152L && logFile.exists()) {
                    logFile.delete();
                }
                // Turns logging on at level 4 so the diagnosis steps are written; runDiagnosis
                // sets the level back to BaseApplication.logLevel when it finishes.
                Logger.setEnabled(true);
                Logger.setLevel(4);
                Logger.debug(DIAGNOSISTAG, "临时修改日志级别为INFO，用于记录在线诊断日志");
                Logger.debug(DIAGNOSISTAG, "开始连接异常的在线诊断。");
                Logger.info(DIAGNOSISTAG, "分析网络是否一致,手机WIFI为" + phoneSsid
                        + "机顶盒WIFI为" + deviceCodeJson.getSsid());

                try {
                    // Pauses one second before reporting the network comparison.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Logger.info(DIAGNOSISTAG, e);
                }
                Map<String, String> result = new HashMap<>();
                result.put(STR_STB_SSID, deviceCodeJson.getSsid());
                result.put(STR_PHONE_SSID, phoneSsid);
                // Exact string match of the two SSIDs: equal reports stage 1 code 0, different
                // reports code -1. In both cases runDiagnosis still runs.
                if (phoneSsid.equals(deviceCodeJson.getSsid())) {
                    if (checkCallback != null) {
                        checkCallback.onResult(new CheckMessage(1, 0, result));
                    }
                } else {
                    if (checkCallback != null) {
                        checkCallback.onResult(new CheckMessage(1, -1, result));
                    }
                    Logger.info(DIAGNOSISTAG, "分析结果为手机和机顶盒可能不在同一网络,手机WIFI为" + phoneSsid
                            + "机顶盒WIFI为" + deviceCodeJson.getSsid());
                }
                //分析网络是否一致完成， 开始连接设备
                runDiagnosis(deviceCodeJson, checkCallback);
            }
        });
    }

    /**
     * Port of a box service found by probePort, where 0 means none found yet. It is reset at the
     * start of each run, written from probe threads and read by the diagnosis thread.
     */
    volatile int detectedPort = 0;

    /**
     * Reports stage 2 (ping) and stage 3 (connection), sending start and stop commands to the box
     * over XMPP along the way.
     */
    private void runDiagnosis(final DeviceCodeJson deviceCodeJson, final CheckCallback checkCallback) {
        detectedPort = 0;
        // Same validation as checkSameNetwork; here a failure reports stage 1 code 1 without an
        // SSID map and restores the log level.
        if (deviceCodeJson == null || STR_OFFLINE.equals(deviceCodeJson.getStatus()) || TextUtil.isEmpty(deviceCodeJson.getId()) || TextUtil.isEmpty(deviceCodeJson.getIp())) {
            if (checkCallback != null) {
                checkCallback.onResult(new CheckMessage(1, 1));
            }
            Logger.info(DIAGNOSISTAG, "移动端根据验证码获取STB端设备码返回信息有问题:" + deviceCodeJson.toString());
            Logger.setLevel(BaseApplication.logLevel);
            return;
        }

        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean connectFailed = false;
                String ip = deviceCodeJson.getIp();
                // Describes the XMPP diagnostic channel, addressed by the box id rather than its
                // IP, and is reused later for the stop command.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setAddress(deviceCodeJson.getId());
                deviceInfo.setPort("10079");
                deviceInfo.setDeviceType(FFKDeviceType.SKCHECK);
                try {
                    SharePrefs.getInstance().putString("deviceCheckID", deviceCodeJson.getId());
                    // Connects the XMPP channel only when it is not already connected; the
                    // one-second sleep below gives the connection time before the start command is
                    // sent.
                    if (!XmppManager.isConnected()) {
                        XmppDeviceManager.getInstance().connectXmpp(deviceInfo);
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        Logger.info(DIAGNOSISTAG, e);
                    }
                    String params = TvCommandBuilder.startRequestParams();

                    IDFProtocolData data = new IDFProtocolData(Action.CHECK, Cmd.UNIVERSAL, params);
                    Logger.info(DIAGNOSISTAG, "发送命令通知机顶盒端开始诊断。" + data.coding());
                    XmppDeviceManager.getInstance().sendMessageToDevice(deviceInfo, data);

                    long startPingTimeMillis = System.currentTimeMillis();
                    Logger.info(DIAGNOSISTAG, "开始分析网络情况。");
                    Logger.info(DIAGNOSISTAG, "开始执行" + pingCommand + ip + "命令");
                    // exec returns as soon as the process starts, so the time logged next covers
                    // only the launch; waitFor below blocks until ping exits.
                    process = Runtime.getRuntime().exec(buildPingCommand(ip));
                    Logger.info(DIAGNOSISTAG, "执行完成" + pingCommand + ip + "命令耗时" + (System.currentTimeMillis() - startPingTimeMillis) + "毫秒");
                    // An exit status of 0 means a reply came back, which reports stage 2 success
                    // and moves on to port probing.
                    int status = process.waitFor();
                    if (status == 0) {
                        if (checkCallback != null) {
                            checkCallback.onResult(new CheckMessage(2, 0));
                        }
                        int[] ports = {6095, 13511, 10079};

                        if (!TextUtil.isEmpty(ports)) {
                            Logger.info(DIAGNOSISTAG, "开始扫描6095(小米)13511(阿里)10079(视客TV)三个端口是否正常。");
                            for (int i = 0; i < ports.length; i++) {
                                // Each probe runs asynchronously on the executor, so this loop
                                // returns at once without waiting for any connection.
                                probePort(ip, ports[i]);
                            }
                        }

                        try {
                            // Gives the probes three seconds to record detectedPort before it is
                            // read below; a probe still connecting after this no longer affects
                            // the port chosen.
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            Logger.info(DIAGNOSISTAG, e);
                        }
                    } else {
                        // A ping failure ends the run with stage 2 code -1, so no stage-3 message
                        // is sent.
                        if (checkCallback != null) {
                            checkCallback.onResult(new CheckMessage(2, -1));
                        }

                        Logger.info(DIAGNOSISTAG, "执行失败：" + pingCommand + ip + "命令耗时" + (System.currentTimeMillis() - startPingTimeMillis) + "毫秒");

                        Logger.info(DIAGNOSISTAG, "诊断结果，网络速度慢提示用户重启路由器、盒子或稍后再次搜索");
                        Logger.setLevel(BaseApplication.logLevel);
                        return;
                    }
                } catch (Exception e) {
                    Logger.info(DIAGNOSISTAG, e);
                    // ping 无法执行时与 ping 不通相同：报测速失败并结束
                    if (checkCallback != null) {
                        // Reports a stage-2 failure on any exception in this block, including
                        // exceptions from sending the start command.
                        checkCallback.onResult(new CheckMessage(2, -1));
                    }
                    Logger.setLevel(BaseApplication.logLevel);
                    return;
                } finally {
                    try {
                        // Runs on every path out of the try, including the early returns.
                        process.destroy();
                    } catch (Exception e) {
                        Logger.info(DIAGNOSISTAG, e);
                    }
                }
                DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                // If the current device already has the box's IP, no new connection is made and
                // stage 3 reports success.
                if (currentDevice != null && ip.equals(currentDevice.getAddress())) {
                    Logger.info(DIAGNOSISTAG, "已连接上设备:" + currentDevice.toString());
                } else {
                    DeviceInfo targetDevice = new DeviceInfo();
                    targetDevice.setAddress(ip);
                    // Picks the device name, manufacturer and model from the probed port: 6095 and
                    // 13511 each get their own values, and any other port, including 0, gets the
                    // default values.
                    if (detectedPort == 6095) {
                        targetDevice.setName(BaseApplication.getInstance().getString(R.string.device_xiaomi_name));
                        targetDevice.setManufacturer("Xiaomi");
                        targetDevice.setModelName("Xiaomi");
                    } else if (detectedPort == 13511) {
                        targetDevice.setName(BaseApplication.getInstance().getString(R.string.device_tianmao_name));
                        targetDevice.setManufacturer("www.yunos.com");
                        targetDevice.setModelName("www.yunos.com");
                    } else {
                        targetDevice.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
                        targetDevice.setManufacturer("adb devtype");
                        targetDevice.setModelName("adb devtype");
                    }
                    // With no successful probe the port falls back to 10079; for example, if all
                    // three probes fail the device gets the default name and port "10079".
                    if (detectedPort == 0) {
                        detectedPort = 10079;
                    }
                    targetDevice.setPort("" + detectedPort);
                    targetDevice.setDeviceType(FFKDeviceType.SKBOX);
                    if (!TextUtil.isEmpty(targetDevice)) {
                        DeviceManager.getInstance().connectDevice(targetDevice, true);
                    }

                    try {
                        // Waits six seconds for connectDevice to take effect before checking the
                        // current device again.
                        Thread.sleep(6000);
                    } catch (Exception e) {
                        Logger.info(DIAGNOSISTAG, e);
                    }

                    DeviceInfo currentDeviceAfterWait = DeviceManager.getInstance().getCurrentDevice();
                    // The connection counts as failed unless the current device now has the box's
                    // IP; on failure the stop command goes to the same XMPP target as the start
                    // command.
                    if (currentDeviceAfterWait == null || !ip.equals(currentDeviceAfterWait.getAddress())) {
                        connectFailed = true;
                        String params = TvCommandBuilder.stopRequestParams("");

                        IDFProtocolData stopData = new IDFProtocolData(Action.CHECK, Cmd.UNIVERSAL, params);
                        Logger.info(DIAGNOSISTAG, "发送命令通知机顶盒端开始诊断。" + stopData.coding());
                        XmppDeviceManager.getInstance().sendMessageToDevice(deviceInfo, stopData);

                    }
                }
                if (checkCallback != null) {
                    // Stage 3 reports -1 only when the connection attempt above failed, and 0
                    // otherwise.
                    checkCallback.onResult(new CheckMessage(3, connectFailed ? -1 : 0));
                }
                Logger.setLevel(BaseApplication.logLevel);
                Logger.info("诊断完成日志级别为调整回之前的" + BaseApplication.logLevel + "级别.");
            }
        });
    }

    private String[] buildPingCommand(String ip) {
        if (ip == null || ip.trim().isEmpty() || ip.trim().startsWith("-")) {
            throw new IllegalArgumentException("invalid address: " + ip);
        }
        String[] base = pingCommand.trim().split("\\s+");
        String[] command = Arrays.copyOf(base, base.length + 1);
        command[base.length] = ip.trim();
        return command;
    }

    /**
     * Tries a plain TCP connect to ip:port on the executor and records the port in detectedPort if
     * it succeeds; an empty ip starts no probe.
     */
    private void probePort(final String ip, final int port) {

        if (!TextUtil.isEmpty(ip)) {
            ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public synchronized void run() {
                    Socket socket = new Socket();
                    try {
                        Logger.info(DIAGNOSISTAG, "开始连接" + ip + ":" + port);
                        long startProbeOnlineTimeMillis = System.currentTimeMillis();
                        // No timeout is passed, so a host that does not answer blocks this probe
                        // until the system connect timeout.
                        socket.connect(new InetSocketAddress(ip, port));
                        Logger.info(DIAGNOSISTAG, "连接完成 " + ip + ":" + port + "耗时" + (System.currentTimeMillis() - startProbeOnlineTimeMillis) + "毫秒");

                        // Priority rule: the first successful port is kept unless a later success
                        // is 6095 or 13511. For example, 10079 then 6095 gives 6095, but 6095 then
                        // 10079 stays 6095.
                        synchronized (OnlineDiagnosis.this) {
                            if (detectedPort == 0) {
                                detectedPort = port;
                            } else {
                                //如果发现小米和阿里是优先使用小米和阿里
                                if (port == 6095 || port == 13511) {
                                    detectedPort = port;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failed connect leaves detectedPort unchanged.
                        Logger.info(DIAGNOSISTAG, "连接异常" + ip + ":" + port);
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 上报网管心跳异常信息
     *
     * @param deviceId 异常机顶盒id
     */
    public static void reportHeartbeatException(final String deviceId) {
        // Sends a disconnect alarm only when all of these hold: the phone is on the same network
        // type-1 connection whose SSID matches BaseApplication.connectedSsid, at least 60 seconds
        // have passed since the last alarm, deviceId is non-empty, the app passes the
        // background-timeout check, and the service reports the box online.
        Logger.info("网管心跳异常上报" + deviceId);
        Integer networkType = DeviceUtils.getActiveNetworkType(BaseApplication.getAppContext());
        // Any network type other than 1, including no network at all, is logged and dropped.
        if (networkType != null && networkType == 1) {
            String ssid = WifiUtils.getSsid(BaseApplication.getAppContext());
            if (!TextUtil.isEmpty(ssid) && ssid.equals(BaseApplication.connectedSsid)) {
                // First throttle check, done without a lock; the success callback checks again
                // under the class lock before sending.
                if ((System.currentTimeMillis() - lastHeartbeatTime) < 60000) {
                    Logger.error("心跳异常上报时间间隔小于60秒，认为是同一次直播过滤此次上报:::" + (System.currentTimeMillis() - lastHeartbeatTime));
                } else {
                    if (TextUtil.isEmpty(deviceId)) {
                        Logger.error(" deviceId is null");
                    } else {
                        // The app is asked whether it has been in the background longer than
                        // 10,000 ms; if so, nothing is reported.
                        if (BaseApplication.isBackgroundTimeout(10 * 1000L)) {
                            Logger.error("【心跳异常】应用在后台运行超过了30秒钟，不上报" + deviceId);
                            return;
                        }
                        // The status request is started from the main looper thread, with deviceId
                        // as the box id.
                        Handler mainThread = new Handler(Looper.getMainLooper());
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                XmppStatusRequest request = new XmppStatusRequest();
                                request.setId(deviceId);
                                UmsTransport.getInstance().requestXmppStatus(request, new RequestListener() {
                                    @Override
                                    public void onSuccess(BaseJsonBean bean) {
                                        if (BaseJsonBean.checkResult(bean)) {
                                            XmppStatusJson codeJson = (XmppStatusJson) bean;
                                            // An alarm is sent only when the service sees the box
                                            // as online, meaning the service can reach it while
                                            // the phone's heartbeat failed.
                                            if ("online".equals(codeJson.getStatus())) {
                                                DeviceInfo info = new DeviceInfo().getLastDevice();
                                                String deviceName = "";
                                                if (info != null) {
                                                    deviceName = info.toString();
                                                }
                                                // Re-checks and stamps the time under the class
                                                // lock, so concurrent callbacks send at most one
                                                // alarm per 60-second window; the stamp is set
                                                // before reporting.
                                                synchronized (OnlineDiagnosis.class) {
                                                    if ((System.currentTimeMillis() - lastHeartbeatTime) < 60000) {
                                                        return;
                                                    }
                                                    lastHeartbeatTime = System.currentTimeMillis();
                                                }
                                                // Reports the alarm with the last known device's
                                                // description, or an empty name if there is none.
                                                AppManager.getInstance().reportServiceAlarmForBox(STR_REPORT_FOR_BOX, deviceName, AlarmCode.DISCONNECT.getValue());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(CodeInfo error) {
                                        // Errors are only logged; lastHeartbeatTime is not
                                        // updated, so a later report can try again at once.
                                        Logger.error(error.getMessage());
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                Logger.info("网络变化了的心跳断开直接过滤不上报。");
            }
        } else {
            Logger.error("只有在WIFI下才能上报心跳异常");
        }
    }
}
