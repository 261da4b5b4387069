/*
 * Runs one XMPP client session for the app and carries protocol messages between it and a TV or
 * set-top box account. Login runs on a background thread: it builds a TCP connection, registers
 * the account, authenticates, and only then publishes the connection and chat manager in static
 * fields. Incoming chat bodies go through IncomingMessageListener into handleMessage, which
 * decodes them and dispatches by action. Outgoing sendMessage calls go over chatPartner, which is
 * created from the configured default participant when absent. A heartbeat thread sends a request
 * every three seconds; EASYGET replies reset its miss counter, and after eight unanswered wakes it
 * stops.
 */
package com.elvatro.stbadapte.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.DeviceManager;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.been.XiuXiuInfoBean;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.elvatro.stbadapte.discovery.ConnectInfo;
import com.elvatro.stbadapte.discovery.ResponseParser;
import com.elvatro.stbadapte.sk.tvengine.TvConnectionManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.connectdevice.util.TimeoutCommandHandler;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.UmsTransport;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.transport.ums.request.XmppStatusRequest;
import com.belnelia.transport.ums.response.XmppStatusJson;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.log.Logger;
import com.belnelia.util.database.message.PushNotifier;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.net.InetAddress;
import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

public class XmppManager {
    /**
     * Volatile so that the second null check in getInstance sees a fully built instance published
     * by another thread.
     */
    private static volatile XmppManager instance;
    /**
     * Shared by every chat-building method; createConnection sets it before login finishes, and
     * logout clears it.
     */
    private static AbstractXMPPConnection connection;
    /**
     * Assigned only after a successful login, together with connection.
     */
    private static ChatManager chatManager;
    /**
     * Target of sendMessage and of every heartbeat; login with no device and logout reset it to
     * null so the next send falls back to the default participant.
     */
    protected static Chat chatPartner;
    /**
     * Cache for getHdmiChat; login resets it because a chat belongs to the old connection.
     */
    protected Chat hdmiChat;
    private MultiUserChat roomChat;
    /**
     * Set to 0 once a bound box is confirmed online.
     */
    public static int connectStatus = 0;
    private HeartbeatThread heartbeatThread = null;
    /**
     * The heartbeat loop gives up when the post-incremented miss count exceeds this value.
     */
    private int maxHeartbeatRetries = 7;
    /**
     * Incremented by the heartbeat thread and reset by handleMessage on any EASYGET reply and by
     * setHeartbeatEnabled.
     */
    private int heartbeatMissCount = 0;
    /**
     * Loop condition of HeartbeatThread; setHeartbeatEnabled clears it before interrupting the
     * thread.
     */
    private boolean heartbeatRunning;
    public static final int PING_INTERVAL_SECONDS = 60;
    String pendingParticipant = null;
    String lastParticipant = null;
    byte[] payloadBytes = null;

    private XmppManager() {
    }

