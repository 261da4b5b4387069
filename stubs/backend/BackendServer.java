/*
 * Stand-in for the app's back-end HTTP services, which cannot be had: server configuration, iepg (live TV and video
 * on demand), depg, user centre, ums, app store, app update, res, news, ynm, search engine, data report and the help
 * pages. One small server (the JDK's com.sun.net.httpserver) on 127.0.0.1; the first segment of the path picks the
 * service, the rest the operation. Catalogue data comes from catalog.json beside this file; accounts and whatever
 * users add are kept by Store. Every JSON answer carries ret (0 = success) and retInfo, as BaseJsonBean reads them.
 * Start: java backend.BackendServer [port]   (or -Dbackend.port; default 8090, -Dbackend.catalog, -Dbackend.state)
 * It pushes messages through the chat server (Chat) at -Dbackend.xmpp.host, -Dbackend.xmpp.port and
 * -Dbackend.xmpp.domain (default 127.0.0.1, 5222, chat.example); without one it works on and pushes nothing.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** ret codes besides 0; 2101 (asset offline), 2103 (channel offline), 3076 (open account without phone) and -1
     *  (unknown box code, app gone from the store) are the ones the app's screens test for. */
    static final int BAD_PARAM = 1, NOT_LOGGED_IN = 2, NOT_FOUND = 3, ASSET_OFFLINE = 2101, CHANNEL_OFFLINE = 2103;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Catalog catalog;
    private final Chat chat = new Chat();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    interface Handler {
        /** @return the answer (a map or JSON element, or a Raw body), null for an unknown operation */
        Object handle(String op, Req r) throws Exception;
    }

    /** A failed call: answered with HTTP 200 and this ret/retInfo, as the services do. */
    static class ApiError extends RuntimeException {
        final int ret;

        ApiError(int ret, String info) {
            super(info);
            this.ret = ret;
        }
    }

    /** A non-JSON answer (pages, pictures). */
    static class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One call: the query, form, multipart or JSON-body parameters, uploaded files, and this server's base URL. */
    static class Req {
        final String path;
        final String base;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        String body = "";
        private final Store store;

        Req(String path, String base, Store store) {
            this.path = path;
            this.base = base;
            this.store = store;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
        }

        String get(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        String need(String key) {
            String v = get(key);
            if (v == null) {
                throw new ApiError(BAD_PARAM, key + "不能为空");
            }
            return v;
        }

        int num(String key, int def) {
            String v = get(key);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, key + "不是数字");
            }
        }

        /** The account that the ticket parameter names, or null. */
        JsonObject user() {
            String ticket = get("ticket");
            JsonObject t = ticket == null ? null : store.first("tickets", "ticket", ticket);
            return t == null ? null : store.first("accounts", "id", Store.s(t, "userId"));
        }

        JsonObject needUser() {
            JsonObject u = user();
            if (u == null) {
                throw new ApiError(NOT_LOGGED_IN, "请先登录");
            }
            return u;
        }
    }

    private BackendServer(int port, Catalog catalog, Store store) throws IOException {
        this.store = store;
        this.catalog = catalog;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        handlers.put("iepg", new Iepg(catalog, store));
        handlers.put("depg", new Depg(catalog));
        handlers.put("usercenter", new UserCenter(catalog, store, chat));
        handlers.put("ums", new Ums(catalog, store));
        handlers.put("appstore", new AppStore(catalog, store));
        handlers.put("res", new Res(catalog, store, chat));
        handlers.put("news", new News(catalog));
        handlers.put("ynm", new Ynm(catalog, store, chat));
        handlers.put("search", new Search(catalog, store));
        Extras extras = new Extras(catalog, store);
        for (String name : new String[]{"appupdate", "collect", "help", "stats", "browser", "share", "img", "files"}) {
            handlers.put(name, extras);
        }
        http.createContext("/", this::serve);
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port        0 picks a free port (see getPort)
     * @param catalogFile the catalogue data file
     * @param stateFile   where accounts and user data are saved and read back; null keeps them in memory only
     */
    public static BackendServer start(int port, String catalogFile, String stateFile) throws IOException {
        BackendServer server = new BackendServer(port, new Catalog(Paths.get(catalogFile)),
                new Store(stateFile == null ? null : Paths.get(stateFile)));
        server.http.start();
        server.setChatServer(System.getProperty("backend.xmpp.host", "127.0.0.1"), Integer.getInteger("backend.xmpp.port", 5222),
                System.getProperty("backend.xmpp.domain", "chat.example"));
        return server;
    }

    /** Logs in to another chat server (e.g. a test's own), which the pushes go through from now on. */
    public void setChatServer(String host, int port, String domain) {
        chat.connect(host, port, domain);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        chat.disconnect();
    }

    /** Sets the server's clock (the time it reports and its "now" in guides and airings), e.g. for a time of day. */
    public void setTime(LocalDateTime at) {
        catalog.clockOffset = Duration.between(LocalDateTime.now(), at);
    }

    /** Copies of a table's records, e.g. "sms": the codes sent, which the phones' owners would read (also logged). */
    public synchronized List<JsonObject> records(String table) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : store.table(table)) {
            out.add(o.deepCopy());
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8090"));
        BackendServer server = start(port, System.getProperty("backend.catalog", "stubs/backend/catalog.json"),
                System.getProperty("backend.state", "target/backend/state.json"));
        System.out.println("backend: http://127.0.0.1:" + server.getPort() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(path, "http://" + (host != null ? host : "127.0.0.1:" + getPort()), store);
        String[] seg = path.replaceFirst("^/", "").split("/", 2);
        Handler handler = handlers.get(seg[0]);
        Object answer;
        int status = 200;
        try {
            readParams(ex, r);
            synchronized (this) {
                answer = handler == null ? null : handler.handle(seg.length > 1 ? seg[1] : "", r);
                store.saveIfChanged();
            }
        } catch (ApiError e) {
            answer = fail(e.ret, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(500, String.valueOf(e));
            status = 500;
        }
        if (answer == null) {
            answer = fail(404, "no such path: " + path);
            status = 404;
        }
        byte[] data;
        String type;
        if (answer instanceof Raw) {
            data = ((Raw) answer).data;
            type = ((Raw) answer).type;
        } else {
            if ("appstore".equals(seg[0]) && answer instanceof Map) {
                // the app store's screens read respseStatus ("-1": the app is gone) besides ret
                Map<String, Object> map = (Map<String, Object>) answer;
                map.put("respseStatus", String.valueOf(map.get("ret")));
                map.put("respseDesc", map.get("retInfo"));
            }
            data = GSON.toJson(answer).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        System.out.println("backend: " + ex.getRequestMethod() + " " + path + " -> " + status
                + (answer instanceof Map ? " ret " + ((Map<?, ?>) answer).get("ret") : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1), r);
            return;
        }
        r.body = new String(body, StandardCharsets.UTF_8).trim();
        if (r.body.startsWith("{")) {
            // a StringEntity body: a JSON object of parameters
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.params);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps bytes to chars one to one, so file parts come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String data = part.substring(head + 4);
            byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data)
                    .getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** {ret: 0, retInfo, key1: value1, ...} */
    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = fail(0, "成功");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> fail(int ret, String info) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ret", ret);
        m.put("retInfo", info);
        return m;
    }

    /** Page {@code page} (from 1) of {@code size} items; size 0 or less gives all. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pageCount(int total, int size) {
        return size <= 0 ? 1 : (total + size - 1) / size;
    }

    /** The pager object of the user centre's and res's lists. */
    static Map<String, Object> pager(int total, int page, int size) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("page", page);
        m.put("pageSize", size);
        m.put("pageCount", pageCount(total, size));
        m.put("total", total);
        return m;
    }
}
