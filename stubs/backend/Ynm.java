/*
 * Stand-in for the ynm service (YNM_URL), the network management of boxes and phones: service alarms are opened
 * (answering their code) and closed again, box information is kept per serial number, and event logs are stored.
 * The phone reports itself here (serialNumber: its device id; weikanID: the name of the user logged in) after each
 * login: so the back end knows the phones and their users, and pushes each phone the catalogue's system messages
 * that it has not pushed it yet.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.Store.rec;
import static backend.Store.s;

class Ynm implements BackendServer.Handler {

    /** The cmd of a pushed system message (4 is a user message). */
    private static final int SYSTEM_MESSAGE = 8;

    private final Catalog c;
    private final Store store;
    private final Chat chat;

    Ynm(Catalog c, Store store, Chat chat) {
        this.c = c;
        this.store = store;
        this.chat = chat;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        switch (op) {
            case "reportServiceAlarm": {
                JsonObject alarm = copy(r, "serialNumber", "serviceType", "eventLevel", "eventCode");
                alarm.addProperty("open", true);
                return ok("code", s(store.insert("alarms", alarm), "id"));
            }
            case "closeServiceAlarm": {
                JsonObject key = copy(r, "serialNumber", "serviceType", "eventCode");
                int closed = 0;
                for (JsonObject a : store.where("alarms", x -> x.get("open").getAsBoolean())) {
                    if (s(key, "serialNumber").equals(s(a, "serialNumber")) && s(key, "serviceType").equals(s(a, "serviceType"))
                            && s(key, "eventCode").equals(s(a, "eventCode"))) {
                        a.addProperty("open", false);
                        closed++;
                    }
                }
                if (closed == 0) {
                    throw new BackendServer.ApiError(NOT_FOUND, "没有未关闭的告警");
                }
                store.touch();
                return ok();
            }
            case "getBoxInfo": {
                JsonObject info = copy(r, "serialNumber", "appVersion");
                store.remove("boxInfo", x -> s(info, "serialNumber").equals(s(x, "serialNumber")));
                store.insert("boxInfo", info);
                String phone = s(info, "serialNumber");
                for (JsonObject m : c.list("messages")) {
                    String id = s(m, "msgId");
                    if (store.where("pushes", x -> phone.equals(s(x, "deviceId")) && id.equals(s(x, "msgId"))).isEmpty()
                            && chat.push(phone, SYSTEM_MESSAGE, "msgId=" + id + "&type=" + s(m, "type") + "&title=" + s(m, "title")
                            + "&text=" + s(m, "text"), c.millis())) {
                        store.insert("pushes", rec("deviceId", phone, "msgId", id));
                    }
                }
                return ok();
            }
            case "reportEvent": {
                JsonObject event = copy(r, "serialNumber");
                byte[] log = r.files.get("log");
                event.addProperty("log", log != null ? new String(log, StandardCharsets.UTF_8) : r.need("log"));
                store.insert("events", event);
                return ok();
            }
            default:
                return null;
        }
    }

    /** All parameters, after checking that the required ones are there. */
    private static JsonObject copy(BackendServer.Req r, String... required) {
        for (String key : required) {
            r.need(key);
        }
        JsonObject o = rec();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }
}
