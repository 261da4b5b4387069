/*
 * Stand-in for the TV set-top box that the phone finds and drives on the LAN (the device SDK's box side), which
 * cannot be had. It announces itself over UDP to the phone (127.0.0.1:10088, once a second), answers the phone's
 * http://<box>:10090/<name>.action requests, serves its apps' icons (/icon) and calls the phone back
 * (<name>.callback) on the port that reportConnectPort gave. The same port serves its DLNA renderer
 * (MediaRenderer:1, /description.xml, SOAP for AVTransport:1 and RenderingControl:1). It keeps its state and
 * answers from it: the installed apps, the keys received, the app started, what plays. Over XMPP it logs in to the
 * chat server as its device id, as its serial number (SERIAL, where its connect answer has the phone send alarms)
 * and as the HDMI box's (HDMI_ID), registering in-band, records what arrives (keys, play commands, check commands,
 * alarms) and answers getinfo, the heartbeat and the app-list request (easyget 201). Listens on and announces to
 * 127.0.0.1 only.
 * Start: java [-Dbox.xmpp=host:port] [-Dbox.xmpp.domain=domain] box.Box   (tests: Box.start() ... stop())
 */
package box;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

public class Box {
    public static final int ANNOUNCE_PORT = 10088, HTTP_PORT = 10090;
    public static final String IP = "127.0.0.1", ID = "box-0001", MODEL = "belnelia devtype";
    /** The serial number in its connect answer, also an XMPP account: the phone sends alarms to it. */
    public static final String SERIAL = "SN-" + ID;
    /** The phone's helper app on the box; the phone checks that the app list names it. */
    public static final String REMOTE_HELPER = "com.sktv.tvliveremote";
    /** The HDMI box's XMPP account, the app's R.string.setting_hdmi_uuid_config. */
    public static final String HDMI_ID = "hdmi-box";

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final DatagramSocket udp;
    private final ScheduledExecutorService tasks = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "box");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Map<String, Object>> apps = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Integer> keys = Collections.synchronizedList(new ArrayList<>());
    private final List<AbstractXMPPConnection> xmpp = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, List<String>> received = Collections.synchronizedMap(new HashMap<>());
    private volatile String phone, started;
    private volatile Map<String, String> playing;
    private volatile String uri, transportState = "NO_MEDIA_PRESENT", volume = "50";

    private Box() throws IOException {
        install(REMOTE_HELPER, "遥控助手", 120);
        install("com.example.tvlive", "机顶盒直播", 110);
        udp = new DatagramSocket(new InetSocketAddress(IP, 0));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(IP), HTTP_PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Binds 10090 (fails plainly when it is taken) and starts announcing. */
    public static Box start() throws IOException {
        Box box = new Box();
        box.http.start();
        box.tasks.scheduleWithFixedDelay(box::announce, 0, 1, TimeUnit.SECONDS);
        box.tasks.execute(() -> {
            box.login(ID);
            box.login(SERIAL);
            box.login(HDMI_ID);
        });
        return box;
    }

    public void stop() {
        tasks.shutdownNow();
        http.stop(0);
        udp.close();
        synchronized (xmpp) {
            xmpp.forEach(AbstractXMPPConnection::disconnect);
        }
    }

    /** Key codes received by sendKey.action, in order. */
    public List<Integer> keys() {
        return new ArrayList<>(keys);
    }

    /** What arrived over XMPP for the account (ID or HDMI_ID) and was not a query, in order: "action param",
     *  e.g. "keyevent keycode=19". */
    public List<String> received(String account) {
        return new ArrayList<>(received.getOrDefault(account, Collections.emptyList()));
    }

    /** The package started last, or null. */
    public String started() {
        return started;
    }

    /** The last playLive/playVod request (action, packageName, name, downloadUrl, cmd) or DLNA play (action
     *  "dlna", uri); or null. */
    public Map<String, String> playing() {
        return playing;
    }

    public boolean installed(String pkg) {
        return apps.containsKey(pkg);
    }

    /** The phone's callback address from reportConnectPort (http://ip:port/), null before. */
    public String phone() {
        return phone;
    }

    private void announce() {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("model", MODEL);
        a.put("ip", IP);
        a.put("acessInput", true);
        a.put("channelId", "box");
        a.put("dlnaPort", String.valueOf(HTTP_PORT));
        byte[] data = GSON.toJson(a).getBytes(StandardCharsets.UTF_8);
        try {
            udp.send(new DatagramPacket(data, data.length, InetAddress.getByName(IP), ANNOUNCE_PORT));
        } catch (IOException e) {
            System.err.println("box: announce failed: " + e);
        }
    }

    /** Logs in to the chat server (-Dbox.xmpp, default 127.0.0.1:5222 chat.example) as account, registering it in-band
     *  (its password is its name); the resource is the box's appkey, to which the phone sends alarms. */
    private void login(String account) {
        String[] server = System.getProperty("box.xmpp", IP + ":5222").split(":");
        try {
            AbstractXMPPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setXmppDomain(System.getProperty("box.xmpp.domain", "chat.example"))
                    .setHostAddress(InetAddress.getByName(server[0])).setPort(Integer.parseInt(server[1]))
                    .setResource("box").build());
            ChatManager.getInstanceFor(c).addIncomingListener((from, message, chat) -> arrived(account, message.getBody(), chat));
            c.connect();
            AccountManager accounts = AccountManager.getInstance(c);
            accounts.sensitiveOperationOverInsecureConnection(true);
            try {
                accounts.createAccount(Localpart.from(account), account);
            } catch (XMPPException.XMPPErrorException registered) {
                // registered before: log in
            }
            c.login(account, account);
            xmpp.add(c);
        } catch (Exception e) {
            System.err.println("box: xmpp login as " + account + " at " + String.join(":", server) + " failed: " + e);
        }
    }

    /** A message from the phone (IDFProtocolData's JSON): queries are answered in the shapes the phone reads, the
     *  rest recorded. */
    private void arrived(String account, String body, Chat chat) {
        if (body == null) {
            return;
        }
        try {
            JsonObject data = JsonParser.parseString(body).getAsJsonObject();
            String action = data.has("action") ? data.get("action").getAsString() : "";
            int cmd = data.has("cmd") ? data.get("cmd").getAsInt() : -1;
            String param = data.has("param") ? data.get("param").getAsString() : "";
            String reply;
            if (action.equals("getinfo")) {
                reply = message("getinfo", cmd, "yfpIp=" + IP + "&yfpUdpPort=" + udp.getLocalPort());
            } else if (action.equals("easyheartbeat") || action.equals("easyget") && cmd == 207) {
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("acessInput", true);
                state.put("channelId", "box");
                reply = message("easyget", 207, GSON.toJson(status(true, "", state)));
            } else if (action.equals("easyget") && cmd == 201) {
                synchronized (apps) {
                    reply = message("easyget", 201, GSON.toJson(Collections.singletonMap("appInfoData", new ArrayList<>(apps.values()))));
                }
            } else {
                received.computeIfAbsent(account, a -> Collections.synchronizedList(new ArrayList<>())).add(action + " " + param);
                return;
            }
            chat.send(reply);
        } catch (Exception e) {
            System.err.println("box: xmpp message to " + account + " not handled: " + body + ": " + e);
        }
    }

    private static String message(String action, int cmd, String param) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", 0);
        m.put("cmd", cmd);
        m.put("timestamp", System.currentTimeMillis());
        m.put("param", param);
        m.put("action", action);
        m.put("result", "0");
        return GSON.toJson(m);
    }

    private void install(String pkg, String label, int versionCode) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("appFilePackage", pkg);
        app.put("label", label);
        app.put("iconUrl", "http://" + IP + ":" + HTTP_PORT + "/icon?packageName=" + pkg);
        app.put("versionCode", versionCode);
        app.put("size", 1048576L);
        app.put("apkFileDir", "/data/app/" + pkg + ".apk");
        apps.put(pkg, app);
    }

    private void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        if (name.equals("description.xml") || name.startsWith("upnp/")) {
            renderer(ex, name);
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String pkg = q.getOrDefault("packageName", "");
        if (name.equals("icon")) {
            // an app's icon (the iconUrl of its app list entry): a square in a colour of its own
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics g = icon.getGraphics();
            g.setColor(new Color(pkg.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                png.writeTo(out);
            }
            return;
        }
        Object reply;
        switch (name) {
            case "reportConnectPort.action":
                phone = "http://" + q.get("ip") + ":" + q.get("port") + "/";
                Map<String, Object> info = new LinkedHashMap<>();
                for (String[] kv : new String[][]{{"channel", "box"}, {"dlnaPort", String.valueOf(HTTP_PORT)}, {"tvModel", "stand-in box"},
                        {"boxBrand", "belnelia"}, {"boxSerialNumber", SERIAL}, {"deviceId", ID}, {"boxAppkey", "box"},
                        {"boxMac", "02:00:00:00:00:01"}, {"boxIp", IP}, {"boxRomVersion", "1.0"},
                        {"boxAppVersion", "120"}, {"boxAccess", "lan"}}) {
                    info.put(kv[0], kv[1]);
                }
                reply = status(true, pkg, info);
                break;
            case "getAppList.action":
                synchronized (apps) {
                    reply = Collections.singletonMap("appInfoData", new ArrayList<>(apps.values()));
                }
                break;
            case "getInstallStatus.action":
                reply = status(installed(pkg), pkg, null);
                break;
            case "installApp.action":
                later(() -> download(pkg, q.getOrDefault("name", pkg), Integer.parseInt(q.getOrDefault("versionCode", "1"))));
                reply = status(true, pkg, null);
                break;
            case "unInstallApp.action":
                boolean removed = apps.remove(pkg) != null;
                later(() -> callback("uninstall.callback", pkg, removed, 100));
                reply = status(removed, pkg, null);
                break;
            case "startApp.action":
                if (installed(pkg)) {
                    started = pkg;
                }
                reply = status(installed(pkg), pkg, null);
                break;
            case "playLive.action":
            case "playVod.action":
                Map<String, String> play = new HashMap<>(q);
                play.put("action", name.substring(0, name.indexOf('.')));
                if (!installed(pkg)) {
                    later(() -> download(pkg, q.getOrDefault("name", pkg), 1));
                }
                playing = play;
                started = pkg;
                reply = status(true, pkg, null);
                break;
            case "sendKey.action":
                keys.add(Integer.parseInt(q.getOrDefault("keycode", "0")));
                reply = status(true, pkg, null);
                break;
            case "setSessionId.action":
                reply = status(true, pkg, null);
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void renderer(HttpExchange ex, String name) throws IOException {
        String xml;
        if (name.equals("description.xml")) {
            StringBuilder d = new StringBuilder("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                    + "<friendlyName>stand-in box</friendlyName><UDN>uuid:" + ID + "</UDN><serviceList>");
            // Each service entry here gives only its type and control URL, where a UPnP device
            // description also gives every service a serviceId, an SCPDURL and an eventSubURL, so
            // this renderer offers no service descriptions and no event subscription.
            for (String service : new String[]{"AVTransport", "RenderingControl"}) {
                d.append("<service><serviceType>urn:schemas-upnp-org:service:").append(service).append(":1</serviceType>")
                        .append("<controlURL>/upnp/").append(service).append("</controlURL></service>");
            }
            xml = d.append("</serviceList></device></root>").toString();
        } else {
            String type = ex.getRequestHeaders().getFirst("SOAPACTION").replace("\"", "");
            String action = type.substring(type.indexOf('#') + 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String out = "";
            switch (action) {
                case "SetAVTransportURI":
                    uri = arg(body, "CurrentURI");
                    transportState = "STOPPED";
                    break;
                case "Play":
                    Map<String, String> play = new HashMap<>();
                    play.put("action", "dlna");
                    play.put("uri", uri);
                    playing = play;
                    transportState = "PLAYING";
                    break;
                case "Pause":
                    transportState = "PAUSED_PLAYBACK";
                    break;
                case "Stop":
                    transportState = "STOPPED";
                    break;
                case "SetVolume":
                    volume = arg(body, "DesiredVolume");
                    break;
                case "GetVolume":
                    out = "<CurrentVolume>" + volume + "</CurrentVolume>";
                    break;
                case "GetTransportInfo":
                    out = "<CurrentTransportState>" + transportState + "</CurrentTransportState>"
                            + "<CurrentTransportStatus>OK</CurrentTransportStatus>";
                    break;
                case "GetPositionInfo":
                    // GetPositionInfo answers a fixed one-minute track duration at position zero,
                    // whatever is playing and for how long, where a UPnP AVTransport renderer
                    // reports the current track's real duration and elapsed time along with its
                    // other position fields.
                    out = "<TrackDuration>00:01:00</TrackDuration><RelTime>00:00:00</RelTime>";
                    break;
                // Any other action, including one neither service defines, falls through to an
                // empty success response, where UPnP control answers an action the service does
                // not define with a SOAP fault (error 401, Invalid Action).
                default:
                    break;
            }
            xml = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:"
                    + action + "Response xmlns:u=\"" + type.substring(0, type.indexOf('#')) + "\">" + out + "</u:" + action
                    + "Response></s:Body></s:Envelope>";
        }
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A SOAP argument's value, unescaped. */
    private static String arg(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : "";
    }

    private static Map<String, Object> status(boolean ok, String pkg, Object retInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
        m.put("packageName", pkg);
        if (retInfo != null) {
            m.put("retInfo", retInfo);
        }
        return m;
    }

    /** Runs after the reply has gone, as the box reports its progress later. */
    private void later(Runnable r) {
        tasks.schedule(r, 200, TimeUnit.MILLISECONDS);
    }

    /** Fetching and installing a package, as the box reports it to the phone. */
    private void download(String pkg, String label, int versionCode) {
        callback("startDownload.callback", pkg, true, 100);
        callback("startInstall.callback", pkg, true, 100);
        install(pkg, label, versionCode);
        callback("install.callback", pkg, true, 100);
    }

    private void callback(String name, String pkg, boolean ok, int progress) {
        String to = phone;
        if (to == null) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(to + name + "?packageName="
                    + URLEncoder.encode(pkg, "UTF-8") + "&status=" + ok + "&progress=" + progress).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            System.err.println("box: callback " + name + " failed: " + e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("box on " + IP + ":" + HTTP_PORT + ", announcing to " + IP + ":" + ANNOUNCE_PORT);
        Thread.currentThread().join();
    }
}