    /**
     * Prepares a Looper on the calling thread when it has none, but only while the singleton is
     * still unbuilt. The second null check inside the lock stops two first callers from creating
     * two instances.
     */
    public static XmppManager getInstance() {
        if (instance == null) {
            if (Looper.myLooper() == null)
                Looper.prepare();
            synchronized (XmppManager.class) {
                if (instance == null) {
                    instance = new XmppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs while heartbeatRunning is true, sleeping three seconds before each check and send. An
     * interrupt from setHeartbeatEnabled lands in the catch block, and the loop then exits because
     * the flag is already false.
     */
    class HeartbeatThread extends Thread {
        @Override
        public void run() {
            while (heartbeatRunning) {
                try {
                    Thread.sleep(3000L);
                    // Trace: the first wake tests 0 > 7 and leaves the count at 1, and each send
                    // adds one. With no EASYGET reply, the ninth wake tests 8 > 7 and stops after
                    // eight heartbeats, about 27 seconds.
                    if (heartbeatMissCount++ > maxHeartbeatRetries) {
                        Logger.error("HeartSendThread time out...");
                        // Only non-FFK builds drop the current device on timeout; FFK builds just
                        // end the thread.
                        if (BaseApplication.getVersionType() != VersionType.FFK) {
                            XmppDeviceManager.getInstance().setCurrentDevice(null);
                        }
                        Logger.error("", "onHeartBeatListener heartbeat time out...");
                        return;
                    }
                    IDFProtocolData data;
                    // FFK builds send an EASYHEARTBEAT payload, and other builds send an EASYGET
                    // request for CMD_207, whose reply also resets the miss count.
                    if (BaseApplication.getVersionType() == VersionType.FFK) {
                        data = new IDFProtocolData(Action.EASYHEARTBEAT, Cmd.HEARTBEAT, "easyheartbeat");
                    } else {
                        data = new IDFProtocolData(Action.EASYGET, Cmd.CMD_207, "heartBeat.action");
                    }
                    sendMessage(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns without doing anything once the app has been in the background longer than 30 * 60 *
     * 1000 = 1,800,000 ms. When already authenticated it skips the network work and only binds the
     * device or opens its chat.
     */
    public void login(final DeviceInfo device, final String username, final String password) {
        try {
            if (BaseApplication.isBackgroundTimeout(30 * 60 * 1000L)) {
                Logger.debug("应用在后台运行的时间已超过30分钟，不再重新登录XMPP了");
                return;
            }
            if (XmppManager.isConnected()) {
                Logger.debug("XMPP已是登录状态无需要再次登录");
                if (device != null) {
                    // An XMPPBOX device is checked for online status through bindDevice; any other
                    // device type opens a chat with the participant configured for its id.
                    if (FFKDeviceType.XMPPBOX == device.getDeviceType()) {
                        device.setXmppConnected(true);
                        bindDevice(device);
                    } else {
                        XMPPConfig xmppConfig = new XMPPConfig();
                        String participant = xmppConfig.getParticipant(device.getDeviceId());
                        connectToParticipant(participant);
                    }
                }
                return;
            }
            Logger.debug("XMPP start login.... " + username);
            // Connecting, registering and logging in block on the network, so they run on a fresh
            // thread and the caller returns at once.
            new Thread() {
                public void run() {
                    AbstractXMPPConnection _xmppConnection = null;
                    try {
                        // createConnection also stores the new object in the static connection
                        // field, though chatManager stays unchanged until authentication succeeds.
                        _xmppConnection = createConnection();
                        if (_xmppConnection != null) {
                            _xmppConnection.addConnectionListener(XmppConnectionListener.getInstance());
                            ChatManager _chatManager = ChatManager.getInstanceFor(_xmppConnection);
                            _chatManager.addIncomingListener(new IncomingMessageListener());
                            _xmppConnection.connect();
                            // Sent right after connecting and before registration, so the account
                            // shows unavailable until login completes.
                            Presence unsubscribesPresence = new Presence(Presence.Type.unavailable);
                            _xmppConnection.sendPacket(unsubscribesPresence);
                            // Login is attempted only when the account was created or the server
                            // refused creation with a CANCEL-type error.
                            boolean isValid = registerAccount(_xmppConnection, username, password);
                            if (isValid) {
                                _xmppConnection.login(username, password);
                                if (_xmppConnection.isAuthenticated()) {
                                    Logger.info("XMPP登录成功" + username);

                                    // Sets the 60-second default before getInstanceFor so the ping
                                    // manager created for this connection picks it up.
                                    PingManager.setDefaultPingInterval(PING_INTERVAL_SECONDS);
                                    final PingManager pingManager = PingManager.getInstanceFor(_xmppConnection);
                                    pingManager.registerPingFailedListener(PingFailedHandler.getInstance());
                                    // The static fields are replaced only after authentication, so
                                    // isConnected and createChat keep using the previous values
                                    // until now.
                                    connection = _xmppConnection;
                                    chatManager = _chatManager;
                                    hdmiChat = null;
                                    // Stored offline messages are only logged and then deleted;
                                    // they never reach handleMessage.
                                    OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);
                                    List<Message> messages = offlineMessageManager.getMessages();
                                    if (!TextUtil.isEmpty(messages)) {
                                        for (Message message : messages) {
                                            if (message != null)
                                                Logger.error("StaggeredGridLayoutManager", "收到离线消息, Received from 【" + message.getFrom() + "】 message: " + message.getBody());
                                        }
                                    }
                                    offlineMessageManager.deleteMessages();
                                    // Announces availability only after the offline queue has been
                                    // cleared.
                                    Presence presence = new Presence(Presence.Type.available);
                                    connection.sendPacket(presence);
                                    if (device != null) {
                                        if (FFKDeviceType.XMPPBOX == device.getDeviceType()) {
                                            device.setXmppConnected(true);
                                            bindDevice(device);
                                        } else {
                                            XMPPConfig xmppConfig = new XMPPConfig();
                                            String participant = xmppConfig.getParticipant(device.getDeviceId());
                                            connectToParticipant(participant);
                                        }
                                    } else {
                                        // With no device given, any previous partner chat is
                                        // dropped, and sendMessage will fall back to
                                        // loginDefaultParticipant.
                                        chatPartner = null;
                                    }
                                    Logger.info("login success,xmppConnection:" + connection);
                                } else
                                    Logger.warn("XMPP login failed!!" + username);
                            }
                        }
                    } catch (XMPPException.XMPPErrorException e) {
                        Logger.error(e);
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        // Any path that did not end authenticated, including a registration
                        // refusal or an exception, closes the half-open connection.
                        if (_xmppConnection != null && !_xmppConnection.isAuthenticated()) {
                            _xmppConnection.disconnect();
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void stopHeartbeat() {
        setHeartbeatEnabled(false);
    }

    public void logout() {
        // 先保存旧连接，置空后仍能在后台线程里断开它
        final AbstractXMPPConnection closingConnection = connection;
        connection = null;
        // The heartbeat stops synchronously, so no heartbeat can pick up the old partner after
        // this returns.
        setHeartbeatEnabled(false);
        new Thread() {
            @Override
            public void run() {
                try {
                    if (closingConnection != null && closingConnection.isConnected()) {
                        closingConnection.disconnect();
                    }
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    // Runs in finally so the partner chat is cleared even when disconnect throws.
                    chatPartner = null;
                }
            }
        }.start();
    }

    /**
     * A body holding both a quoted "command" key and a quoted "timeout" key goes to
     * TimeoutCommandHandler. Any other body is decoded as IDFProtocolData and routed by its
     * action, and any failure is logged and swallowed.
     */
    public void handleMessage(Chat chat, String body) {
        try {
            if (body != null && body.contains("\"command\"") && body.contains("\"timeout\"")) {
                TimeoutCommandHandler.handle(chat, body);
            } else {
                Logger.debug("body", body);
                IDFProtocolData data = IDFProtocolData.decoding(body);
                // The timestamp is divided by 1000 before formatting; for example
                // 1,700,000,000,000 ms becomes 1,700,000,000 seconds.
                String timeStr = TimeUtils.formatTime(data.getTimestamp() / 1000);
                if (Action.MESSAGE.getValue().equals(data.getAction())) {
                    // Messages are stored only while the "msg_on" preference is true, and an unset
                    // preference counts as on.
                    if (SharePrefs.getInstance().getBoolean("msg_on", true)) {
                        String dataStr = data.getParam();
                        // MESSAGE_4 carries a user-center message; every other MESSAGE command is
                        // decoded as a push message and shown as a notification.
                        if (data.getCmd() == Cmd.MESSAGE_4) {
                            UserMessage userMessage = UserMessage.decoding(dataStr);
                            if (!TextUtil.isEmpty(userMessage)) {
                                // When the payload has no usable timestamp, the receive time is
                                // stamped instead.
                                if (!TextUtil.isEmpty(timeStr)) {
                                    userMessage.setTime(timeStr);
                                } else {
                                    String time = TimeUtils.formatTime(System.currentTimeMillis() / 1000);
                                    userMessage.setTime(time);
                                }
                                if (BaseApplication.userMsgDao != null) {
                                    BaseApplication.userMsgDao.insertMsg(userMessage);
                                }
                                // Raises the new-message flag and posts event 6000 so listeners
                                // can refresh, even when no message DAO is available.
                                SharePrefs.getInstance().putInt("HAS_NEW_USER_MSG", 1);
                                BaseApplication.eventBus.post(new EventMessage(6000));

                            }
                        } else {
                            PushMessageInfo message = PushMessageInfo.decoding(dataStr);
                            if (message == null) {
                                return;
                            }
                            if (!TextUtil.isEmpty(timeStr)) {
                                message.setInsertTime(timeStr);
                            } else {
                                String time = TimeUtils.formatTime(System.currentTimeMillis() / 1000);
                                message.setInsertTime(time);
                            }
                            if (BaseApplication.pushMsgDao != null) {
                                BaseApplication.pushMsgDao.insertMsg(message.getMsgId(), message.coding(), "", 0);
                            }
                            if (message != null) {
                                PushNotifier.showNotification(BaseApplication.getAppContext(), message);
                            }
                        }
                    }
                } else if (Action.GETINFO.getValue().equals(data.getAction())) {
                    // Result "0" means the box answered the GETYFP request sent by
                    // connectToParticipant. A reply lacking an IP or UDP port keeps the previous
                    // connectInfo, while a non-zero result clears it.
                    if ("0".equals(data.getResult())) {
                        String param = data.getParam();
                        if (!TextUtil.isEmpty(param)) {
                            ConnectInfo ffkConnetInfo = new ConnectInfo();
                            ffkConnetInfo.parseParams(param);

                            if (TextUtil.isEmpty(ffkConnetInfo.getYfpIp()) || TextUtil.isEmpty(ffkConnetInfo.getYfpUdpPort())) {
                                Logger.error("getInfo is error!" + body);
                            } else {
                                BaseApplication.connectInfo = ffkConnetInfo;
                            }
                        }
                    } else {
                        Logger.error("YFP 没启用:::" + body);
                        BaseApplication.connectInfo = null;
                    }
                } else if (Action.EASYGET.getValue().equals(data.getAction())) {
                    // Any EASYGET reply counts as proof of life for the heartbeat, whatever its
                    // command.
                    heartbeatMissCount = 0;
                    if (Cmd.CMD_201 == data.getCmd()) {
                        ResponseParser.getInstance().parseAppList(data.getParam());
                    } else if (Cmd.CMD_202 == data.getCmd()) {
                        ResponseParser.getInstance().onInstallResponse(data.getParam());
                    } else if (Cmd.CMD_203 == data.getCmd()) {
                        ResponseParser.getInstance().onUninstallResponse(data.getParam());
                    } else if (Cmd.CMD_204 == data.getCmd()) {
                        ResponseParser.getInstance().parseInstallStatus(data.getParam(), null);
                    } else if (Cmd.CMD_205 == data.getCmd()) {
                        ResponseParser.getInstance().parseConnectPort(data.getParam());
                    } else if (Cmd.CMD_206 == data.getCmd()) {
                        ResponseParser.getInstance().parseStartAppResponse(data.getParam(), null);
                    } else if (Cmd.CMD_207 == data.getCmd()) {
                        ResponseParser.getInstance().parseHeartBeat(data.getParam());
                    } else if (Cmd.CMD_208 == data.getCmd()) {
                        ResponseParser.getInstance().onPlayLiveResponse(data.getParam());
                    } else if (Cmd.CMD_209 == data.getCmd()) {
                        ResponseParser.getInstance().onPlayVodResponse(data.getParam());
                    }

                } else if (Action.EASYRESPONSE.getValue().equals(data.getAction())) {
                    ResponseParser.getInstance().onEasyResponse(data.getParam());
                }
            }
        } catch (Exception e1) {
            Logger.error(e1);
        }
    }


    /**
     * Each call spawns its own thread, so two sends made back to back are not ordered relative to
     * each other. The send is skipped silently when XMPP is disabled in the config or no partner
     * can be resolved.
     */
    public void sendMessage(final IDFProtocolData data) {
        new Thread() {
            @Override
            public void run() {
                try {
                    XMPPConfig xmppConfig = new XMPPConfig();
                    if (!xmppConfig.getXmppEnabled()) {
                        return;
                    }
                    // Lazily opens the default participant chat, for example after logout or a
                    // login without a device.
                    if (chatPartner == null) {
                        loginDefaultParticipant();
                    }
                    if (chatPartner != null) {
                        String msg = data.coding();
                        Logger.info("send:::发送xmpp消息:::接收账号=" + chatPartner.getXmppAddressOfChatPartner() + ":::消息内容=" + msg);
                        Message message = new Message();
                        message.setBody(msg);
                        message.setType(Message.Type.chat);
                        chatPartner.send(message);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

            }
        }.start();
    }

    public static ChatManager getChatManager() {
        return chatManager;
    }


    /**
     * Always resets the miss count and stops any running heartbeat first, so calling it with true
     * restarts the heartbeat instead of adding a second thread.
     */
    private synchronized void setHeartbeatEnabled(boolean enhabled) {
        heartbeatMissCount = 0;
        if (heartbeatThread != null) {
            Logger.error("HeartbeatManager, heartSendThread exist");
            heartbeatRunning = false;
            try {
                heartbeatThread.interrupt();
                heartbeatThread = null;
                // A 20 ms pause gives the interrupted thread a moment to see the cleared flag
                // before a new thread starts.
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (enhabled) {
            if (heartbeatThread == null) {
                heartbeatRunning = true;
                heartbeatThread = new HeartbeatThread();
                heartbeatThread.start();
            } else {
                Logger.error("HeartbeatManager heartSendThread no null ");
            }
        }

    }

    // 绑定设备
    private void bindDevice(DeviceInfo device) {
        // Asks the server whether the box's XMPP account is online, posting the request through a
        // main-looper Handler. Only an "online" status makes the box current; it then tears down
        // the other connection paths, opens the default participant chat, loads the box's app list
        // and starts the heartbeat.
        if (device == null) {
            Logger.error(" device is null");
            return;
        }

        Logger.info("本设备XMPP登录成功，判断需要连接的TV端XMPP是否在线TV端ID=" + device.getDeviceId());
        //请求后台TV设备是否在线
        Handler threadHandler = new Handler(Looper.getMainLooper());
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                XmppStatusRequest xmppStatusRequest = new XmppStatusRequest();
                xmppStatusRequest.setId(device.getDeviceId());
                UmsTransport.getInstance().requestXmppStatus(xmppStatusRequest, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean baseJsonBean) {
                        if (BaseJsonBean.checkResult(baseJsonBean)) {
                            XmppStatusJson statusRespJson = (XmppStatusJson) baseJsonBean;
                            String status = statusRespJson.getStatus();
                            if ("online".equals(status)) {
                                DeviceManager.getInstance().disconnect();
                                TvConnectionManager.getInstance().disconnect();
                                XmppDeviceManager.getInstance().setCurrentDevice(device);
                                device.onConnected();
                                Logger.info("已连接上外三屏设备：" + device.toString());
                                TvConnectionManager.getInstance().setConnectState(0);
                                loginDefaultParticipant();
                                connectStatus = 0;
                                DeviceManager.getInstance().loadStbAppList();
                                setHeartbeatEnabled(true);
                            } else {
                                Logger.error("机顶盒不在线" + device.getDeviceId() + "::" + status);
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo codeInfo) {
                        Logger.error(codeInfo.getMessage());
                    }
                });
            }
        });


    }

    /**
     * Uses the no-argument participant from XMPPConfig and does nothing when it is empty.
     */
    protected void loginDefaultParticipant() {
        XMPPConfig xmppConfig = new XMPPConfig();
        String participant = xmppConfig.getParticipant();
        if (!TextUtil.isEmpty(participant)) {
            connectToParticipant(participant);
        }
    }

    /**
     * Replaces chatPartner with a chat built on the current connection, so login must already have
     * set it. In FFK builds it also requests connect info with a GETYFP command, whose reply
     * handleMessage stores, and starts the heartbeat. Other builds rely on bindDevice to start the
     * heartbeat.
     */
    public void connectToParticipant(final String mParticipant) {
        try {
            if (!TextUtil.isEmpty(mParticipant)) {
                chatPartner = createChat(mParticipant);
                VersionType type = VersionType.FFK;
                if (type.equals(BaseApplication.getVersionType())) {
                    String ffkTag = TvCommandBuilder.yfpTag();
                    if (!TextUtil.isEmpty(ffkTag)) {
                        IDFProtocolData data = new IDFProtocolData(Action.GETINFO, Cmd.GETYFP, ffkTag);
                        sendMessage(data);
                    }
                    setHeartbeatEnabled(true);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    public MultiUserChat joinMultiUserChat(final Handler handler) {
        try {
            // The room address is fixed, and the configured client user name is used as the
            // nickname.
            roomChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom("res@conference.chat.example"));
            roomChat.join(Resourcepart.from(new XMPPConfig().getXmppClientUserName()));
            roomChat.addMessageListener(new MessageListener() {

                @Override
                public void processMessage(Message message) {
                    Logger.debug("body", message.getBody());
                    if (message != null) {
                        // The bean is null when the body is empty or is not valid JSON; the
                        // handler receives it either way under what = 256.
                        final XiuXiuInfoBean result = parseXiuXiuInfo(message.getBody());
                        android.os.Message msg = new android.os.Message();
                        msg.what = 256;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            });
            // Returns null instead of throwing when the join fails, for example before login has
            // set connection.
            return roomChat;
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public Chat getHdmiChat() {
        try {
            // Built once per login; the account comes from the "hdmiUuidConfig" preference,
            // falling back to a string resource. For example, the account abc with domain d gives
            // the JID abc@d. Empty config or any failure yields null.
            if (hdmiChat != null) {
                return hdmiChat;
            } else {
                SharePrefs mSharePrefs = SharePrefs.getInstance();
                String xmppAccount = mSharePrefs.getString("hdmiUuidConfig", BaseApplication.getAppContext().getString(R.string.setting_hdmi_uuid_config));
                if (!TextUtil.isEmpty(xmppAccount)) {
                    XMPPConfig xmppConfig = new XMPPConfig();
                    xmppAccount = xmppAccount + "@" + xmppConfig.getXmppDomain();
                    hdmiChat = createChat(xmppAccount);
                    return hdmiChat;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public Chat createChat(String xmppAccount) {
        // An empty account falls back to the default participant from XMPPConfig.
        if (TextUtil.isEmpty(xmppAccount)) {
            xmppAccount = new XMPPConfig().getParticipant();
        }

        // Uses the manager of the current static connection rather than the cached chatManager
        // field.
        ChatManager chatManager = ChatManager.getInstanceFor(connection);
        EntityBareJid jid = null;
        try {
            jid = JidCreate.entityBareFrom(xmppAccount);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        Chat chat = chatManager.chatWith(jid);
        return chat;
    }

    private XiuXiuInfoBean parseXiuXiuInfo(String result) {
        XiuXiuInfoBean xiuInfo = null;
        // Returns null for empty input and for any JSON that Gson cannot map.
        if (!TextUtil.isEmpty(result)) {
            try {
                xiuInfo = new Gson().fromJson(result, new TypeToken<XiuXiuInfoBean>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return xiuInfo;
    }

    public Chat getChat() {
        return hdmiChat;
    }

    /**
     * Replaces the cached chat that getHdmiChat returns next.
     */
    public void setChat(Chat chat) {
        this.hdmiChat = chat;
    }

    /**
     * 创建XMPP连接
     */
    public static AbstractXMPPConnection createConnection() {
        // InetAddress.getByName may perform a DNS lookup, which is why this is called from the
        // login thread. Encryption and compression are off, the resource is the app channel name,
        // and any configuration error returns null instead of throwing.
        try {
            String resource = BaseApplication.getChannelName();
            XMPPConfig xmppConfig = new XMPPConfig();
            XMPPTCPConnectionConfiguration mConfig = XMPPTCPConnectionConfiguration.builder()
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)// ..Disabled: 不使用加密连接
                    .setCompressionEnabled(false)
                    .setXmppDomain(xmppConfig.getXmppDomain())//设置与服务器地址通信的域名
                    .setHostAddress(InetAddress.getByName(xmppConfig.getXmppServerHost()))
                    .setPort(xmppConfig.getXmppServerPort())
                    .setResource(resource).build();//连接的资源
            connection = new XMPPTCPConnection(mConfig); //创建xmppConnection
        } catch (Exception e) {
            Logger.error("StaggeredGridLayoutManager", e.getMessage());
            return null;
        }
        return connection;
    }

    public static boolean isConnected() {
        // True only for an authenticated connection; during login the connection built by
        // createConnection already exists but still reports false here.
        return connection != null && connection.isAuthenticated();
    }

    private static boolean registerAccount(AbstractXMPPConnection _connection, String username, String password) {
        boolean isValid = true;
        try {
            final AccountManager instance = AccountManager.getInstance(_connection);
            // Smack refuses account creation over an unencrypted stream unless this is allowed,
            // and createConnection disables security.
            instance.sensitiveOperationOverInsecureConnection(true);
            instance.createAccount(Localpart.from(username), password);
        } catch (Exception e) {
            if (e instanceof XMPPException.XMPPErrorException) {
                XMPPError.Type type = ((XMPPException.XMPPErrorException) e).getXMPPError().getType();
                // A CANCEL-type error still counts as valid so that login goes ahead; any other
                // error type or exception returns false.
                isValid = XMPPError.Type.CANCEL == type;
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Shared singleton for every connection; only connectionClosedOnError does more than log.
     */
    static class XmppConnectionListener implements ConnectionListener {
        private static XmppConnectionListener instance = new XmppConnectionListener();

        private XmppConnectionListener() {
        }

        public static XmppConnectionListener getInstance() {
            return instance;
        }

        @Override
        public void connected(XMPPConnection connection) {
            Logger.error("StaggeredGridLayoutManager", "connected");
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            Logger.debug("StaggeredGridLayoutManager", "authenticated");
        }

        @Override
        public void connectionClosed() {
            Logger.error("StaggeredGridLayoutManager", "connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Logger.error("StaggeredGridLayoutManager", "connectionClosedOnError relogin : " + e.getMessage());
            // Blocks the callback thread for five seconds before asking XmppDeviceManager to
            // reconnect without a device.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            XmppDeviceManager.getInstance().connectXmpp(null);
        }

        @Override
        public void reconnectingIn(int seconds) {
            Logger.error("StaggeredGridLayoutManager", "reconnectingIn");
        }

        @Override
        public void reconnectionSuccessful() {
            Logger.error("StaggeredGridLayoutManager", "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Logger.error("StaggeredGridLayoutManager", "reconnectionFailed : " + e.getMessage());
        }
    }

    /**
     * Registered on each logged-in connection; a failed ping is only logged.
     */
    static class PingFailedHandler implements PingFailedListener {

        private static PingFailedHandler instance = new PingFailedHandler();

        private PingFailedHandler() {
        }

        public static PingFailedHandler getInstance() {
            return instance;
        }

        @Override
        public void pingFailed() {
            Logger.debug("pingFailed");
        }
    }

    /**
     * Feeds each chat message into handleMessage; messages with an empty body are ignored.
     */
    private class IncomingMessageListener implements IncomingChatMessageListener {
        IncomingMessageListener() {
        }

        @Override
        public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
            try {
                final String body = message.getBody();
                if (!TextUtil.isEmpty(body)) {
                    // The body is handled before it is logged, so a handler failure skips the
                    // receive log and goes to the catch below.
                    handleMessage(chat, body);
                    Logger.info("receive:::接收到xmpp消息:::发送账号=" + chat.getXmppAddressOfChatPartner() + ":::消息内容=" + body);
                }
            } catch (Exception e) {
                Logger.error("StaggeredGridLayoutManager", e.getMessage());
            }
        }
    }
}
