/*
 * Stand-in for the app store service (APP_URL) for the box: categories, apps by category, recommended apps, panels,
 * details by package or id, version checks, app messages, and the users' operations, which raise an app's
 * popularity. All apps are free; an app missing from the catalogue answers ret -1 ("gone from the store").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pageCount;
import static backend.Store.rec;
import static backend.Store.s;

class AppStore implements BackendServer.Handler {

    private static final int GONE = -1;

    private final Catalog c;
    private final Store store;

    AppStore(Catalog c, Store store) {
        this.c = c;
        this.store = store;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        List<JsonObject> apps = c.list("apps");
        switch (op) {
            case "getAppTypes":
                return ok("resultObject", c.list("appTypes"));
            case "getAppsByType":
            case "getRecommendApps": {
                String type = r.get("typeId");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject a : apps) {
                    boolean recommended = a.has("recommend") && a.get("recommend").getAsBoolean();
                    if (op.equals("getAppsByType") ? type == null || type.equals(s(a, "categoryID")) : recommended) {
                        list.add(a);
                    }
                }
                if (r.num("orderBy", 0) != 0 || op.equals("getRecommendApps")) {
                    list.sort(Comparator.comparingLong(this::popularity).reversed());
                }
                // start is the page number (from 1), limit the page size
                int limit = r.num("limit", 20);
                return ok("resultObject", rec("totalPage", pageCount(list.size(), limit),
                        "resultList", page(list, Math.max(1, r.num("start", 1)), limit)));
            }
            case "getAppDetailByPackage": {
                JsonObject a = r.get("packageName") != null ? Catalog.find(apps, "appFilePackage", r.get("packageName"))
                        : Catalog.find(apps, "appId", r.need("appId"));
                if (a == null) {
                    throw new BackendServer.ApiError(GONE, "应用已下架");
                }
                return ok("resultObject", a);
            }
            case "getAppDetailsByPackages":
            case "checkAppVersions": {
                // plain lists ("a,b") or, in the JSON body of the version check, JSON arrays of
                // {packageName, versionCode}: the check answers only the apps the store has newer
                List<String> packages = names(r.get("packageNames"));
                List<String> ids = names(r.get("appIds"));
                if (op.equals("checkAppVersions") && packages.isEmpty()) {
                    throw new BackendServer.ApiError(BackendServer.BAD_PARAM, "packageNames不能为空");
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject a : apps) {
                    boolean newer = !op.equals("checkAppVersions")
                            || Store.l(a, "versionCode") > installedVersion(r.get("packageNames"), s(a, "appFilePackage"));
                    if ((packages.contains(s(a, "appFilePackage")) || ids.contains(s(a, "appId"))) && newer) {
                        found.add(a);
                    }
                }
                return ok("resultObject", found);
            }
            case "getAppMessages": {
                JsonObject a = Catalog.find(apps, "appFilePackage", r.get("packageName"));
                String time = r.get("messageTime", "0");
                long since = time.matches("\\d+") ? Long.parseLong(time) : 0;
                List<JsonObject> news = new ArrayList<JsonObject>();
                for (JsonObject m : Catalog.list(a, "messages")) {
                    if (Store.l(m, "messageTime") > since) {
                        news.add(m);
                    }
                }
                return ok("result", news);
            }
            case "submitUserOperation": {
                JsonObject a = r.get("packageName") != null ? Catalog.find(apps, "appFilePackage", r.get("packageName"))
                        : Catalog.find(apps, "appId", r.get("appId"));
                if (a == null) {
                    throw new BackendServer.ApiError(GONE, "应用已下架");
                }
                store.insert("appOperations", rec("appId", s(a, "appId"), "optType", r.get("optType"),
                        "deviceMac", r.get("deviceMac"), "deviceSerialNo", r.get("deviceSerialNo")));
                return ok();
            }
            case "getAppTypePanels": {
                String type = r.get("typeId");
                List<JsonObject> panels = new ArrayList<JsonObject>();
                for (JsonObject p : c.list("appPanels")) {
                    if (type == null || type.equals(s(p, "typeId"))) {
                        panels.add(p);
                    }
                }
                return ok("resultObject", panels);
            }
            default:
                return null;
        }
    }

    /** The catalogue's download count plus the operations users have reported. */
    private long popularity(JsonObject app) {
        return Store.l(app, "downloads") + store.where("appOperations", x -> s(app, "appId").equals(s(x, "appId"))).size();
    }

    /** The versionCode sent with the package in the version check's array, or 0. */
    private static long installedVersion(String text, String pkg) {
        for (JsonElement e : text.startsWith("[") ? (JsonArray) JsonParser.parseString(text) : new JsonArray()) {
            if (e.isJsonObject() && pkg.equals(s(e.getAsJsonObject(), "packageName"))) {
                return Store.l(e.getAsJsonObject(), "versionCode");
            }
        }
        return 0;
    }

    private static List<String> names(String text) {
        List<String> out = new ArrayList<String>();
        if (text != null && text.startsWith("[")) {
            for (JsonElement e : (JsonArray) JsonParser.parseString(text)) {
                out.add(e.isJsonObject() ? s(e.getAsJsonObject(), "packageName") : e.getAsString());
            }
        } else if (text != null) {
            out.addAll(Arrays.asList(text.split(",")));
        }
        return out;
    }
}
