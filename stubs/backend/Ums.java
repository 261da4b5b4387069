/*
 * Stand-in for the ums service (UMS_URL), which binds a phone (its device id) to TV boxes: the box shows a code,
 * the phone looks the box up by it or binds it with it; the bound list, online list, nick names and unbinding
 * follow from those bindings, and the boxes' XMPP status comes from the catalogue's boxes.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.Store.rec;
import static backend.Store.s;

class Ums implements BackendServer.Handler {

    /** The app shows "wrong code" for this ret. */
    private static final int UNKNOWN_CODE = -1;

    private final Catalog c;
    private final Store store;

    Ums(Catalog c, Store store) {
        this.c = c;
        this.store = store;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        switch (op) {
            case "getDeviceCode": {
                JsonObject box = byCode(r.need("verifyCode"));
                return ok("id", s(box, "id"), "status", s(box, "status"), "ssid", s(box, "ssid"), "ip", s(box, "ip"));
            }
            case "bindDevice": {
                String phone = r.need("id");
                JsonObject box = byCode(r.need("verifyCode"));
                store.remove("umsBindings", x -> phone.equals(s(x, "phoneId")) && s(box, "id").equals(s(x, "deviceId")));
                store.insert("umsBindings", rec("phoneId", phone, "deviceId", s(box, "id"),
                        "nickName", r.get("nickName", s(box, "nickName"))));
                return ok("devices", devices(phone, false));
            }
            case "getBoundDeviceList":
                return ok("devices", devices(r.need("id"), false));
            case "getOnlineBoundDevices":
                r.need("deviceId");
                return ok("devices", devices(r.need("id"), true));
            case "unbindDevice": {
                JsonObject b = binding(r);
                store.remove("umsBindings", x -> x == b);
                return ok();
            }
            case "modifyDeviceNick":
                binding(r).addProperty("nickName", r.need("nickName"));
                store.touch();
                return ok();
            case "getXmppStatus": {
                JsonObject box = Catalog.find(c.list("boxes"), "id", r.need("id"));
                if (box == null) {
                    throw new BackendServer.ApiError(NOT_FOUND, "设备不存在");
                }
                return ok("status", s(box, "status"));
            }
            default:
                return null;
        }
    }

    private JsonObject byCode(String code) {
        JsonObject box = Catalog.find(c.list("boxes"), "verifyCode", code);
        if (box == null) {
            throw new BackendServer.ApiError(UNKNOWN_CODE, "验证码错误");
        }
        return box;
    }

    private JsonObject binding(BackendServer.Req r) {
        String phone = r.need("id");
        String device = r.need("deviceId");
        List<JsonObject> b = store.where("umsBindings", x -> phone.equals(s(x, "phoneId")) && device.equals(s(x, "deviceId")));
        if (b.isEmpty()) {
            throw new BackendServer.ApiError(NOT_FOUND, "没有绑定这个设备");
        }
        return b.get(0);
    }

    private List<JsonObject> devices(String phone, boolean onlineOnly) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : store.where("umsBindings", x -> phone.equals(s(x, "phoneId")))) {
            JsonObject box = Catalog.find(c.list("boxes"), "id", s(b, "deviceId"));
            if (box != null && (!onlineOnly || "online".equals(s(box, "status")))) {
                out.add(rec("id", s(box, "id"), "nickName", s(b, "nickName"), "status", s(box, "status"), "ip", s(box, "ip")));
            }
        }
        return out;
    }
}
